// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * The database a query reads.
 */
public class DataSource {

    final Database database;

    DataSource(Database database) {
        this.database = database;
    }

    public static DataSource.As database(Database database) {
        return new As(database);
    }

    public static final class As extends DataSource {
        As(Database database) {
            super(database);
        }
    }
}
