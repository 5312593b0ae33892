/*
 * Gson root for the "ee" object that ApiDictionnary parses; its "word" member becomes a
 * TrsWordNet.
 */
package com.welvebex.cameratranslate.api.models.wordnet;

import com.google.gson.annotations.SerializedName;

public class WordNetModel {
    @SerializedName("word")
    private TrsWordNet trsWordNet;

    public TrsWordNet getTrsWordNet() {
        return trsWordNet;
    }

    public void setTrsWordNet(TrsWordNet trsWordNet) {
        this.trsWordNet = trsWordNet;
    }
}
