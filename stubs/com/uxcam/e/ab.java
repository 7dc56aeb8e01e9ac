// Part of the UXCam stand-in's HTTP client (see w): a response.
package com.uxcam.e;

public final class ab {
    private final int code;
    private final boolean successful;
    private final ac body;

    ab(int code, boolean successful, ac body) {
        this.code = code;
        this.successful = successful;
        this.body = body;
    }

    /**
     * Whether the status code is 2xx.
     */
    public boolean c() {
        return successful;
    }

    /**
     * The status code.
     */
    public int b() {
        return code;
    }

    /**
     * The body.
     */
    public ac g() {
        return body;
    }
}
