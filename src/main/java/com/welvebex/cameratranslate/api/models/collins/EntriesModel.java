/*
 * Gson maps the "entry" array to TranEntryModel items; when the key is missing, the getter returns
 * null.
 */
package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The senses of a Collins entry.
 */
public class EntriesModel {
    @SerializedName("entry")
    private List<TranEntryModel> entryList;

    public List<TranEntryModel> getEntryList() {
        return entryList;
    }
}
