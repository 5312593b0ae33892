/*
 * Gson builds one of these for each element of the "summarys" array in WikipediaModel; a missing
 * "key" or "summary" leaves that field null.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * One summary: its key (title) and text.
 */
public class SummaryWikisModel {
    @SerializedName("key")
    private String key;
    @SerializedName("summary")
    private String summary;

    public String getKey() {
        return key;
    }

    public String getSummary() {
        return summary;
    }
}
