/*
 * A single-method callback whose onResult carries a DictionaryModel and two error strings.
 */
package com.welvebex.cameratranslate.api.base;

import com.welvebex.cameratranslate.api.models.DictionaryModel;

/**
 * Result of ApiDictionnary.
 */
public interface DicReqRespone {
    void onResult(DictionaryModel dictionaryModel, String error, String errordetail);
}
