package com.welvebex.cameratranslate.api.models.collins;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One sense of a Collins entry; only the first translation entry is shown.
 */
public class TranEntryModel {
    @SerializedName("tran_entry")
    private List<CollinsTranEntryModel> collinsTranEntryModelList;

    public List<CollinsTranEntryModel> getCollinsTranEntryModelList() {
        return collinsTranEntryModelList;
    }
}
