// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A document as read from the database: its id and its content.
 */
public class Document extends Dictionary {

    final String id;

    Document(String id, Map<String, Object> data) {
        super(data);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public Array getArray(String key) {
        Object value = data.get(key);
        return value instanceof Array ? (Array) value : null;
    }

    public MutableDocument toMutable() {
        return new MutableDocument(id, new LinkedHashMap<>(data));
    }
}
