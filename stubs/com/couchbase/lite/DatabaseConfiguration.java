// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import android.content.Context;

/**
 * Where a database lives: the app's own files directory.
 */
public class DatabaseConfiguration {

    final Context context;

    public DatabaseConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }
}
