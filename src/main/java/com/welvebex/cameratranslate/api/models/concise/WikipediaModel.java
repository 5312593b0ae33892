/*
 * Gson reads the "summarys" array into SummaryWikisModel items and the "source" object into a
 * SourceModel. Either one is null when its key is absent, so callers must check both getters.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "wikipedia_digest" section: summaries and their source.
 */
public class WikipediaModel {
    @SerializedName("summarys")
    private List<SummaryWikisModel> summaryWikisModel;
    @SerializedName("source")
    private SourceModel sourceModel;

    public List<SummaryWikisModel> getSummaryWikisModel() {
        return summaryWikisModel;
    }

    public SourceModel getSourceModel() {
        return sourceModel;
    }
}
