package com.welvebex.cameratranslate.api.base;

/**
 * Keys and settings for GetRequest and PostRequest. Every ContentValues key other than the URL and
 * data keys is sent as an HTTP header, so the header keys are the header names.
 */
public class ApiConstants {
    private static final String urlKey = "url";
    private static final String dataKey = "data";
    private static final String userAgentKey = "User-Agent";
    private static final String contentTypeKey = "Content-Type";
    private static final String cookieKey = "Cookie";
    private static final String getMethod = "GET";
    private static final String postMethod = "POST";
    private static final int readTimeout = 15000;
    private static final int connectTimeout = 15000;

    public static String getUrlKey() {
        return urlKey;
    }

    /**
     * The value under this key is written as the request body, as a byte array.
     */
    public static String getDataKey() {
        return dataKey;
    }

    public static String getUserAgentKey() {
        return userAgentKey;
    }

    public static String getContentTypeKey() {
        return contentTypeKey;
    }

    public static String getCookieKey() {
        return cookieKey;
    }

    public static String getGetMethod() {
        return getMethod;
    }

    public static String getPostMethod() {
        return postMethod;
    }

    /**
     * In milliseconds.
     */
    public static int getReadTimeout() {
        return readTimeout;
    }

    /**
     * In milliseconds.
     */
    public static int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Scheme and host of the translation service; the system property "translate.host" points it
     * elsewhere.
     */
    public static String getTranslateHost() {
        return System.getProperty("translate.host", "https://translate.google.com");
    }

    /**
     * Scheme and host of the dictionary service; the system property "dictionary.host" points it
     * elsewhere.
     */
    public static String getDictionaryHost() {
        return System.getProperty("dictionary.host", "https://inter.youdao.com");
    }
}
