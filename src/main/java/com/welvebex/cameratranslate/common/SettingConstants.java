/*
 * Names and defaults for preference keys, plus a lazily created shared wrapper around the app's
 * private SharedPreferences file named by PREFERENCES_NAME. getInstance builds the wrapper on
 * first use, and its methods read or write single boolean entries, remove a key or wipe the whole
 * file.
 */
package com.welvebex.cameratranslate.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvebex.cameratranslate.AppPromotionApplication;

public class SettingConstants {

    public static final String PREFERENCES_NAME = "iTranslator";

    public static final String IS_FIRST_TIME_LAUNCH = "FirstTimeLaunch";
    public static final boolean IS_FIRST_TIME_LAUNCH_DEFAULT_VALUE = true;

    public static final String INITIALIZE_VERSION_CODE = "InitializeVersionCode";
    public static final String INITIALIZE_DATE = "InitializeDate";
    public static final String INITIALIZE_DATE_DEFAULT_VALUE = "";

    public static final String PREFS_LANGUAGE =  "LANGUAGE";
    public static final String PREFS_LANGUAGE_DEFAULT = "VN";

    public static final String NO_ADS_FIRST_12HOURS_INITIALZATION = "NoAdsFirst12HoursInit";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SettingConstants mInstance;
    private SharedPreferences mSharedPreferences;

    /**
     * Reads the application context from AppPromotionApplication.application, so that field must
     * be set before the first getInstance call or direct construction.
     */
    public SettingConstants() {
        mSharedPreferences = AppPromotionApplication.application.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SettingConstants getInstance() {
        if (mInstance == null) {
            mInstance = new SettingConstants();
        }
        return mInstance;
    }

    /**
     * Each writer here uses commit, which writes to disk before returning, so the change is stored
     * by the time the call ends.
     */
    public void clear() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

}
