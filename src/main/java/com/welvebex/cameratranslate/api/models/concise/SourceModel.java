/*
 * Gson fills this from the "source" object of WikipediaModel, and each field is null when its key
 * is absent.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * Name and address of the source.
 */
public class SourceModel {
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
