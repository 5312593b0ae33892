/*
 * Gson fills each field from the JSON key in its SerializedName annotation, and the getters only
 * read. A key the answer lacks leaves its field null.
 */
package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

/**
 * One Collins entry: headword, phonetic, star rating (frequency, as text) and its senses.
 */
public class CollinsEntriesModel {
    @SerializedName("super_headword")
    private String superheadword;
    @SerializedName("headword")
    private String headword;
    @SerializedName("phonetic")
    private String phonetic;
    @SerializedName("star")
    private String star;
    /**
     * A nested object whose getEntryList gives the senses of this entry.
     */
    @SerializedName("entries")
    private EntriesModel entries;

    public String getSuperheadword() {
        return superheadword;
    }

    public String getHeadword() {
        return headword;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getStar() {
        return star;
    }

    public EntriesModel getEntries() {
        return entries;
    }
}
