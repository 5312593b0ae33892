// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

public final class Meta {

    public static final MetaExpression id = new MetaExpression();

    private Meta() {
    }
}
