package com.welvebex.cameratranslate.api.models.wordnet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one element of a "tr" array: a sense, its examples and its synonyms.
 */
public class TrWordNetModel {
    @SerializedName("tran")
    private String trans;
    @SerializedName("examples")
    private List<String> examples;
    @SerializedName("similar")
    private List<String> similarWords;

    public String getTrans() {
        return trans;
    }

    public List<String> getExamples() {
        return examples;
    }

    public List<String> getSimilarWords() {
        return similarWords;
    }
}
