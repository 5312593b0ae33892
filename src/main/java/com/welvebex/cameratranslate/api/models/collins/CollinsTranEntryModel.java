package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

/**
 * Part of speech, translation (may hold markup) and example sentences of a sense.
 */
public class CollinsTranEntryModel {
    @SerializedName("pos_entry")
    private PosEntryModel posEntryModel;
    @SerializedName("tran")
    private String tran;
    @SerializedName("exam_sents")
    private ExamSentsModel examSents;

    public PosEntryModel getPosEntryModel() {
        return posEntryModel;
    }

    public String getTran() {
        return tran;
    }

    public ExamSentsModel getExamSents() {
        return examSents;
    }
}
