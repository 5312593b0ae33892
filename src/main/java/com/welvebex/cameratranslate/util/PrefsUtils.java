/*
 * Keeps one process-wide SharedPreferences in a static field and routes every typed getter and
 * setter through getPreferences. That field must be set first, either directly with initPrefs or
 * through the Builder or initPrefsIfNeed. Until then getPreferences returns null, so any get or
 * put call throws NullPointerException. Each put writes with apply, which saves in the background.
 * Doubles are stored as their long bit patterns, and JSON arrays are stored as their string form.
 */
package com.welvebex.cameratranslate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class PrefsUtils {

    /**
     * Shared by every static method. The last initPrefs call replaces it for all callers.
     */
    private static SharedPreferences mPrefs;

    private static final String DEFAULT_SUFFIX = "_preferences";

    /**
     * Fluent setup for initPrefs. Only the context is required; build fills in defaults for the
     * name and the mode.
     */
    public static class Builder {
        private Context mContext;
        private String mKey;
        /**
         * -1 marks a mode that was never set; build replaces it with MODE_PRIVATE.
         */
        private int mMode = -1;
        private boolean mUseDefault = false;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setPrefsName(String key) {
            mKey = key;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            mUseDefault = useDefault;
            return this;
        }

        public Builder setMode(int mode) {
            // MODE_PRIVATE is the only accepted mode; any other value throws here, before build
            // runs.
            if (mode == android.content.Context.MODE_PRIVATE)
                mMode = mode;
            else {
                throw new RuntimeException("The mode in the SharedPreference can only be set too ContextWrapper.MODE_PRIVATE, ContextWrapper.MODE_WORLD_READABLE, ContextWrapper.MODE_WORLD_WRITEABLE or ContextWrapper.MODE_MULTI_PROCESS");
            }

            return this;
        }

        public void build() {
            if (mContext == null) {
                throw new RuntimeException("Context not set, please set context before building the Prefs instance.");
            }

            // An unset or empty name falls back to the package name of the context.
            if (TextUtils.isEmpty(mKey)) {
                mKey = mContext.getPackageName();
            }

            // For example, "com.example.app" becomes "com.example.app_preferences".
            if (mUseDefault) {
                mKey += DEFAULT_SUFFIX;
            }

            if (mMode == -1) {
                mMode = android.content.Context.MODE_PRIVATE;
            }

            initPrefs(mContext, mKey, mMode);
        }
    }

    /**
     * Opens the named file with the given mode and replaces any instance opened earlier.
     */
    public static void initPrefs(Context context, String fileName, int mode) {
        mPrefs = context.getSharedPreferences(fileName, mode);
    }

    /**
     * Opens the package-name file with the suffix only when nothing is open yet, so later calls,
     * even with another context, change nothing.
     */
    public static void initPrefsIfNeed(Context context) {
        if (mPrefs == null) {
            new PrefsUtils.Builder()
                    .setContext(context)
                    .setMode(android.content.Context.MODE_PRIVATE)
                    .setPrefsName(Utils.getPackageName(context))
                    .setUseDefaultSharedPreference(true)
                    .build();
        }
    }

    /**
     * Nothing is saved until the caller applies or commits the returned editor.
     */
    public static Editor edit() {
        return PrefsUtils.getPreferences().edit();
    }

    /**
     * The clear is applied before returning, so any further change on the returned editor needs
     * its own apply.
     */
    public static Editor clear() {
        Editor editor = PrefsUtils.getPreferences().edit().clear();
        editor.apply();
        return editor;
    }

    public static void putLong(String key, long value) {
        Editor editor = PrefsUtils.getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        return PrefsUtils.getPreferences().getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return PrefsUtils.getPreferences().getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        Editor editor = PrefsUtils.getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String key) {
        return PrefsUtils.getPreferences().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return PrefsUtils.getPreferences().getInt(key, defValue);
    }

    public static void putFloat(String key, float value) {
        Editor editor = PrefsUtils.getPreferences().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat(String key) {
        // 0L widens to a float default of 0.0f.
        return PrefsUtils.getPreferences().getFloat(key, 0L);
    }

    public static float getFloat(String key, float defValue) {
        return PrefsUtils.getPreferences().getFloat(key, defValue);
    }

    public static void putDouble(String key, double value) {
        Editor editor = PrefsUtils.getPreferences().edit();
        // The raw bits travel in a long slot, so getLong on the same key returns the bit pattern,
        // not the number.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();
    }

    public static double getDouble(String key) {
        // The default 0L widens to 0.0, and its bit pattern converts back to 0.0 when the key is
        // missing.
        return Double.longBitsToDouble(PrefsUtils.getPreferences().getLong(key, Double.doubleToLongBits(0L)));
    }

    public static double getDouble(String key, double defValue) {
        return Double.longBitsToDouble(PrefsUtils.getPreferences().getLong(key, Double.doubleToLongBits(defValue)));
    }

    public static void putBoolean(String key, boolean value) {
        Editor editor = PrefsUtils.getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsUtils.getPreferences().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return PrefsUtils.getPreferences().getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        Editor editor = PrefsUtils.getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return PrefsUtils.getPreferences().getString(key, defValue);
    }

    public static String getString(String key) {
        // A missing key yields the empty default rather than null.
        return PrefsUtils.getPreferences().getString(key, "");
    }


    public static void putJSONArray(String key, JSONArray jsonArray) {
        PrefsUtils.putString(key, jsonArray.toString());
    }

    public static List<Integer> getJSONArrayInt(String key) {
        String jsonString = PrefsUtils.getString(key);
        List<Integer> listInt = new ArrayList<Integer>();
        // A missing key skips parsing and returns an empty list. Malformed text also leaves the
        // list empty.
        if (!jsonString.equals("")) {
            JSONArray jArr = null;
            try {
                jArr = new JSONArray(jsonString);
                for (int i = 0; i < jArr.length(); i++) {
                    listInt.add(jArr.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return listInt;
    }

    public static List<String> getJSONArrayString(String key) {
        String jsonString = PrefsUtils.getString(key);
        List<String> listString = new ArrayList<String>();
        if (!jsonString.equals("")) {
            JSONArray jArr = null;
            try {
                jArr = new JSONArray(jsonString);
                for (int i = 0; i < jArr.length(); i++) {
                    // getString coerces non-string elements to text, so [1,"a"] becomes ["1","a"].
                    listString.add(jArr.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return listString;
    }

    public static boolean contains(String key) {
        return PrefsUtils.getPreferences().contains(key);
    }

    public static void remove(String key) {
        SharedPreferences prefs = getPreferences();
        Editor edit = prefs.edit();
        if (prefs.contains(key)) {
            // A non-negative int stored under the key is treated as an element count. For example,
            // 3 under "tags" also removes "tags[0]" through "tags[2]".
            int size = prefs.getInt(key, -1);
            if (size >= 0) {
                edit.remove(key);
                for (int i = 0; i < size; i++) {
                    edit.remove(key + "[" + i + "]");
                }
            }
        }
        // The base key is removed in every case, and all removals are saved by a single apply.
        edit.remove(key);
        edit.apply();
    }


    public static SharedPreferences getPreferences() {
        // Returns null until one of the init paths has run.
        if (mPrefs != null)
            return mPrefs;
        return null;
    }
}
