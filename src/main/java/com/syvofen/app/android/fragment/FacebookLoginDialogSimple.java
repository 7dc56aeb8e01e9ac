package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.FavoriteServiceActivity;
import com.syvofen.app.android.activity.ServiceActivity;
import com.syvofen.app.android.activity.SimPinEntryActivity;
import com.syvofen.app.android.activity.UpgradeOfferActivity;
import com.syvofen.app.android.databinding.FacebookLoginDialogSimpleLayoutBinding;

import java.util.Arrays;

/**
 * Overlay asking the user to log in with Facebook. It only wires the hidden login button to the
 * host's CallbackManager and hands the raw login result to the caller's callback; the host must
 * pass its onActivityResult to that manager.
 */
public class FacebookLoginDialogSimple extends DialogFragment implements View.OnTouchListener {

    FacebookLoginDialogSimpleLayoutBinding binding;
    AppCompatActivity activity;
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> facebookCallback;

    private String TAG = FacebookLoginDialogSimple.class.getSimpleName();

    public static FacebookLoginDialogSimple newInstance(@NonNull FavoriteServiceActivity activity) {
        // The host's field is read now; a host that has not created its CallbackManager passes
        // null.
        return newInstance(activity, activity.callbackManager);
    }

    public static FacebookLoginDialogSimple newInstance(@NonNull SimPinEntryActivity activity) {
        return newInstance(activity, activity.callbackManager);
    }

    public static FacebookLoginDialogSimple newInstance(@NonNull ServiceActivity activity) {
        return newInstance(activity, activity.callbackManager);
    }

    public static FacebookLoginDialogSimple newInstance(@NonNull UpgradeOfferActivity activity) {
        return newInstance(activity, activity.callbackManager);
    }

    /**
     * The host's callbackManager is read here, so the host must have created it before.
     */
    private static FacebookLoginDialogSimple newInstance(AppCompatActivity activity, CallbackManager callbackManager) {
        Bundle args = new Bundle();
        FacebookLoginDialogSimple fragment = new FacebookLoginDialogSimple();
        // Not stored in the arguments, so it is null if the system recreates this fragment.
        fragment.activity = activity;
        fragment.callbackManager = callbackManager;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before show(): the callback is registered when the view is created.
     */
    public FacebookLoginDialogSimple setFacebookCallback(FacebookCallback<LoginResult> facebookCallback) {
        this.facebookCallback = facebookCallback;
        return this;
    }

    private void setupFacebookLogin() {
        // Asks only for the public profile and email.
        binding.facebookLoginButtonHidden.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Registered with whatever callback is set now; a callback set after the view exists is
        // not used.
        binding.facebookLoginButtonHidden.registerCallback(callbackManager, facebookCallback);
    }

    /**
     * Removes itself only while the activity is not finishing. State loss is allowed because the
     * login result can arrive through onActivityResult, before the host resumes.
     */
    @Override
    public void dismiss() {
        try {
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                ft.remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.facebook_login_dialog_simple_layout, container, false);
        // The visible control only forwards the click to the hidden login button.
        binding.layoutFacebookPage.setOnClickListener(view -> binding.facebookLoginButtonHidden.performClick());
        setupFacebookLogin();
        // Only closes the overlay; the caller's Facebook callback is not invoked.
        binding.imageFacebookDialogDismiss.setOnClickListener(view -> dismiss());
        // Swallows every touch so the screen underneath gets none while the overlay is shown.
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Returns this, so callers can keep the shown dialog and dismiss it from their callback.
     */
    public FacebookLoginDialogSimple show() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added over android.R.id.content and put on the back stack.
        ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }
}
