/*
 * Keeps the supported-language catalogue and the user's language choices. A lazily created
 * singleton reads two parallel string-array resources once, mapping codes to display names and
 * building the list of supported languages. The recent list and the two selected languages live in
 * preferences as language codes, and each read rebuilds Language objects from them, with English
 * and Spanish as defaults when nothing is stored. recordUsageLanguage rereads the recent list,
 * moves the chosen language to the front and writes it back.
 */
package com.welvebex.cameratranslate.screens.language.manager;

import android.content.Context;
import android.text.TextUtils;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.language.model.Language;
import com.welvebex.cameratranslate.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageUsageManager {
    private static LanguageUsageManager languageUsageManager;

    private HashMap<String, String> countries = new HashMap<String, String>();

    private static ArrayList<Language> languages = new ArrayList<>();

    private static ArrayList<Language> recentLanguages = new ArrayList<>();

    public LanguageUsageManager(Context context) {
        // Index i of each array pairs one code with one name, so countries_name needs at least as
        // many entries as countries_code.
        String[] country_codes = context.getResources().getStringArray(R.array.countries_code);
        String[] country_names = context.getResources().getStringArray(R.array.countries_name);
        for (int i = 0; i < country_codes.length; i++) {
            countries.put(country_codes[i], country_names[i]);
            // languages is static and is filled only here, so getInstance must run before the list
            // is read.
            languages.add(new Language(country_codes[i]));
        }
    }

    public static LanguageUsageManager getInstance(Context context) {
        if (languageUsageManager == null) {
            languageUsageManager = new LanguageUsageManager(context);
        }
        return languageUsageManager;
    }

    public ArrayList<Language> getRecentlyLanguages(int max) {
        // The shared static list is cleared and refilled on every call. When it fits within max,
        // that same list is returned, so a caller that keeps it will see it change on the next
        // call.
        recentLanguages.clear();
        // Recent languages are stored as comma-separated language codes
        String langStr = PrefsUtils.getString("RecentlyLanguages", null);
        if (langStr != null) {
            String[] langs = langStr.split(",");
            for (String s : langs) {
                recentLanguages.add(new Language(s));
            }
        } else {
            recentLanguages.add(defaultLang1());
            recentLanguages.add(defaultLang2());
        }

        if (recentLanguages.size() <= max){
            return recentLanguages;
        } else {
            // Keeps the first max entries, most recent first: stored "fr,en,es" with max 2 gives
            // [fr, en].
            return new ArrayList<>(recentLanguages.subList(0, max));
        }
    }

    public ArrayList<Language> getAllSupportLanguages() {
        return languages;
    }

    public String getDisplayTextForLanguage(String code) {
        String result = countries.get(code);
        // Codes that are absent from the resource arrays display as "Undefined".
        return result == null ? "Undefined" : result;
    }

    public String getLanguageIconForLanguage(String code) {
        Language lang = new Language(code);
        return lang.getLangIcon();
    }

    public void recordUsageLanguage(Language lang) {
        // Move the language to the front of the recent list
        ArrayList<Language> recentlyLanguages = getRecentlyLanguages(100000);
        // remove matches by code through Language.equals, so a repeated choice moves to the front
        // instead of being duplicated. With "en,es" stored, choosing es gives "es,en" and choosing
        // fr gives "fr,en,es". This method never trims the stored list; only readers cap it.
        recentlyLanguages.remove(lang);
        recentlyLanguages.add(0, lang);
        ArrayList<String> codes = new ArrayList<String>();
        for (Language l : recentlyLanguages) {
            codes.add(l.getLangCode());
        }
        PrefsUtils.putString("RecentlyLanguages", TextUtils.join(",", codes));
    }

    public Language getCurrentLang1() {
        String lang1Code = PrefsUtils.getString("LANG1", null);
        if (lang1Code == null) {
            return defaultLang1();
        }
        return new Language(lang1Code);
    }

    public Language getCurrentLang2() {
        String lang2Code = PrefsUtils.getString("LANG2", null);
        if (lang2Code == null) {
            return defaultLang2();
        }
        return new Language(lang2Code);
    }

    public void recordLang1(Language lang) {
        PrefsUtils.putString("LANG1", lang.getLangCode());
    }

    public void recordLang2(Language lang) {
        PrefsUtils.putString("LANG2", lang.getLangCode());
    }

    private Language defaultLang1() {
        return new Language("en");
    }

    private Language defaultLang2() {
        return new Language("es");
    }
}
