// Stand-in for UXCam's DebugEvents (session-recording SDK, not served; see com.uxcam.UXCam). The
// internal debug events are kept in the SharedPreferences file "uxcamDebug" that
// VerificationHandler reads: "events" holds a JSON array of {"name", "time", "properties"} objects,
// and events are added only while "debug" is true (the default). Flushing writes the stored events
// to android.util.Log and clears them; nothing leaves the machine.
package com.uxcam.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public final class DebugEvents {
    private static final String PREFS = "uxcamDebug";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_DEBUG = "debug";

    private DebugEvents() {
    }

    public static synchronized void addEvent(Context context, String name, HashMap<String, Object> properties) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(KEY_DEBUG, true)) {
            return;
        }
        try {
            JSONArray events = new JSONArray(preferences.getString(KEY_EVENTS, "[]"));
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("time", System.currentTimeMillis());
            event.put("properties", new JSONObject(properties));
            events.put(event);
            preferences.edit().putString(KEY_EVENTS, events.toString()).apply();
        } catch (JSONException e) {
            LogUtil.logException("DebugEvents", e);
        }
    }

    public static synchronized void clearEvents(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_EVENTS, "[]").apply();
    }

    public static synchronized void flushEvents(Context context) {
        String events = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EVENTS, "[]");
        LogUtil.log("DebugEvents", events);
        clearEvents(context);
    }
}
