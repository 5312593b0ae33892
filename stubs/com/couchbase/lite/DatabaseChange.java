// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * Passed to the listeners after a committed save, delete or batch.
 */
public class DatabaseChange {

    DatabaseChange() {
    }
}
