// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

public class Select extends AbstractQuery {

    Select(SelectResult[] results) {
        select = results;
    }

    public From from(DataSource dataSource) {
        From query = new From(this);
        query.from = dataSource;
        return query;
    }
}
