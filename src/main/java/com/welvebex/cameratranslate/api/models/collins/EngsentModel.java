/*
 * Gson reads the "eng_sent" key into engsent, which stays null when the key is absent.
 */
package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

/**
 * One example sentence.
 */
public class EngsentModel {
    @SerializedName("eng_sent")
    private String engsent;

    public String getEngsent() {
        return engsent;
    }
}
