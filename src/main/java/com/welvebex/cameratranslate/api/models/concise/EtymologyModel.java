package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "etym" section: groups of etymologies.
 */
public class EtymologyModel {
    @SerializedName("etyms")
    private List<List<EtymologiesModel>> etymologiesModel;

    public List<List<EtymologiesModel>> getEtymologiesModel() {
        return etymologiesModel;
    }
}
