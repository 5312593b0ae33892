// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.util.List;

/**
 * One row of a query: one value per SelectResult, in order.
 */
public class Result {

    private final List<Object> values;

    Result(List<Object> values) {
        this.values = values;
    }

    public String getString(int index) {
        Object value = values.get(index);
        return value instanceof String ? (String) value : null;
    }
}
