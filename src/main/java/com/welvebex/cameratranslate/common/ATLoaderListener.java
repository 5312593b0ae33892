/*
 * Callback for a finished load, reporting an Error object and an integer status code.
 */
package com.welvebex.cameratranslate.common;

public interface ATLoaderListener {
    void onComplete(Error error, int statusCode);
}
