// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Read-only key/value content. Values are String, Number, Boolean, null, Blob, Dictionary or Array;
 * a Date is kept as an ISO-8601 string (UTC), as Couchbase Lite stores it.
 */
public class Dictionary {

    final Map<String, Object> data;

    Dictionary(Map<String, Object> data) {
        this.data = data;
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Date getDate(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        try {
            return dateFormat().parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public Blob getBlob(String key) {
        Object value = data.get(key);
        return value instanceof Blob ? (Blob) value : null;
    }

    public Dictionary getDictionary(String key) {
        Object value = data.get(key);
        return value instanceof Dictionary ? (Dictionary) value : null;
    }

    static Map<String, Object> storedCopy(Map<String, Object> map) {
        Map<String, Object> res = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            res.put(entry.getKey(), stored(entry.getValue()));
        }
        return res;
    }

    static Object stored(Object value) {
        return value instanceof Date ? dateFormat().format((Date) value) : value;
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
