package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * A sample sentence (may hold markup), its source and its speech text, URL-encoded.
 */
public class SentConciseModel {
    @SerializedName("foreign")
    private String foreign;
    @SerializedName("source")
    private String source;
    @SerializedName("speech")
    private String speech;

    public String getForeign() {
        return foreign;
    }

    public String getSource() {
        return source;
    }

    public String getSpeech() {
        return speech;
    }
}
