/*
 * Gson reads the "sent" array into SentConciseModel items, each a sentence with its source and
 * speech; the field is null if the key is missing.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "sentence_sample" section.
 */
public class SampleSentencesModel {
    @SerializedName("sent")
    private List<SentConciseModel> sentConciseModel;

    public List<SentConciseModel> getSentConciseModel() {
        return sentConciseModel;
    }
}
