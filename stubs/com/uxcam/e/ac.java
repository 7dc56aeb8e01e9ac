// Part of the UXCam stand-in's HTTP client (see w): a response body, already read.
package com.uxcam.e;

public final class ac {
    private final String text;

    ac(String text) {
        this.text = text;
    }

    /**
     * The body as text.
     */
    public String d() {
        return text;
    }
}
