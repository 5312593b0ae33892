/*
 * Keeps one DictionaryModel in static state behind a lazily created shared instance. Whatever
 * setDictionaryModel stores is what getDictionaryModel returns, and the getter returns null until
 * something is stored.
 */
package com.welvebex.cameratranslate.screens.dictionary.loader;

import com.welvebex.cameratranslate.api.models.DictionaryModel;

public class DictionaryLoader {
    private static DictionaryLoader mInstance;
    /**
     * This is static, so every instance, including one made with new instead of getInstance, sees
     * the same model.
     */
    private static DictionaryModel mDictionaryModel;

    public static DictionaryLoader getInstance() {
        if (mInstance == null)
            mInstance = new DictionaryLoader();
        return mInstance;
    }

    public DictionaryModel getDictionaryModel() {
        return mDictionaryModel;
    }

    public void setDictionaryModel(DictionaryModel dictionaryModel) {
        mDictionaryModel = dictionaryModel;
    }
}
