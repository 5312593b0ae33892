/*
 * Keys shared by the picker screen and its callers: slot values for the EXTRA int, the local
 * broadcast action, and the extra holding the chosen Language.
 */
package com.welvebex.cameratranslate.screens.language.constant;

public class LanguageSelectConstant {

    public static final int ORIGIN_LANGUAGE = 0;
    public static final int DESTINATION_LANGUAGE = 1;

    public static final String EXTRA = "EXTRA";
    public static final String LANGUAGE_BROADCAST = "LANGUAGE_BROADCAST";
    public static final String LANGUAGE = "LANGUAGE";
}
