package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

/**
 * Part of speech of a Collins sense.
 */
public class PosEntryModel {
    @SerializedName("pos")
    private String pos;

    public String getPos() {
        return pos;
    }
}
