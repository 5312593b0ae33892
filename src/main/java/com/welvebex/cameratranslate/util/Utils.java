/*
 * Static helpers that read device, app and locale details and format times for the rest of the
 * app. None of them keep state. Country lookups prefer the SIM and fall back to the default
 * locale. Date strings use the default locale and time zone.
 */
package com.welvebex.cameratranslate.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private static final String tagName  = "FCM/D";
    private static final String charset  = "UTF-8";
    /**
     * Divisor that turns milliseconds into whole seconds in getCurrentTime; for example, 12,345 ms
     * gives "12".
     */
    private static final int    timeMillis = 1000;

    public static String getTagName() {
        return tagName;
    }
    public static String getCharset() { return charset; }
    public static int getTimeMillis() { return timeMillis; }

    public static int getAndroidVersionSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Falls back to 1 when the package manager cannot find this app's own package.
     */
    @SuppressLint("WrongConstant")
    public static int getAppVersionCode(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 1;
        }
        return versionCode;
    }

    @SuppressLint("WrongConstant")
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty name instead of an exception.
            versionName = "";
        }
        return versionName;
    }

    /**
     * Takes the SIM country and upper-cases it, for example "us" to "US". It uses the locale
     * country only when the SIM gives nothing. Spaces are stripped from either result.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = "";
        if (tm != null)
            countryCode = tm.getSimCountryIso().toUpperCase();

        if(countryCode.isEmpty())
            countryCode = Locale.getDefault().getCountry().toUpperCase();

        return countryCode.replaceAll(" ", "");
    }

    /**
     * Has no locale fallback, so it can return an empty string.
     */
    public static String getCountryCodeByTel(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = "";
        if (tm != null)
            countryCode = tm.getSimCountryIso().toUpperCase();
        return countryCode.replaceAll(" ", "");
    }

    public static String getCountryCodeByLocale() {
        return Locale.getDefault().getCountry().toUpperCase().replaceAll(" ", "");
    }

    public static String getCurrentTime() {
        long time = System.currentTimeMillis() / getTimeMillis();
        return String.valueOf(time);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static ContentResolver getResolver(Context context) {
        return context.getContentResolver();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getToday() {
        // Formats as year-month-day using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getUserAgent(Context context, String userAgent) {

        String defaultUserAgent = System.getProperty("http.agent");

        // A null property gives 0, and a property without "(" gives -1. Both fail the pos > 0
        // check and use the fixed agent below.
        int pos = defaultUserAgent != null ? defaultUserAgent.indexOf("(") : 0;

        if (pos > 0) {
            // Keeps the parenthesized platform part and joins it to the caller's prefix with no
            // separator. For example, "App " with "Agent (Linux; U)" gives "App (Linux; U)".
            return  userAgent + defaultUserAgent.substring(pos);
        } else {
            String osAgent =  "(Linux; U; Android 5.0; Mobile Safari/537.37)";
            return  userAgent + osAgent;
        }
    }

    public static String getYesterday() {
        Calendar cal = Calendar.getInstance();
        // Calendar rolls across month and year boundaries, so the first day of a month yields the
        // last day of the month before.
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date yesterday = cal.getTime();
        return dateFormat.format(yesterday);
    }

    @SuppressLint("WrongConstant")
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }
}
