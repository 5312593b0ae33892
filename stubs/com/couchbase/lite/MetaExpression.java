// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * The document's id.
 */
public class MetaExpression extends Expression {

    MetaExpression() {
    }

    Object evaluate(Document document) {
        return document.getId();
    }
}
