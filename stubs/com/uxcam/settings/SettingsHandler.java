// Stand-in for UXCam's SettingsHandler (session-recording SDK, not served; see com.uxcam.UXCam).
// The stand-in records nothing, so applying the settings means keeping them: the response's
// "settings" object (as JSON text) and the video_record flag go to the SharedPreferences file
// "UXCamPreferences" under "settings" and "video_record".
package com.uxcam.settings;

import android.content.Context;

import com.uxcam.util.UxCamPreferences;

import org.json.JSONObject;

public class SettingsHandler {
    private final JSONObject response;
    private final Context context;
    private final boolean videoRecord;

    public SettingsHandler(JSONObject response, Context context, boolean videoRecord) {
        this.response = response;
        this.context = context;
        this.videoRecord = videoRecord;
    }

    public void apply() {
        JSONObject settings = response.optJSONObject("settings");
        UxCamPreferences.get(context).edit()
                .putString("settings", settings == null ? null : settings.toString())
                .putBoolean("video_record", videoRecord)
                .apply();
    }
}
