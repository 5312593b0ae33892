/*
 * Gson maps the "inflections" array to inflectionsDetailModel items, each a name and value pair;
 * with no such key the getter returns null.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "inflection" section.
 */
public class InflectionModel {
    @SerializedName("inflections")
    private List<inflectionsDetailModel> inflectionsDetailModels;

    public List<inflectionsDetailModel> getInflectionsDetailModels() {
        return inflectionsDetailModels;
    }
}
