// Stand-in for UXCam's SessionPreferences (session-recording SDK, not served; see com.uxcam.UXCam).
// Kept in the SharedPreferences file "UXCamPreferences" under "verified", "app_device_id" and
// "user_id".
package com.uxcam.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.uxcam.util.UxCamPreferences;

public class SessionPreferences {
    private final SharedPreferences preferences;

    public SessionPreferences(Context context) {
        this.preferences = UxCamPreferences.get(context);
    }

    public void setVerified(boolean verified) {
        preferences.edit().putBoolean("verified", verified).apply();
    }

    public void setAppDeviceId(String appDeviceId) {
        preferences.edit().putString("app_device_id", appDeviceId).apply();
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }
}
