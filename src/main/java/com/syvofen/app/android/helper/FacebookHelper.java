/*
 * Runs Facebook login through a LoginButton and turns the result into an AccountModel for the
 * caller. The button is registered with this helper's CallbackManager, which the host must receive
 * activity results through. On success it shows a wait dialog, asks the Graph "me" endpoint for
 * the email, combines it with the current Profile and reports through FacebookLoginInterface. It
 * logs out of Facebook after the fetch and after an SDK error.
 */
package com.syvofen.app.android.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.syvofen.app.android.R;
import com.syvofen.app.android.model.AccountModel;

import java.util.Arrays;

public class FacebookHelper {
    private Activity activity;
    private ProgressDialog progressDialog;
    private CallbackManager callbackManager;

    public FacebookHelper(Activity activity) {
        this.activity = activity;
        // The SDK is initialised here, before the CallbackManager and any login call that relies
        // on it.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setTitle(null);
        progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
    }

    private void dismiss() {
        // Returns early when the activity is null or finishing, so a dialog whose window is going
        // away is not touched.
        if (!(this.activity != null && !this.activity.isFinishing()))
            return;
        progressDialog.dismiss();
    }

    private void logoutFacebook() {
        // Logout errors are swallowed so that they cannot interrupt reporting the result.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void setupFacebookLogin(LoginButton loginButton, final FacebookLoginInterface listener) {
        loginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email"));

        loginButton.registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                progressDialog.show();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (jsonObject, graphResponse) -> {
                    // Both the Graph JSON and the current Profile are needed; if either is null,
                    // the caller gets an error instead of data.
                    if (jsonObject != null && Profile.getCurrentProfile() != null) {
                        // optString never returns null, so the email comes back empty rather than
                        // null when the user did not share it.
                        String email = jsonObject.optString("email");
                        String name = Profile.getCurrentProfile().getName();
                        String user_id = Profile.getCurrentProfile().getId();
                        String photoUrl = Profile.getCurrentProfile().getProfilePictureUri(400, 400).toString();
                        AccountModel model = new AccountModel(name, email, user_id, "facebook");
                        model.setPhotoUrl(photoUrl);
                        listener.onData(user_id, model);
                    } else {
                        listener.onError(activity.getString(R.string.error_getting_fecebook_account));
                    }
                    // Logout and dismiss run on both branches, after the listener has been called.
                    logoutFacebook();
                    dismiss();
                });
                Bundle parameters = new Bundle();
                // Only the email is requested from Graph; the name, id and photo come from the
                // Profile.
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                dismiss();
                listener.onError("Require Facebook Login!");
            }

            @Override
            public void onError(FacebookException exception) {
                dismiss();
                logoutFacebook();
                listener.onError(exception.getLocalizedMessage());
            }
        });
    }

    public interface FacebookLoginInterface {
        void onData(String accountId, AccountModel account);

        void onError(String message);
    }
}
