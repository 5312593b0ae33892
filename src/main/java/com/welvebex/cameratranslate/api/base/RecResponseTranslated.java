package com.welvebex.cameratranslate.api.base;

import com.welvebex.cameratranslate.database.TranslateModel;

/**
 * Result of apiTranslater: a TranslateModel on success, otherwise an error code and its message.
 */
public interface RecResponseTranslated {
    void onResult(TranslateModel translateModel, String error, String errordetail);
}
