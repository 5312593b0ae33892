/*
 * Translates text through a web translation endpoint and delivers a TranslateModel pairing the
 * source and translated sentences. The constructor rejects empty input at once, URL-encodes the
 * text, and builds a GET URL with the source and target codes. It then runs the request through
 * GetRequest with a stored cookie. The callback passes GetRequest's error codes on unchanged and
 * maps a JSON parse failure to "999". Otherwise it joins the "trans" and "orig" parts of every
 * "sentences" entry.
 */
package com.welvebex.cameratranslate.api.requests;

import android.content.ContentValues;
import android.util.Log;

import com.welvebex.cameratranslate.api.base.ApiConstants;
import com.welvebex.cameratranslate.api.base.RecResponseTranslated;
import com.welvebex.cameratranslate.api.base.ReqRespone;
import com.welvebex.cameratranslate.database.TextModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.util.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class apiTranslater {
    public apiTranslater(String text, String sl, String dl, RecResponseTranslated recResponseTranslated) {
        // Null or empty text is answered synchronously with code "0000" before any request, so
        // this callback can fire before the constructor returns.
        if (text == null || text.isEmpty()) {
            recResponseTranslated.onResult(null, "0000", "Empty string!");
            return;
        } else {
            try {
                text = URLEncoder.encode(text, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The cookie saved under "COOKIE" is sent as a header; if none was stored, whatever
            // PrefsUtils returns for a missing key is passed on.
            String COOKIE = PrefsUtils.getString("COOKIE");
            ContentValues contentValues = new ContentValues();
            String url = ApiConstants.getTranslateHost() + "/translate_a/single?client=it&dt=t&dt=rmt&dt=bd&dt=rms&dt=qca&dt=ss&dt=md&dt=ld&dt=ex&otf=2&dj=1&hl=en&ie=UTF-8&oe=UTF-8"
                    + "&sl=" + sl + "&tl=" + dl + "&q=" + text;
            contentValues.put(ApiConstants.getUrlKey(), url);
            contentValues.put(ApiConstants.getCookieKey(), COOKIE);
            contentValues.put(ApiConstants.getUserAgentKey(), "GoogleTranslate/5.28.59121 (iPad; iOS 11.2.5; en; iPad4,2)");

            new GetRequest(contentValues, new ReqRespone() {
                @Override
                public void onResult(String data, String err, String errMsg) {
                    // A non-null err from GetRequest ("888", "777" or "999") is forwarded with its
                    // message, and no parsing is attempted.
                    if (err != null) {
                        recResponseTranslated.onResult(null, err, errMsg);
                        return;
                    } else {
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = (new JSONObject(data)).getJSONArray("sentences");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            recResponseTranslated.onResult(null, "999", e.getMessage());
                            return;
                        }
                        String trans = "", origin = "";
                        // Fragments are concatenated in order without separators. For example,
                        // entries with trans "Hello. " and "World" give "Hello. World", and orig
                        // builds up the same way.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (String.valueOf(jsonArray.optJSONObject(i).opt("trans")) == "null")
                                continue;
                            trans += jsonArray.optJSONObject(i).opt("trans");
                            origin += jsonArray.optJSONObject(i).opt("orig");
                        }
                        // Each TextModel carries its language: sl for the source, dl for the
                        // translation.
                        TranslateModel translateModel = new TranslateModel(
                                new TextModel(sl, origin, new Date()),
                                new TextModel(dl, trans, new Date()));
                        Log.i("LONG-Result: ", trans + origin);
                        recResponseTranslated.onResult(translateModel, null, null);
                        return;
                    }
                }
            });
        }
    }


}
