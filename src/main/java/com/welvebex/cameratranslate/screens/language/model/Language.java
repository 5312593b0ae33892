/*
 * Wraps a language code as a list item that can travel in Intents. Its display name comes from the
 * LanguageUsageManager singleton, and its flag is an asset path built from the code. Two instances
 * with the same code show the same name and flag and compare equal.
 */
package com.welvebex.cameratranslate.screens.language.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvebex.cameratranslate.screens.language.adapter.MultiItem;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;

public class Language implements MultiItem, Parcelable {
    private String langCode;

    public Language(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return langCode;
    }

    /**
     * Looks the code up in the manager's resource table and creates the singleton on first use.
     */
    public String getLangName(Context context) {
        return LanguageUsageManager.getInstance(context).getDisplayTextForLanguage(langCode);
    }

    /**
     * Returns an asset URI in the flags folder, with the code as the file name and a png
     * extension.
     */
    public String getLangIcon() {
        return "file:///android_asset/flags/" + langCode + ".png";
    }

    @Override
    public int getType() {
        return MultiItem.TYPE_ITEMS;
    }

    /**
     * Equality depends only on the code; any other object is compared with Object.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Language) {
            return langCode.equals(((Language) obj).langCode);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the code is written, and the Parcel constructor reads it back with a single readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.langCode);
    }

    protected Language(Parcel in) {
        this.langCode = in.readString();
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
