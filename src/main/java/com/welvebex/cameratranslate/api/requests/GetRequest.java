/*
 * Runs one HTTP GET on an AsyncTask and reports the outcome as three strings. The constructor
 * stores the callback and starts the task at once. doInBackground builds the connection from a
 * ContentValues bag holding a URL key and header entries, and returns {body, error code, message}.
 * onPostExecute hands the three parts to ReqRespone on the main thread. Codes "888", "777" and
 * "999" mark a missing URL, a non-200 status and any thrown exception.
 */
package com.welvebex.cameratranslate.api.requests;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.welvebex.cameratranslate.api.base.ApiConstants;
import com.welvebex.cameratranslate.api.base.ReqRespone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetRequest extends AsyncTask<ContentValues, Void, String[]> {

    private ReqRespone mReqRespone;

    public GetRequest(ContentValues data, ReqRespone reqRespone) {
        mReqRespone = reqRespone;
        // The task starts from the constructor, so each GetRequest runs exactly once, and
        // AsyncTask requires execute to be called on the main thread.
        execute(data);
    }

    @Override
    public String[] doInBackground(ContentValues... contentValues) {
        try {
            ContentValues data = contentValues[0];

            URL url = null;
            if (data.containsKey(ApiConstants.getUrlKey())) {
                url = new URL(data.getAsString(ApiConstants.getUrlKey()));
            }
            if (url == null)
                return new String[]{null, "888", "Exception: URL not found"};
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(ApiConstants.getReadTimeout());
            httpURLConnection.setConnectTimeout(ApiConstants.getConnectTimeout());
            httpURLConnection.setRequestMethod(ApiConstants.getGetMethod());
            // Every key other than the URL and data keys becomes a request header, for example a
            // cookie or user-agent entry.
            for (String keys : data.keySet()) {
                if (keys.equals(ApiConstants.getUrlKey()))
                    continue;
                else if (keys.equals(ApiConstants.getDataKey()))
                    continue;
                httpURLConnection.setRequestProperty(keys, data.getAsString(keys));
            }

            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                httpURLConnection.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer("");
                // readLine drops line breaks, so a multi-line body is joined without separators.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                return new String[]{response.toString(), null, "not error"};
            } else {
                return new String[]{null, "777", "Exception: Access limit with code = " + responseCode};
            }
        } catch (Exception e) {
            // Any failure, including a timeout or a malformed URL, collapses to code "999" with a
            // fixed message.
            return new String[]{null, "999", "Error"};
        }
    }

    @Override
    public void onPostExecute(String[] s) {
        super.onPostExecute(s);
        if (mReqRespone != null)
            mReqRespone.onResult(s[0], s[1], s[2]);
    }
}
