/*
 * Runs sign-in. A visible button clears any earlier session, checks or requests phone, call and
 * contacts permissions, then clicks a hidden Facebook button whose result FacebookHelper passes to
 * the callback set up in setupFacebookLogin. That callback logs in through FirebaseHelper, and
 * loadUserData stores the account and fetches the user record. It then opens MainActivity, or
 * starts RegisterActivity when no record comes back. mDialogHelper shows a wait dialog across
 * these asynchronous steps, and every activity result must reach the Facebook callback manager for
 * the SDK to report its login.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.databinding.ActivityLoginBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.FacebookHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.util.EventUtils;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets onActivityResult recognise the result coming back from RegisterActivity.
     */
    public static final int REQUEST_CODE_REGISTER_ACTIVITY = 13;

    /**
     * Matched in onRequestPermissionsResult to resume login after the permission prompt.
     */
    public static final int REQUEST_PERMISSIONS = 22;
    private static final String TAG = LoginActivity.class.getSimpleName();
    ActivityLoginBinding loginBinding;

    private DialogHelper mDialogHelper;
    FacebookHelper facebookHelper;


    /**
     * An exception from getData and a null account end the same way: an error toast, the dialog
     * dismissed, and no further steps.
     */
    private void loadUserData(Result<AccountModel> result) {
        AccountModel accountModel = null;
        try {
            accountModel = result.getData();
        } catch (Exception ignored) {
            Toast.makeText(this, R.string.unknown_error_login_with_facebook, Toast.LENGTH_SHORT).show();
            mDialogHelper.dismiss();
            return;
        }

        if (accountModel == null) {
            Toast.makeText(this, R.string.unknown_error_login_with_facebook, Toast.LENGTH_SHORT).show();
            mDialogHelper.dismiss();
            return;
        }

        // The account is stored in FirebaseHelper and in preferences before the user record is
        // fetched.
        FirebaseHelper.setAccountModel(accountModel);
        PreferencesHelper.setAccountModel(accountModel);

        // A null user model sends the user to registration instead of the main screen.
        FirebaseHelper.getUserData(false, userModel -> {
            if (userModel != null) {
                mDialogHelper.cancel();
                App.setUserModel(userModel);
                PreferencesHelper.setUserModel(userModel);
                EventUtils.log(EventUtils.EVENT_LOGIN);
                // RESULT_OK is set before finish so the caller learns that login succeeded.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                mDialogHelper.dismiss();
                handleRegister();
            }
        });
    }


    private void setupFacebookLogin() {

        // FacebookHelper is attached to the hidden button; the visible button only reaches it
        // through performClick after the permission checks.
        facebookHelper.setupFacebookLogin(loginBinding.facebookLoginButtonHidden, new FacebookHelper.FacebookLoginInterface() {
            @Override
            public void onData(final String facebookId, AccountModel accountModel) {
                // The wait dialog stays up until loadUserData or the failure branch below
                // dismisses it.
                mDialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                FirebaseHelper.facebookLogin(facebookId, accountModel, new MyDataCallBack<AccountModel>(AccountModel.class) {
                    @Override
                    public void onResponse(Result<AccountModel> result) {

                        if (result.isSuccessful()) {
                            loadUserData(result);
                            return;
                        } else {
                            mDialogHelper.dismiss();
                            Toast.makeText(LoginActivity.this, R.string.unknown_error_login_with_facebook, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                });


            }

            @Override
            public void onError(String msg) {
                // Facebook errors only show the message; no wait dialog has been shown yet at this
                // point.
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void handleLogin() {
        // All three permissions must be granted. If any one is missing, all three are requested
        // again, and onRequestPermissionsResult continues the login.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            App.getInstance().setupTelephonyHelper();
            loginBinding.facebookLoginButtonHidden.performClick();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS);
        }
    }

    public void handleRegister() {
        // When offline, a long toast is shown and registration does not open.
        if (MiscUtil.hasConnectivity(this)) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REGISTER_ACTIVITY);
        } else
            Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_LONG).show();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from registration closes this screen as OK too; any other result keeps it
        // open.
        if (requestCode == REQUEST_CODE_REGISTER_ACTIVITY && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        // This runs for every request code, even after finish() above, so the Facebook SDK always
        // receives its own login results.
        facebookHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.facebook_login_button:
                // Any previous session is cleared before either path starts.
                App.logout();
                handleLogin();
                break;
            case R.id.button_register:
                App.logout();
                handleRegister();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        facebookHelper = new FacebookHelper(this);
        UiUtil.createTranspantStatus(this);

        mDialogHelper = new DialogHelper(this);

        loginBinding.facebookLoginButton.setOnClickListener(this);
        loginBinding.buttonRegister.setOnClickListener(this);

        // hide keyboard
        UiUtil.hideKeyboard(this);

        // This runs last because it needs both facebookHelper and the binding to exist.
        setupFacebookLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDialogHelper != null) {
            // Cancelling the dialog keeps its window from leaking if the activity is destroyed
            // while the dialog is showing.
            mDialogHelper.cancel();
        }
        // The Facebook SDK session is logged out whenever this screen is destroyed, including
        // after a successful login.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // An empty grantResults array, as when the request is cancelled, counts as not granted.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                allGranted = allGranted && grantResult == PackageManager.PERMISSION_GRANTED;
            }

            // For example, results of granted, granted, denied leave allGranted false, so nothing
            // happens until the user taps the button again.
            if (allGranted) {
                loginBinding.facebookLoginButtonHidden.performClick();
            }
        }
    }
}
