/*
 * Logs a named Firebase Analytics event with no parameters, using the application's context so
 * callers need none.
 */
package com.welvebex.cameratranslate.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvebex.cameratranslate.AppPromotionApplication;

public class FirebaseUtil {

    public static void logEvent(String eventName) {
        FirebaseAnalytics.getInstance(AppPromotionApplication.application.getApplicationContext())
                .logEvent(eventName, new Bundle());
    }
}
