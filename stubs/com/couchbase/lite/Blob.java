// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

/**
 * Binary content with its content type, stored inside the document that holds it.
 */
public final class Blob {

    final String contentType;
    final byte[] content;

    public Blob(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content.clone();
    }

    public byte[] getContent() {
        return content.clone();
    }
}
