// Stand-in for UXCam's EventCounter (session-recording SDK, not served; see com.uxcam.UXCam).
// Counts are kept in the SharedPreferences file "UXCamPreferences" under "count_<name>"; the
// number of recorded sessions under "recorded_session_count" (the stand-in records none).
package com.uxcam.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EventCounter {
    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;

    public EventCounter(Context context) {
        this.preferences = UxCamPreferences.get(context);
    }

    public void increment(String name) {
        synchronized (LOCK) {
            preferences.edit().putInt("count_" + name, getCount(name) + 1).apply();
        }
    }

    public int getCount(String name) {
        return preferences.getInt("count_" + name, 0);
    }

    public int getRecordedSessionCount() {
        return preferences.getInt("recorded_session_count", 0);
    }
}
