/*
 * Gson binding for one entry of a "trs" array. The "tr" list maps onto listTrWordNetModel and
 * "pos" is kept as a plain string. TrsWordNet holds a list of these entries, and each entry holds
 * TrWordNetModel items.
 */
package com.welvebex.cameratranslate.api.models.wordnet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrItemWordNetModel {
    @SerializedName("tr")
    private List<TrWordNetModel> listTrWordNetModel;
    @SerializedName("pos")
    private String pos;

    public TrItemWordNetModel(List<TrWordNetModel> listTrWordNetModel, String pos) {
        this.listTrWordNetModel = listTrWordNetModel;
        this.pos = pos;
    }

    public List<TrWordNetModel> getListTrWordNetModel() {
        return listTrWordNetModel;
    }

    public void setListTrWordNetModel(List<TrWordNetModel> listTrWordNetModel) {
        this.listTrWordNetModel = listTrWordNetModel;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
