package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the "eh" section: part of speech and translation.
 */
public class TrsConciseModel {
    @SerializedName("pos")
    private String pos;
    @SerializedName("tran")
    private String tran;

    public String getPos() {
        return pos;
    }

    public String getTran() {
        return tran;
    }
}
