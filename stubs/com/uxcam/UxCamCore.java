// Stand-in for UXCam's core (session-recording SDK, not served; see UXCam). It keeps the
// verification state and the verification listeners.
package com.uxcam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UxCamCore {
    /** No verification response has arrived yet. */
    public static final int STATE_STARTED = 0;
    /** A verification response has arrived. */
    public static final int STATE_RESPONSE_RECEIVED = 1;
    /** The key was refused; the core stays stopped for the rest of the process. */
    public static final int STATE_STOPPED = 2;

    private static final UxCamCore INSTANCE = new UxCamCore();

    private final List<OnVerificationListener> verificationListeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_STARTED;

    private UxCamCore() {
    }

    public static UxCamCore getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    public synchronized void onVerificationResponse() {
        if (state != STATE_STOPPED) {
            state = STATE_RESPONSE_RECEIVED;
        }
    }

    public synchronized void onVerificationFailed() {
        state = STATE_STOPPED;
    }

    /**
     * The listeners told when the key is refused, in the order added; add to this list to listen.
     */
    public List<OnVerificationListener> getVerificationListeners() {
        return verificationListeners;
    }
}
