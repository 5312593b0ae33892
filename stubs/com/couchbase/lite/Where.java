// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

public class Where extends AbstractQuery {

    Where(AbstractQuery query) {
        super(query);
    }

    public OrderBy orderBy(Ordering... orderings) {
        OrderBy query = new OrderBy(this);
        query.orderBy = orderings;
        return query;
    }
}
