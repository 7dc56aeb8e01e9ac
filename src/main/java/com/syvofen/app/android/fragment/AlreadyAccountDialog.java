/*
 * Offers to link a Facebook login to the account already held in FirebaseHelper, inside an overlay
 * added to the activity's content view. Tapping the Facebook area clicks a hidden Facebook login
 * button. Its callback is registered with the host RegisterActivity's callback manager, so the
 * host must be a RegisterActivity. A successful login leads to a Graph request for the email and
 * then to FirebaseHelper.facebookAssociate. On success the returned account is stored and the app
 * moves to MainActivity with RESULT_OK. The close icon also moves to MainActivity with RESULT_OK,
 * without linking.
 */
package com.syvofen.app.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.databinding.FacebookLoginDialogLayoutBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;

import java.util.Arrays;

public class AlreadyAccountDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {


    FacebookLoginDialogLayoutBinding binding;
    AppCompatActivity activity;
    /**
     * Wait dialog created in onCreateView and used across the asynchronous login and association
     * steps.
     */
    private DialogHelper mDialogHelper;

    private String TAG = AlreadyAccountDialog.class.getSimpleName();

    public static AlreadyAccountDialog newInstance(@NonNull AppCompatActivity activity) {
        Bundle args = new Bundle();
        AlreadyAccountDialog fragment = new AlreadyAccountDialog();
        fragment.setActivity(activity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the email through a Graph "me" request and then calls facebookAssociate. The wait
     * dialog is closed in the association callback, or at once on the no-profile branch.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        // Shown before the request goes out.
        mDialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
        GraphRequest request = GraphRequest.newMeRequest(token, (object, response) -> {
            // The SDK's current profile, not the Graph response, decides whether the login gave
            // usable data. Without a profile the Facebook session is logged out, so the next
            // attempt starts fresh.
            if (Profile.getCurrentProfile() == null) {
                mDialogHelper.dismiss();
                Toast.makeText(getActivity(), R.string.error_getting_fecebook_account, Toast.LENGTH_SHORT).show();
                LoginManager.getInstance().logOut();
            } else {
                // A null Graph object gives an empty email, and optString also returns an empty
                // string when the field is missing.
                String email = object != null ? object.optString("email") : "";
                String name = Profile.getCurrentProfile().getName();
                String facebookId = Profile.getCurrentProfile().getId();
                // Asks for a 400 by 400 picture URI for the photo URL.
                String url = Profile.getCurrentProfile().getProfilePictureUri(400, 400).toString();
                AccountModel accountModel = FirebaseHelper.getAccountModel();
                // The new model takes the user id of the account already in FirebaseHelper, with
                // provider "facebook", so the Facebook identity is tied to the existing user.
                AccountModel facebookAccountModel = new AccountModel(name, email, accountModel.getUserId(), "facebook");
                facebookAccountModel.setPhotoUrl(url);
                // The Facebook session is closed before association; name, id, email and photo URL
                // are already copied into locals.
                logoutFacebook();
                FirebaseHelper.facebookAssociate(facebookId, facebookAccountModel, new MyDataCallBack<AccountModel>(AccountModel.class) {
                    @Override
                    public void onResponse(Result<AccountModel> result) {
                        // On success the account is stored in memory and in preferences before
                        // MainActivity starts, and the host then returns RESULT_OK and finishes.
                        // On failure a toast says the Facebook account belongs to another account.
                        // In both cases the wait dialog closes afterwards.
                        if (result.isSuccessful()) {
                            FirebaseHelper.setAccountModel(result.getData());
                            PreferencesHelper.setAccountModel(result.getData());
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), R.string.login_error_fb_account_associated_with_other_account, Toast.LENGTH_LONG).show();
                        }
                        mDialogHelper.dismiss();
                    }
                });
            }
        });
        // Limits the Graph response to the email field; the request runs asynchronously and the
        // callback above handles the result.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Exceptions from logOut are logged and ignored.
     */
    private void logoutFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Log.d(TAG, "onDestroy: " + e.getMessage());
        }
    }

    private void setupFacebookLogin() {
        // Asks for public_profile and email so the Graph request can read the email.
        binding.facebookLoginButtonHidden.setReadPermissions(Arrays.asList("public_profile", "email"));
        // The cast ties this dialog to a RegisterActivity host. That activity's facebookHelper
        // callback manager must receive the login results for these callbacks to fire.
        binding.facebookLoginButtonHidden.registerCallback(((RegisterActivity) getActivity()).facebookHelper.getCallbackManager(), new FacebookCallback<LoginResult>() {
            // A cancelled login leaves the dialog open with no message.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            // Skipped while the stored activity is null or finishing; exceptions are logged and
            // dropped.
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                ft.remove(this).commit();
            }
        } catch (Exception e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon skips linking. It starts MainActivity and finishes the host with
        // RESULT_OK, the same outcome as a successful link, without calling dismiss.
        switch (v.getId()) {
            case R.id.image_facebook_dialog_dismiss:
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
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
        binding = DataBindingUtil.inflate(inflater, R.layout.facebook_login_dialog_layout, container, false);
        // The visible layout forwards to the hidden Facebook button, so its login flow and
        // registered callback run.
        binding.layoutFacebookPage.setOnClickListener((view) -> {
            binding.facebookLoginButtonHidden.performClick();
        });
        setupFacebookLogin();
        binding.imageFacebookDialogDismiss.setOnClickListener(this);
        // The wait dialog exists only after the view is created, and the login callbacks rely on
        // it.
        mDialogHelper = new DialogHelper(getActivity());
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }


    public AlreadyAccountDialog show() {

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }
}
