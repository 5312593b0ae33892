package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * One web definition: its value, the page it comes from and summary lines.
 */
public class TransConciseModel {
    @SerializedName("value")
    private String value;
    @SerializedName("url")
    private String url;
    @SerializedName("summary")
    private SummaryModel summaryModel;

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public SummaryModel getSummaryModel() {
        return summaryModel;
    }
}
