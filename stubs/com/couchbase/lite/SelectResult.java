// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * One column of a query's results.
 */
public class SelectResult {

    final Expression expression;

    SelectResult(Expression expression) {
        this.expression = expression;
    }

    public static SelectResult.As expression(Expression expression) {
        return new As(expression);
    }

    public static final class As extends SelectResult {
        As(Expression expression) {
            super(expression);
        }
    }
}
