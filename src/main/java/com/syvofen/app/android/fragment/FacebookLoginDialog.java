/*
 * Shows the Facebook login offer as an overlay fragment that show() adds into the activity's
 * content view. The visible Facebook row clicks a hidden login button wired by FacebookHelper. Its
 * onData result goes to loginWithFacebook, which registers the account through FirebaseHelper
 * behind a wait dialog. On success the account is stored in FirebaseHelper and in preferences
 * before the overlay closes and the registration fragment is called back. activity must be set by
 * newInstance before the view is created, since onCreateView, show and the login callbacks all use
 * it.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.databinding.FacebookLoginDialogLayoutBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.FacebookHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;

/**
 * Overlay at the end of registration offering a Facebook login. A login sets the account and then
 * lets RegisterSubscription2Fragment finish registration through its account branch; the dismiss
 * icon runs the caller's continue-without-Facebook listener instead.
 */
public class FacebookLoginDialog extends DialogFragment implements View.OnTouchListener {

    FacebookLoginDialogLayoutBinding binding;
    RegisterActivity activity;
    private FacebookHelper facebookHelper;
    private View.OnClickListener skipClickListener;
    private DialogHelper mDialogHelper;

    private String TAG = FacebookLoginDialog.class.getSimpleName();

    /**
     * The arguments bundle stays empty. The activity, helper and skip listener live only in fields
     * of this instance.
     */
    public static FacebookLoginDialog newInstance(@NonNull RegisterActivity activity, @NonNull FacebookHelper facebookHelper,
                                                  View.OnClickListener skipClickListener) {
        Bundle args = new Bundle();
        FacebookLoginDialog fragment = new FacebookLoginDialog();
        fragment.activity = activity;
        fragment.facebookHelper = facebookHelper;
        fragment.skipClickListener = skipClickListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers the Facebook account, stores it, and runs onSubscriptionSelectComplete again on
     * the registration fragment: with an account set it saves the registered user, sets the
     * favourite services and opens MainActivity with RESULT_OK.
     */
    private void loginWithFacebook(String facebookId, AccountModel account) {
        // Shown before the network call, then closed in the callback whatever the result is.
        mDialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
        FirebaseHelper.facebookLogin(facebookId, account, new MyDataCallBack<AccountModel>(AccountModel.class) {
            @Override
            public void onResponse(Result<AccountModel> result) {
                // Closes the wait dialog first, so it goes away on both success and failure.
                mDialogHelper.dismiss();
                if (result.isSuccessful()) {
                    // The account is stored in both places before the registration fragment is
                    // called. That fragment's account branch depends on the account already being
                    // set.
                    FirebaseHelper.setAccountModel(result.getData());
                    PreferencesHelper.setAccountModel(result.getData());
                    dismiss();
                    // Calls back only the first RegisterSubscription2Fragment found. If none is
                    // attached, the overlay just closes and registration goes no further here.
                    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof RegisterSubscription2Fragment) {
                            ((RegisterSubscription2Fragment) fragment).onSubscriptionSelectComplete();
                            break;
                        }
                    }
                } else {
                    // On failure the overlay stays open, so the user can retry the login or use
                    // the dismiss icon.
                    Toast.makeText(activity, R.string.unknown_error_login_with_facebook, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The login result reaches the helper's CallbackManager through RegisterActivity's
     * onActivityResult.
     */
    private void setupFacebookLogin() {
        // The hidden button is handed to the helper, which calls onData on success or onError with
        // a message.
        facebookHelper.setupFacebookLogin(binding.facebookLoginButtonHidden, new FacebookHelper.FacebookLoginInterface() {
            @Override
            public void onData(String accountId, AccountModel account) {
                loginWithFacebook(accountId, account);
            }

            @Override
            public void onError(String message) {
                // Shows the helper's message as is and leaves the overlay open.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes itself only while the activity is not finishing; commit errors are logged and
     * ignored.
     */
    @Override
    public void dismiss() {
        try {
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                // Removes the fragment that show() added into the content view, with a close
                // transition.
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
        // Drops the window title bar for the case where the fragment is shown as a real dialog
        // window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is not attached here, since the fragment manager adds the returned view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.facebook_login_dialog_layout, container, false);
        // Built on the activity field, so newInstance must have set it before the view is created.
        mDialogHelper = new DialogHelper(activity);
        // The visible row only forwards its click to the hidden login button.
        binding.layoutFacebookPage.setOnClickListener(view -> binding.facebookLoginButtonHidden.performClick());
        // Runs after inflation because it needs binding.facebookLoginButtonHidden.
        setupFacebookLogin();
        // The caller's listener dismisses this dialog itself and finishes registration locally.
        binding.imageFacebookDialogDismiss.setOnClickListener(skipClickListener);
        // Touches on the overlay are consumed so they do not reach the screen underneath.
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims every touch event, including those outside the buttons.
        return true;
    }

    /**
     * activity must have been set with newInstance, or this throws.
     */
    public FacebookLoginDialog show() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adds the overlay over android.R.id.content and records it on the back stack. Committing
        // with state loss allowed means it also works after the activity has saved its state.
        ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }
}
