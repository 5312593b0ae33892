package com.welvebex.cameratranslate.api.models;

import com.welvebex.cameratranslate.api.models.collins.CollinsModel;
import com.welvebex.cameratranslate.api.models.concise.ConciseHeModel;
import com.welvebex.cameratranslate.api.models.concise.ConciseModel;
import com.welvebex.cameratranslate.api.models.wordnet.WordNetModel;

/**
 * The sections of one dictionary lookup, filled by ApiDictionnary. A section the answer lacks
 * stays null.
 */
public class DictionaryModel {
    public ConciseModel conciseModel;
    public CollinsModel collinsModel;
    public WordNetModel wordNetModel;
    public ConciseHeModel conciseHeModel;

    public DictionaryModel() {
    }
}
