/*
 * Robolectric tests of Facebook sign-in on the login screen against the test backend. The first
 * test sends an account with no saved user to registration, saves a user for that account, then
 * signs in again and reaches the home screen; the second points the API at a path with no
 * endpoints and checks the error toast. Helpers grant permissions, build the login screen and tap
 * its button, redirect the API base URL and delete the server's user for the account.
 */
package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.syvofen.app.android.activity.LoginActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with Facebook on the login screen.
 */
@RunWith(BackendTestRunner.class)
public class SignInTest {

    @Test
    public void signInOpensRegistrationForANewAccountAndHomeOnceItsUserIsSaved() throws Exception {
        // The server's user for the account is deleted so this sign-in finds no user and goes to
        // registration.
        forgetUser();
        LoginActivity login = signIn();
        TestUtil.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // Registration is started for a result with the screen's request code, and the login
        // screen stays open.
        IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(LoginActivity.REQUEST_CODE_REGISTER_ACTIVITY, register.requestCode);
        assertFalse(login.isFinishing());
        // The server's account for the Facebook id is the session's account.
        assertEquals(LoginManager.ACCOUNT_EMAIL, PreferencesHelper.getAccountModel().getEmail());
        String uid = FirebaseHelper.getUid();
        assertEquals(uid, PreferencesHelper.getAccountModel().getUserId());

        UserModel user = new UserModel();
        user.setSim1(CoreTest.sim("zain", "0911234567", "8924902"), "zain_pre");
        // A one-element array lets the anonymous callback hand its result back to the test, which
        // polls until it is set.
        SimpleResult[] saved = new SimpleResult[1];
        FirebaseHelper.saveUser(user, new MySimpleCallBack() {
            @Override
            public void onResponse(SimpleResult result) {
                saved[0] = result;
            }
        });
        TestUtil.waitFor(() -> saved[0] != null);

        // With a user now saved, a second sign-in finishes with RESULT_OK, starts the main screen
        // and loads SIM 1 from the server.
        LoginActivity again = signIn();
        TestUtil.waitFor(again::isFinishing);
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(StartApp.launch(home).isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(uid, FirebaseHelper.getUid());
        assertEquals("0911234567", App.getUserModel().getSim1().getInfo().getSimNumber());
    }

    @Test
    public void aFailedAnswerShowsTheSignInError() throws Exception {
        backendRefuses();
        LoginActivity login = signIn();
        String error = login.getString(R.string.unknown_error_login_with_facebook);
        TestUtil.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // On failure the login screen stays open and starts no other screen.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The login screen with the three permissions granted, after a tap on the visible button.
     */
    private static LoginActivity signIn() {
        // Permissions are granted before the activity is built so that setup runs with them in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_login_button).performClick();
        return login;
    }

    /**
     * Points the app's calls at a folder of the backend that has no endpoints, so every call is
     * refused (404).
     */
    static void backendRefuses() {
        App.getApiHelper().setBaseUrl(App.getApiHelper().getBaseUrl() + "gone/");
    }

    /**
     * Removes the server's user of the stand-in Facebook account, if it has one.
     */
    private static void forgetUser() throws Exception {
        // Reads the account JSON stored under the Facebook id; the data is null when the id has no
        // account, and nothing is removed then.
        String account = FirebaseHelper.getApi().get("facebook_accounts/" + LoginManager.ACCOUNT_ID).execute().body().getData();
        if (account != null) {
            // The JSON is parsed into an AccountModel only to get the user id whose server node is
            // removed.
            FirebaseHelper.getApi().remove("user/" + new Gson().fromJson(account, AccountModel.class).getUserId()).execute();
        }
    }
}
