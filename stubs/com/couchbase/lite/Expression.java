// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * A value worked out for each document a query looks at. Comparisons follow N1QL: null equals
 * nothing, numbers compare by value, and ordering puts null first, then booleans, numbers, strings.
 */
public abstract class Expression {

    abstract Object evaluate(Document document);

    public static PropertyExpression property(String property) {
        return new PropertyExpression(property);
    }

    public static Expression string(String value) {
        return value(value);
    }

    public static Expression intValue(int value) {
        return value(value);
    }

    private static Expression value(final Object value) {
        return new Expression() {
            Object evaluate(Document document) {
                return value;
            }
        };
    }

    public Expression equalTo(final Expression expression) {
        return new Expression() {
            Object evaluate(Document document) {
                Object left = Expression.this.evaluate(document);
                Object right = expression.evaluate(document);
                if (left instanceof Number && right instanceof Number) {
                    return ((Number) left).doubleValue() == ((Number) right).doubleValue();
                }
                // A null on either side gives false here, where Couchbase Lite's N1QL comparison
                // gives null; in a where clause both leave the row out.
                return left != null && left.equals(right);
            }
        };
    }

    public Expression and(final Expression expression) {
        return new Expression() {
            Object evaluate(Document document) {
                return Boolean.TRUE.equals(Expression.this.evaluate(document))
                        && Boolean.TRUE.equals(expression.evaluate(document));
            }
        };
    }

    static int compare(Object left, Object right) {
        int rank = Integer.compare(rank(left), rank(right));
        if (rank != 0) {
            return rank;
        }
        if (left instanceof Boolean) {
            return Boolean.compare((Boolean) left, (Boolean) right);
        }
        if (left instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof String) {
            return ((String) left).compareTo((String) right);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        }
        // Arrays, dictionaries and blobs share one rank and compare equal, unlike N1QL, which
        // orders arrays before objects.
        return 4;
    }
}
