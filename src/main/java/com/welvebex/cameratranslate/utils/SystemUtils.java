/*
 * Gives the display height in pixels from the given context's resources.
 */
package com.welvebex.cameratranslate.utils;

import android.content.Context;

/**
 * Screen facts in pixels.
 */
public class SystemUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
