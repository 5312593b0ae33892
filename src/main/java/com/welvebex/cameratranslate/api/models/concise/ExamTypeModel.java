package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "exam_type" section: the exams the word belongs to.
 */
public class ExamTypeModel {
    @SerializedName("types")
    private List<String> types;

    public List<String> getTypes() {
        return types;
    }
}
