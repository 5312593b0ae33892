package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "collins" section: the entries for the looked-up word.
 */
public class CollinsModel {
    @SerializedName("collins_entries")
    private List<CollinsEntriesModel> collinsEntriesModelList;

    public List<CollinsEntriesModel> getCollinsEntriesModelList() {
        return collinsEntriesModelList;
    }
}
