package com.welvebex.cameratranslate.utils;

/**
 * Turns a text of the dictionary service into HTML for Html.fromHtml: the service marks words
 * with HTML tags already, and only its line breaks need changing.
 */
public class DictionaryUtil {

    /**
     * A null text gives "", as Html.fromHtml does not take null.
     */
    public static String convertToStandardHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
