/*
 * Gson binding for the object under "word" in a dictionary entry. It holds the translation groups
 * from "trs" plus the "phone", "speech" and "return-phrase" strings. WordNetModel wraps it, and
 * each group is a TrItemWordNetModel.
 */
package com.welvebex.cameratranslate.api.models.wordnet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrsWordNet {
    /**
     * Despite the field name, the elements are the grouped TrItemWordNetModel entries, one level
     * above the TrWordNetModel items.
     */
    @SerializedName("trs")
    private List<TrItemWordNetModel> listTrWordNetModel;
    @SerializedName("phone")
    private String phone;
    @SerializedName("speech")
    private String speech;
    /**
     * The JSON key contains a hyphen that no Java field name can match, so the annotation supplies
     * the mapping.
     */
    @SerializedName("return-phrase")
    private String returnphrase;

    public TrsWordNet(List<TrItemWordNetModel> listTrWordNetModel, String phone, String speech, String returnphrase) {
        this.listTrWordNetModel = listTrWordNetModel;
        this.phone = phone;
        this.speech = speech;
        this.returnphrase = returnphrase;
    }

    public List<TrItemWordNetModel> getListTrWordNetModel() {
        return listTrWordNetModel;
    }

    public void setListTrWordNetModel(List<TrItemWordNetModel> listTrWordNetModel) {
        this.listTrWordNetModel = listTrWordNetModel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSpeech() {
        return speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public String getReturnphrase() {
        return returnphrase;
    }

    public void setReturnphrase(String returnphrase) {
        this.returnphrase = returnphrase;
    }
}
