// Stand-in for Google Mobile Vision's TextBlock (play-services-vision, not served): one paragraph
// of recognised text, its lines joined by "\n".
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
