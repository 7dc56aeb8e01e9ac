// Stand-in for the Facebook SDK's LoginButton (sign-in stand-in; see com.facebook.login.LoginManager).
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;

/**
 * A click signs the stand-in account in with the read permissions set here ("public_profile"
 * unless set) and then, on the main thread, hands the result to the registered callback's
 * onSuccess. Without a registered callback a click does nothing.
 */
public class LoginButton extends Button {
    private List<String> readPermissions = Collections.singletonList("public_profile");
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> logIn());
    }

    public void setReadPermissions(List<String> permissions) {
        this.readPermissions = permissions;
    }

    /**
     * The result comes straight from the click, so the callback manager has no part in it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        if (callback == null) {
            return;
        }
        final FacebookCallback<LoginResult> target = callback;
        // Signs in on the click itself, skipping the sign-in screen the real button opens.
        final LoginResult result = LoginManager.getInstance().logInWithReadPermissions(readPermissions);
        new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(result));
    }
}
