package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * A sentence (may hold markup), its translation and the text to speak.
 */
public class SentencePairModel {
    @SerializedName("tagged-sentence")
    private String tagedsentence;
    @SerializedName("translation")
    private String translation;
    @SerializedName("speech")
    private String speechtext;

    public String getTagedsentence() {
        return tagedsentence;
    }

    public String getTranslation() {
        return translation;
    }

    public String getSpeechtext() {
        return speechtext;
    }
}
