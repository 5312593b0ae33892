/*
 * Gson copies the "headword" key of each phrase object into headword, which stays null when
 * absent.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * One phrase containing the word.
 */
public class PhrasesDetailModel {
    @SerializedName("headword")
    private String headword;

    public String getHeadword() {
        return headword;
    }
}
