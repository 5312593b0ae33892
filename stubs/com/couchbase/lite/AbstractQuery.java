// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * The parts of a query, handed on from select to from, where and orderBy, and run by execute().
 */
public abstract class AbstractQuery {

    SelectResult[] select;
    DataSource from;
    Expression where;
    Ordering[] orderBy = new Ordering[0];

    AbstractQuery() {
    }

    AbstractQuery(AbstractQuery query) {
        select = query.select;
        from = query.from;
        where = query.where;
        orderBy = query.orderBy;
    }

    public ResultSet execute() throws CouchbaseLiteException {
        return from.database.execute(this);
    }
}
