// Stand-in for UXCam's OnVerificationListener (session-recording SDK, not served; see UXCam).
package com.uxcam;

public interface OnVerificationListener {
    void onVerificationFailed(String errorMessage);
}
