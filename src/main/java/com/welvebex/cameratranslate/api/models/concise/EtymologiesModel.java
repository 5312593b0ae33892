package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * One etymology: its part of speech (may carry a note in parentheses) and text (may hold markup).
 */
public class EtymologiesModel {
    @SerializedName("pos")
    private String pos;
    @SerializedName("etymology")
    private String etymology;

    public String getPos() {
        return pos;
    }

    public String getEtymology() {
        return etymology;
    }
}
