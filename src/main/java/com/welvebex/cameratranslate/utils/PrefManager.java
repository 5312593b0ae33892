/*
 * Stores app flags and counters in one private SharedPreferences file. Each setter writes through
 * the shared editor and commits at once, so the value is on disk when the setter returns and no
 * edit waits for a later call. Getters read straight from the preferences and fall back to a
 * default when a key was never written: false for flags, 0 for the counts and the last-shown time,
 * and true for first launch.
 */
package com.welvebex.cameratranslate.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    /**
     * Names the file; changing this string points to a new, empty file, so every stored value
     * would read back as its default.
     */
    private static final String PREF_NAME = "com.besttranslator.translateall";
    private static final String IS_FIRST_TIME_LAUNCH = "IS_FIRST_TIME_LAUNCH";
    private static final String IS_VIP_ACCOUNT = "IS_VIP_ACCOUNT";
    private static final String COUNT_CLICK_ALL_ITEM = "COUNT_CLICK_ALL_ITEM";
    private static final String COUNT_TRANSLATE = "COUNT_TRANSLATE";
    private static final String COUNT_CLICK_TAB_TEXT = "COUNT_CLICK_TAB_TEXT";
    private static final String COUNT_CLICK_TAB_CAMERA = "COUNT_CLICK_TAB_CAMERA";
    private static final String COUNT_CLICK_TAB_RECORDER = "COUNT_CLICK_TAB_RECORDER";
    private static final String LONG_TIME_SHOW = "LONG_TIME_SHOW";
    private static final String HAS_CLICK_CANCEL_PURCHASE = "HAS_CLICK_CANCEL_PURCHASE";

    SharedPreferences pref;
    /**
     * Every setter reuses this one editor, and the commit after each put means no writes pile up
     * in it.
     */
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public PrefManager(Context context) {
        this._context = context;
        // PRIVATE_MODE is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setVipAccount(boolean isVipAccount) {
        editor.putBoolean(IS_VIP_ACCOUNT, isVipAccount);
        // commit writes synchronously and returns whether the write succeeded; that result is
        // ignored here.
        editor.commit();
    }

    public boolean getVipAccount() {
        return pref.getBoolean(IS_VIP_ACCOUNT, false);
    }

    public void setCount(int count) {
        editor.putInt(COUNT_CLICK_ALL_ITEM, count);
        editor.commit();
    }

    public int getCount() {
        return pref.getInt(COUNT_CLICK_ALL_ITEM, 0);
    }

    public void setCountTranslate(int count) {
        editor.putInt(COUNT_TRANSLATE, count);
        editor.commit();
    }

    public int getCountTranslate() {
        return pref.getInt(COUNT_TRANSLATE, 0);
    }

    public void setCountClickTabText(int count) {
        editor.putInt(COUNT_CLICK_TAB_TEXT, count);
        editor.commit();
    }

    public int getCountClickTabText() {
        return pref.getInt(COUNT_CLICK_TAB_TEXT, 0);
    }

    public void setCountClickTabCamera(int count) {
        editor.putInt(COUNT_CLICK_TAB_CAMERA, count);
        editor.commit();
    }

    public int getCountClickTabCamera() {
        return pref.getInt(COUNT_CLICK_TAB_CAMERA, 0);
    }

    public void setCountClickTabRecorder(int count) {
        editor.putInt(COUNT_CLICK_TAB_RECORDER, count);
        editor.commit();
    }

    public int getCountClickTabRecorder() {
        return pref.getInt(COUNT_CLICK_TAB_RECORDER, 0);
    }

    public void setLastTimeShowInterstitial(long lastTimeShow) {
        editor.putLong(LONG_TIME_SHOW, lastTimeShow);
        editor.commit();
    }

    /**
     * Reads the value under LONG_TIME_SHOW, the key that setLastTimeShowInterstitial writes; 0
     * means nothing was stored.
     */
    public long getLastTimeShowInterstitia() {
        return pref.getLong(LONG_TIME_SHOW, 0);
    }

    public void setIsFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean getIsFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until
        // setIsFirstTimeLaunch(false) is called.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public boolean getHasClickCancelPurchase() {
        return pref.getBoolean(HAS_CLICK_CANCEL_PURCHASE, false);
    }

    public void setHasClickCancelPurchase(boolean isClicked) {
        editor.putBoolean(HAS_CLICK_CANCEL_PURCHASE, isClicked);
        editor.commit();
    }
}
