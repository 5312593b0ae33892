// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * Sorts a query's rows by an expression, ascending unless descending() is asked for.
 */
public class Ordering {

    final Expression expression;
    final boolean ascending;

    Ordering(Expression expression, boolean ascending) {
        this.expression = expression;
        this.ascending = ascending;
    }

    public static Ordering.SortOrder expression(Expression expression) {
        return new SortOrder(expression);
    }

    public static final class SortOrder extends Ordering {
        SortOrder(Expression expression) {
            super(expression, true);
        }

        public Ordering descending() {
            return new Ordering(expression, false);
        }
    }
}
