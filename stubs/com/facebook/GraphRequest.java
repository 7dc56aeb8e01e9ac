// Stand-in for the Facebook SDK's GraphRequest (sign-in stand-in; see login.LoginManager). The
// "me" request is answered from the stand-in account, not from Facebook's Graph service.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers through the callback on the main thread: the signed-in account's email when the
     * "fields" parameter names it. When the token is not that of the signed-in account the object
     * is null.
     */
    public void executeAsync() {
        JSONObject object = null;
        if (accessToken != null && accessToken == AccessToken.getCurrentAccessToken()) {
            object = new JSONObject();
            // Only the email is filled in; Facebook's real "me" answer also carries the id.
            if (parameters.getString("fields", "").contains("email")) {
                try {
                    object.put("email", LoginManager.ACCOUNT_EMAIL);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        final JSONObject answer = object;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
