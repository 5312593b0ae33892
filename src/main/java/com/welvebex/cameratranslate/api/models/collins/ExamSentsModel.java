/*
 * Gson maps the "sent" array to EngsentModel items; the getter returns null when the key is
 * absent.
 */
package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Example sentences of a Collins sense.
 */
public class ExamSentsModel {
    @SerializedName("sent")
    private List<EngsentModel> sent;

    public List<EngsentModel> getSent() {
        return sent;
    }
}
