/*
 * Holds the "sentence-pair" array as SentencePairModel items, and ConciseModel also accepts one
 * through its setter.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "blng_sents_part" section.
 */
public class BilingualSentencesModel {
    @SerializedName("sentence-pair")
    private List<SentencePairModel> sentencepair;

    public List<SentencePairModel> getSentencepair() {
        return sentencepair;
    }
}
