// Stand-in for UXCam (session-recording SDK, not served). startWithKey runs the key verification
// of com.uxcam.verification.VerificationHandler; no session is recorded. The verification request
// goes to https://api.recorder.example/webservices/v3/verifyapp unless the system property
// "recorder.url" names another base (e.g. https://127.0.0.1:9/), which runs and tests set so that
// nothing leaves the machine (see com.uxcam.e.w).
package com.uxcam;

import android.app.ActivityThread;

import com.uxcam.verification.VerificationHandler;

public class UXCam {
    private UXCam() {
    }

    public static void startWithKey(String appKey) {
        new VerificationHandler(ActivityThread.currentApplication()).verifyAppKey(appKey);
    }
}
