// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.util.ArrayList;

public class MutableArray extends Array {

    public MutableArray() {
        super(new ArrayList<>());
    }

    public MutableArray addDictionary(Dictionary value) {
        list.add(value);
        return this;
    }
}
