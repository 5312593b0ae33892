package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "eh" section: the word, its US phonetic and one pos/translation row per sense.
 */
public class ConciseEhModel {
    @SerializedName("return-phrase")
    private String returnphrase;
    @SerializedName("usphone")
    private String usphone;
    @SerializedName("trs")
    private List<TrsConciseModel> trsConciseModel;

    public String getReturnphrase() {
        return returnphrase;
    }

    public String getUsphone() {
        return usphone;
    }

    public List<TrsConciseModel> getTrsConciseModel() {
        return trsConciseModel;
    }
}
