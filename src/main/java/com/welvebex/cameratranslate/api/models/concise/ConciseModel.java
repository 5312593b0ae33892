/*
 * Gson reads each section key of "data" into a typed field. A section the answer lacks stays null,
 * so callers must null-check every getter. Only the bilingual sentences have a setter, so a model
 * made with the no-argument constructor can carry that one section while every other getter
 * returns null.
 */
package com.welvebex.cameratranslate.api.models.concise;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the whole "data" object of a dictionary answer, so its keys are the section keys
 * of "data". Without an "eh" section it is built by hand and holds only the bilingual sentences.
 */
public class ConciseModel {
    @SerializedName("eh")
    private ConciseEhModel conciseEh;
    @SerializedName("blng_sents_part")
    private BilingualSentencesModel bilingualSentencesModel;
    @SerializedName("sentence_sample")
    private SampleSentencesModel sampleSentencesModel;
    @SerializedName("phrs")
    private PhrasesModel phrases;
    @SerializedName("web_trans")
    private WebDefitionModel webDefition;
    @SerializedName("wikipedia_digest")
    private WikipediaModel wikipedia;
    @SerializedName("etym")
    private EtymologyModel etymology;
    @SerializedName("inflection")
    private InflectionModel inflectionModel;
    @SerializedName("exam_type")
    private ExamTypeModel examTypeModel;

    /**
     * Gson can create instances through this constructor, and the hand-built case uses it before
     * calling setBilingualSentencesModel.
     */
    public ConciseModel() {
    }

    public ConciseEhModel getConciseEh() {
        return conciseEh;
    }

    public BilingualSentencesModel getBilingualSentencesModel() {
        return bilingualSentencesModel;
    }

    /**
     * This is the only mutator and it replaces any sentences already parsed; no other section can
     * be set after creation.
     */
    public void setBilingualSentencesModel(BilingualSentencesModel bilingualSentencesModel) {
        this.bilingualSentencesModel = bilingualSentencesModel;
    }

    public SampleSentencesModel getSampleSentencesModel() {
        return sampleSentencesModel;
    }

    public PhrasesModel getPhrases() {
        return phrases;
    }

    public WebDefitionModel getWebDefition() {
        return webDefition;
    }

    public WikipediaModel getWikipedia() {
        return wikipedia;
    }

    public EtymologyModel getEtymology() {
        return etymology;
    }

    public InflectionModel getInflectionModel() {
        return inflectionModel;
    }

    public ExamTypeModel getExamTypeModel() {
        return examTypeModel;
    }
}
