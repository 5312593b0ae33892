package com.welvebex.cameratranslate.api.base;

/**
 * Result of GetRequest and PostRequest, called on the main thread.
 */
public interface ReqRespone {
    void onResult(String data, String err, String errMsg);
}
