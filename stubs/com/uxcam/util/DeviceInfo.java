// Stand-in for UXCam's DeviceInfo (session-recording SDK, not served; see com.uxcam.UXCam).
package com.uxcam.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * An id made once per install (a random UUID), kept in "UXCamPreferences" under "device_id".
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = UxCamPreferences.get(context);
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * "tablet" when the smallest screen width is at least 600dp, otherwise "phone".
     */
    public static String getDeviceType(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }
}
