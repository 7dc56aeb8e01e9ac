/*
 * Holds the JSON text for one path, cut out of a larger document. It parses that text on demand
 * into either a Gson-mapped class or a JSONObject, and a parse failure yields null rather than an
 * exception.
 */
package com.syvofen.app.android.firebase;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSnapshot {
    private String path;
    private String json;

    private DataSnapshot(String path, String json) {
        this.path = path;
        this.json = json;
    }

    public static DataSnapshot newInstance(String path, String json) throws JSONException {
        DataSnapshot snapshot;
        if(TextUtils.isEmpty(path)) {
            snapshot = new DataSnapshot(path, json);
        } else {
            // Each "/"-separated segment must name a nested object. For example, "a/b" over
            // {"a":{"b":{"c":1}}} keeps {"c":1}, while a missing or non-object segment throws
            // JSONException.
            String[] paths = path.split("/");
            JSONObject object = new JSONObject(json);
            for(String p:paths) {
                object = object.getJSONObject(p);
            }
            snapshot = new DataSnapshot(path, object.toString());
        }
        return  snapshot;
    }

    public <T> T getValue(Class<T> cls) {
        T object = null;
        try {
            object = new Gson().fromJson(json, cls);
        } catch (Exception e) {

        }
        return object;
    }

    public JSONObject getValue() {
        JSONObject object = null;
        try {
            // An empty path stores json unchecked, so it can be null, and then this returns null.
            if (json != null) {
                object = new JSONObject(json);
            }
        } catch (JSONException e) {

        }
        return  object;
    }
}
