// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.util.List;

public class Array {

    final List<Object> list;

    Array(List<Object> list) {
        this.list = list;
    }

    public int count() {
        return list.size();
    }

    public Dictionary getDictionary(int index) {
        Object value = list.get(index);
        return value instanceof Dictionary ? (Dictionary) value : null;
    }
}
