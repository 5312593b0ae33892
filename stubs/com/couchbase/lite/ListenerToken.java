// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * Returned by Database.addChangeListener.
 */
public class ListenerToken {

    ListenerToken() {
    }
}
