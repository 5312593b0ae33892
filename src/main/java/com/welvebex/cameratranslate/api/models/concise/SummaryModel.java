package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Summary lines of a web definition.
 */
public class SummaryModel {
    @SerializedName("line")
    private List<String> line;

    public List<String> getLine() {
        return line;
    }
}
