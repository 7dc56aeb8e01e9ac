// Stand-in for UXCam's LogUtil (session-recording SDK, not served; see com.uxcam.UXCam): writes to
// android.util.Log.
package com.uxcam.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
