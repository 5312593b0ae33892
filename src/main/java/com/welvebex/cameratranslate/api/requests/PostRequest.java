/*
 * Runs one HTTP POST on an AsyncTask and returns the response as a single string. The constructor
 * stores the callback and starts the task. doInBackground turns the ContentValues into a URL,
 * headers and an optional body, and onPostExecute passes the result to ReqRespone on the main
 * thread. Failures are not flagged separately. A missing URL, a non-200 status or an exception
 * comes back as text starting with "Exception:" in the data argument, so callers detect errors by
 * parsing, as ApiDictionnary does.
 */
package com.welvebex.cameratranslate.api.requests;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.welvebex.cameratranslate.api.base.ApiConstants;
import com.welvebex.cameratranslate.api.base.ReqRespone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostRequest extends AsyncTask<ContentValues, Void, String> {

    private ReqRespone mReqRespone;

    public PostRequest(ContentValues data, ReqRespone reqRespone) {
        mReqRespone = reqRespone;
        // The task starts as soon as the object is created, and AsyncTask requires this call on
        // the main thread.
        execute(data);
    }

    @Override
    public String doInBackground(ContentValues... contentValues) {
        try {
            ContentValues data = contentValues[0];

            URL url = null;
            if (data.containsKey(ApiConstants.getUrlKey())) {
                url = new URL(data.getAsString(ApiConstants.getUrlKey()));
            }
            if (url == null)
                return new String("Exception: URL not found");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(ApiConstants.getReadTimeout());
            httpURLConnection.setConnectTimeout(ApiConstants.getConnectTimeout());
            httpURLConnection.setRequestMethod(ApiConstants.getPostMethod());
            // The URL and data keys are skipped because they are not headers; the body bytes are
            // written separately below.
            for (String keys : data.keySet()) {
                if (keys.equals(ApiConstants.getUrlKey()))
                    continue;
                else if (keys.equals(ApiConstants.getDataKey()))
                    continue;
                httpURLConnection.setRequestProperty(keys, data.getAsString(keys));
            }
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            // A body is written only when the data key is present, and it is read with
            // getAsByteArray. Without that key, nothing is written to the output stream.
            if (data.containsKey(ApiConstants.getDataKey())) {
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(data.getAsByteArray(ApiConstants.getDataKey()));
                outputStream.close();
            }

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                httpURLConnection.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer("");
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                // readLine strips line breaks, so the body arrives as one joined line.
                return response.toString();
            } else {
                return new String("Exception: Access limit with code = " + responseCode);
            }
        } catch (Exception e) {
            // An exception without a message yields the text "Exception: null".
            return new String("Exception: " + e.getMessage());
        }
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if (mReqRespone != null) mReqRespone.onResult(s, null, null);
        else mReqRespone.onResult(null, s, s);
    }
}
