// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;

/**
 * The rows of a query, read one by one.
 */
public class ResultSet {

    private final Iterator<Result> rows;

    ResultSet(List<Result> rows) {
        this.rows = rows.iterator();
    }

    /**
     * The next row, or null after the last one.
     */
    public Result next() {
        return rows.hasNext() ? rows.next() : null;
    }
}
