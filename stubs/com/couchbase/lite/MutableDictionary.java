// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.util.Map;

public class MutableDictionary extends Dictionary {

    public MutableDictionary(Map<String, Object> data) {
        super(storedCopy(data));
    }
}
