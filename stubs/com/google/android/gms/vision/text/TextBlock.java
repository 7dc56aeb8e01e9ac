// Stand-in for Play services vision's TextBlock (Play services, not served): a block of text made
// with its value.
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String value;

    public TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
