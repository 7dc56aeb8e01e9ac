// Part of the UXCam stand-in's HTTP client (see w): the callback of a call, run on the client's
// thread.
package com.uxcam.e;

import java.io.IOException;

public interface f {
    /**
     * The request could not be sent or its answer could not be read.
     */
    void a(IOException e);

    /**
     * The answer arrived, with its body already read.
     */
    void a(ab response) throws IOException;
}
