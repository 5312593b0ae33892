/*
 * Switches a window into sticky immersive full screen by setting system UI flags on its decor
 * view.
 */
package com.welvebex.cameratranslate.utils;

import android.view.View;
import android.view.Window;

public class WindowUtils {
    public static void setLayoutFullscreen(final Window window) {
        // The layout flags keep content laid out behind the system bars, so it doesn't shift when
        // the bars appear or hide.
        final int FULLSCREEN_UI_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(FULLSCREEN_UI_FLAGS);
    }
}
