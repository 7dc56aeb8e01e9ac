// Part of the UXCam stand-in (session-recording SDK, not served; see com.uxcam.UXCam): the one
// SharedPreferences file that holds its counters, device id, session preferences and settings.
package com.uxcam.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class UxCamPreferences {
    public static final String FILE = "UXCamPreferences";

    private UxCamPreferences() {
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
