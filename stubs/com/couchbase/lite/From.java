// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

public class From extends AbstractQuery {

    From(AbstractQuery query) {
        super(query);
    }

    public Where where(Expression expression) {
        Where query = new Where(this);
        query.where = expression;
        return query;
    }
}
