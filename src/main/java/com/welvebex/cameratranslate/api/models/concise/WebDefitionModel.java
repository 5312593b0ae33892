package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "web_trans" section; only the first element is shown.
 */
public class WebDefitionModel {
    @SerializedName("web-translation")
    private List<WebRranslationModel> webRranslationModel;

    public List<WebRranslationModel> getWebRranslationModel() {
        return webRranslationModel;
    }
}
