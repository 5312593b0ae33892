/*
 * Static helpers used across the app. They read device, locale, network and package details from
 * Android services, and build values such as a timestamp in seconds and an HTTP user agent from
 * them. Each call queries its source again; nothing is cached apart from the fixed constants at
 * the top.
 */
package com.welvebex.cameratranslate.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class Utils {
    private static final String tagName = "Translator";
    private static final String charset = "UTF-8";
    /**
     * Divisor that turns milliseconds into seconds in getCurrentTime.
     */
    private static final int timeMillis = 1000;

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static ContentResolver getResolver(Context context) {
        return context.getContentResolver();
    }

    /**
     * The file path of a picked picture, read from the media provider's DATA column; null when the
     * provider gives no row or no path.
     */
    public static String getPicturePath(Context context, Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getResolver(context).query(uri, filePathColumn, null, null, null);
        if (cursor == null) return null;
        try {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        } finally {
            // The cursor is closed in finally, so it is released on every return path.
            cursor.close();
        }
    }

    public static String getCountryCode(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The SIM country may be empty, for example on a device without a SIM, and then the
        // default locale's country is used instead; both are upper-cased and their spaces removed.
        String countryCodeValue = tm.getSimCountryIso().toUpperCase();

        if (countryCodeValue.isEmpty()) {
            countryCodeValue = Locale.getDefault().getCountry().toUpperCase();
        }
        countryCodeValue = countryCodeValue.replaceAll(" ", "");

        return countryCodeValue;
    }

    public static boolean isInternetConnected(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @SuppressLint("WrongConstant")
    public static String getAppVersionName(Context context) {

        // If the package lookup fails the result stays an empty string, whereas the version code
        // getter below falls back to 1.
        String appVersion = "";

        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appVersion;
    }

    @SuppressLint("WrongConstant")
    public static int getAppVersionCode(Context context) {

        int appVersion = 1;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appVersion;
    }

    public static int getAndroidVersionSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTime() {
        // Whole seconds since the epoch, from milliseconds by integer division by 1000, so 12345
        // ms gives "12".
        return String.valueOf(getCurrentTimeMillis() / getTimeMillis());
    }

    public static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static String getUserAgent(Context context, String packageName) {

        // Builds "package/versionName" and appends the system http.agent from its first "("
        // onward, with no space between; for "X (Linux; U; ...)" the result is "pkg/v(Linux; U;
        // ...)". When "(" is missing or is the first character, a fixed suffix is appended
        // instead.
        String userAgent = String.format("%s/%s", packageName, getAppVersionName(context));
        String systemUserAgent = System.getProperty("http.agent");
        int position = systemUserAgent.indexOf("(");
        if (position > 0) {
            userAgent += systemUserAgent.substring(position);
        } else {
            userAgent += "(Linux; U; Android 5.0; Mobile Safari/537.37)";
        }
        return userAgent;
    }

    public static String getCharset() {
        return charset;
    }

    public static String getTagName() {
        return tagName;
    }


    public static int getTimeMillis() {
        return timeMillis;
    }
}
