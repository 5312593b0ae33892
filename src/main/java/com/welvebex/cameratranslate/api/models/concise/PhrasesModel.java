/*
 * The section object holds an inner key that is also named "phrs". Gson reads that inner array
 * into PhrasesDetailModel items.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "phrs" section.
 */
public class PhrasesModel {
    @SerializedName("phrs")
    private List<PhrasesDetailModel> phrasesDetailModel;

    public List<PhrasesDetailModel> getPhrasesDetailModel() {
        return phrasesDetailModel;
    }
}
