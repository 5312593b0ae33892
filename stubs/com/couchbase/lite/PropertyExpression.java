// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * A top-level property of the document.
 */
public class PropertyExpression extends Expression {

    private final String property;

    PropertyExpression(String property) {
        this.property = property;
    }

    Object evaluate(Document document) {
        return document.data.get(property);
    }
}
