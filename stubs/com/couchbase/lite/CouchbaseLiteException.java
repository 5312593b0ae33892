// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {

    public CouchbaseLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
