/*
 * Looks up a word in a dictionary service and delivers the parsed result asynchronously. The
 * constructor builds the query URL and sends it through PostRequest with no body. In the callback,
 * the members present under "data" choose the parser branch. Without "eh" it reads "he" and the
 * bilingual sentences; with "eh" it reads "ee" as WordNetModel, "collins" as CollinsModel and the
 * whole data object as ConciseModel. The DicReqRespone then receives either a DictionaryModel or a
 * null model with code "999" and the raw response text.
 */
package com.welvebex.cameratranslate.api.requests;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.welvebex.cameratranslate.api.base.ApiConstants;
import com.welvebex.cameratranslate.api.base.DicReqRespone;
import com.welvebex.cameratranslate.api.base.ReqRespone;
import com.welvebex.cameratranslate.api.models.DictionaryModel;
import com.welvebex.cameratranslate.api.models.collins.CollinsModel;
import com.welvebex.cameratranslate.api.models.concise.BilingualSentencesModel;
import com.welvebex.cameratranslate.api.models.concise.ConciseHeModel;
import com.welvebex.cameratranslate.api.models.concise.ConciseModel;
import com.welvebex.cameratranslate.api.models.wordnet.WordNetModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiDictionnary {
    public ApiDictionnary(String q, String from, String to, DicReqRespone reqRespone) {
        // q is encoded here; from and to are language codes and go in as they are.
        String url = ApiConstants.getDictionaryHost() + "/intersearch?"
                + "&tag=detail-eh&from="
                + from + "&to=" + to + "&q="
                + Uri.encode(q) + "&clear=false&interversion=3145734&keyid=35&jsonversion=2&imei=YOUR_DEVICE_ID&version=3.0.6&keyfrom=hindi.3.0.6.iOS&screen=375*667&sign=YOUR_SIGN";
        // PostRequest turns these entries into request headers, apart from the URL key. No data
        // key is put, so the POST carries an empty body.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ApiConstants.getUrlKey(), url);
        contentValues.put(ApiConstants.getUserAgentKey(), "okhttp/3.10.0");
        contentValues.put(ApiConstants.getContentTypeKey(), "application/x-www-form-urlencoded");

        new PostRequest(contentValues, new ReqRespone() {
            @Override
            public void onResult(String data, String err, String errMsg) {
                try {
                    // PostRequest also delivers its "Exception: ..." texts as data. Those fail
                    // here with JSONException, and the catch below reports them as the error
                    // detail.
                    JSONObject json = new JSONObject(data);
                    // Every member the parser reads sits under "data"; a response without it
                    // throws and ends in the error callback.
                    json = json.getJSONObject("data");
                    Gson gson = new Gson();
                    Log.i("LOGDIC:", "" + data);
                    DictionaryModel dictionaryModel = new DictionaryModel();

                    // The presence of "eh" picks the branch. Fields of dictionaryModel that the
                    // chosen branch never assigns keep whatever DictionaryModel starts them with.
                    if (json.optJSONObject("eh") == null) {
                        if (json.optJSONObject("he") != null) {
                            dictionaryModel.conciseHeModel = gson.fromJson(
                                    json.optJSONObject("he").toString(),
                                    ConciseHeModel.class
                            );
                        } else {
                            if (json.optJSONObject("tran") != null) {

                            }
                        }
                        // conciseModel is attached only when "blng_sents_part" exists; otherwise
                        // dictionaryModel.conciseModel keeps its starting value.
                        ConciseModel conciseModel = new ConciseModel();
                        if (json.optJSONObject("blng_sents_part") != null) {
                            conciseModel.setBilingualSentencesModel(gson.fromJson(
                                    json.optJSONObject("blng_sents_part").toString(), BilingualSentencesModel.class)
                            );
                            dictionaryModel.conciseModel = conciseModel;
                        }
                    } else {
                        if (json.optJSONObject("ee") != null) {
                            // Throws if the entry has no word, trs or first translation item
                            JSONObject firstTrs = json.optJSONObject("ee")
                                    .getJSONObject("word")
                                    .getJSONArray("trs")
                                    .getJSONObject(0);
                            // firstTrs and firstTr are not used further. Their getters throw
                            // JSONException when trs[0] has no "tr"[0], which aborts the whole
                            // lookup through the catch.
                            JSONObject firstTr = firstTrs.getJSONArray("tr").getJSONObject(0);
                            // Gson maps "ee" through WordNetModel, so its "word" object lands in
                            // TrsWordNet and its "trs" groups in TrItemWordNetModel.
                            dictionaryModel.wordNetModel = gson.fromJson(json.getJSONObject("ee").toString(),
                                    WordNetModel.class);
                        }
                        if (json.optJSONObject("collins") != null) {
                            dictionaryModel.collinsModel =
                                    gson.fromJson(json.getJSONObject("collins").toString(),
                                            CollinsModel.class);
                        }
                        // In this branch ConciseModel is filled from the whole data object, so
                        // Gson takes whichever of its mapped keys sit directly at that level.
                        dictionaryModel.conciseModel = gson.fromJson(json.toString(), ConciseModel.class);
                    }
                    // Success passes null for both error arguments.
                    reqRespone.onResult(dictionaryModel, null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // No partial model is returned on failure, even if some members had already
                    // been parsed into dictionaryModel.
                    reqRespone.onResult(null, "999", data);
                }
            }
        });
    }
}
