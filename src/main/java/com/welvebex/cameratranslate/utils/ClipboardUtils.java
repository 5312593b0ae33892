/*
 * Wraps the system clipboard service to copy plain text. get lazily creates one shared instance
 * that keeps the context from its first call and ignores later contexts.
 */
package com.welvebex.cameratranslate.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    private static ClipboardUtils mInstance;

    private Context mContext;
    private ClipboardManager mClipboardManager;

    @SuppressLint("WrongConstant")
    public ClipboardUtils(Context context) {
        mContext = context;
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardUtils get(Context context) {
        if (mInstance == null) {
            mInstance = new ClipboardUtils(context);
        }

        return mInstance;
    }

    public boolean copy(String text) {
        // Returns false when the clipboard service is unavailable. Otherwise it replaces the
        // primary clip labelled "TextModel" and returns true.
        if (mClipboardManager == null)
            return false;

        mClipboardManager.setPrimaryClip(ClipData.newPlainText("TextModel", text));

        return true;
    }

}
