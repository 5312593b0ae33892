/*
 * One element of the "web-translation" array. Gson reads its "trans" array into TransConciseModel
 * items, each holding a value, a page URL and summary lines.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The definitions found on the web.
 */
public class WebRranslationModel {
    @SerializedName("trans")
    private List<TransConciseModel> transConciseModel;

    public List<TransConciseModel> getTransConciseModel() {
        return transConciseModel;
    }
}
