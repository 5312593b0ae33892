package com.welvebex.cameratranslate.utils;

import android.content.res.Resources;

/**
 * dp/px conversions with the screen density of the system, so no Context is needed.
 */
public class ConvertUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
