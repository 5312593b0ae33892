// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A document to save. A new one gets a generated id at once.
 */
public class MutableDocument extends Document {

    public MutableDocument() {
        this(UUID.randomUUID().toString(), new LinkedHashMap<>());
    }

    public MutableDocument(Map<String, Object> data) {
        this();
        setData(data);
    }

    MutableDocument(String id, Map<String, Object> data) {
        super(id, data);
    }

    public MutableDocument setData(Map<String, Object> data) {
        this.data.clear();
        this.data.putAll(storedCopy(data));
        return this;
    }

    public MutableDocument setDate(String key, Date value) {
        data.put(key, stored(value));
        return this;
    }
}
