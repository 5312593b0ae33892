// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

public class OrderBy extends AbstractQuery {

    OrderBy(AbstractQuery query) {
        super(query);
    }
}
