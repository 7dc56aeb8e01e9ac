package com.syvofen.app.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.ActivityUpgradeOfferBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.ActionConfirmationDialog;
import com.syvofen.app.android.fragment.FacebookLoginDialogSimple;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents the paid upgrade. The payment itself is made in UpgradeSimEntryActivity; this screen
 * first makes sure it can run there (a Facebook account and READ_PHONE_STATE) and returns
 * RESULT_OK to its caller only when that screen does, i.e. when a payment was submitted.
 */
public class UpgradeOfferActivity extends BaseActivity {

    /**
     * Every request code except this one is forwarded to callbackManager. It must therefore never
     * equal a code used by the Facebook login.
     */
    private static final int REQUEST_UPGRADE_SIM_ENTRY = 31;
    /**
     * Matched in onRequestPermissionsResult, which resumes startUpgrade once the permission is
     * granted.
     */
    private static final int REQUEST_PERMISSION_PHONE_STATE = 12;

    ActivityUpgradeOfferBinding binding;
    DialogHelper dialogHelper;
    /**
     * Created in onCreate. onActivityResult forwards login results to it, so it must exist before
     * any login starts.
     */
    public CallbackManager callbackManager;
    private FacebookLoginDialogSimple facebookLoginDialogSimple;

    /**
     * Each missing precondition is handled in turn, and each handler calls this again when it is
     * met: no account → Facebook login; no telephony → permission request; then the payment
     * screen.
     */
    private void startUpgrade() {
        if (FirebaseHelper.getAccountModel() == null) {
            setUpFaceLoginDialog();
        } else if (App.getTelephonyHelper() == null) {
            // A grant sets up the telephony helper and re-enters startUpgrade, so this branch is
            // not taken twice in a row.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
        } else {
            startActivityForResult(new Intent(this, UpgradeSimEntryActivity.class), REQUEST_UPGRADE_SIM_ENTRY);
        }
    }

    /**
     * Called once an account is set. An account that is already paid needs no payment, so the
     * caller gets RESULT_OK at once; otherwise the upgrade goes on.
     */
    private void onAccountLinked() {
        // Closes the "checking account" progress opened during the link flow.
        dialogHelper.dismiss();
        if (App.getUserModel() != null && App.getUserModel().isPaid()) {
            setResult(RESULT_OK);
            finish();
        } else {
            startUpgrade();
        }
    }

    /**
     * Same link flow as the other account-gated screens: an account already tied to this Facebook
     * id is adopted after confirmation (its user data is loaded), otherwise a new account is made
     * and the local user is saved under it.
     */
    private void handleFaceBookData(String facebookId, AccountModel account) {
        // The lookup has three outcomes. A network error stops the flow. A found account is
        // adopted after the user confirms. Anything else creates a new account.
        FirebaseHelper.getFacebookAccount(facebookId, new MyDataCallBack<AccountModel>(AccountModel.class) {
            @Override
            public void onResponse(Result<AccountModel> result) {
                if (result.isNetworkError()) {
                    dialogHelper.dismiss();
                    Toast.makeText(UpgradeOfferActivity.this, R.string.network_problem, Toast.LENGTH_SHORT).show();
                } else if (result.isSuccessful() && result.getData() != null) {
                    dialogHelper.dismiss();
                    // The progress dialog is already closed, so on a null dialog the user is left
                    // on the offer with no account.
                    ActionConfirmationDialog dialog = UiUtil.facebookActionConfirmDialog(UpgradeOfferActivity.this);
                    if (dialog == null) {
                        Toast.makeText(UpgradeOfferActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Going back keeps the user without an account (the back button closes the
                    // dialog only through a listener).
                    dialog.onBackButtonClick(dialog1 -> {
                        FirebaseHelper.setAccountModel(null);
                        PreferencesHelper.setAccountModel(null);
                    });
                    // The account is stored both in memory and in preferences before the user data
                    // is loaded for it.
                    dialog.onActionButtonClick(dialog1 -> {
                        FirebaseHelper.setAccountModel(result.getData());
                        PreferencesHelper.setAccountModel(result.getData());
                        dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                        FirebaseHelper.loadDataAfterLogin(userModel -> {
                            // A null user means the account has no stored user yet, so the local
                            // user is saved under it.
                            if (userModel == null) {
                                saveUserAfterLink();
                            } else {
                                onAccountLinked();
                            }
                        });
                    });
                } else {
                    // A failed creation is reported as the Facebook id already being tied to
                    // another account.
                    FirebaseHelper.facebookLogin(facebookId, account, new MyDataCallBack<AccountModel>(AccountModel.class) {
                        @Override
                        public void onResponse(Result<AccountModel> result) {
                            if (result.isSuccessful()) {
                                FirebaseHelper.setAccountModel(result.getData());
                                PreferencesHelper.setAccountModel(result.getData());
                                saveUserAfterLink();
                            } else {
                                dialogHelper.dismiss();
                                Toast.makeText(UpgradeOfferActivity.this, R.string.login_error_fb_account_associated_with_other_account, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The account has no user record yet: the local user (with its favourite services) is stored
     * under it.
     */
    private void saveUserAfterLink() {
        FirebaseHelper.saveUser(App.getUserModel(), new MySimpleCallBack() {
            @Override
            public void onResponse(SimpleResult result) {
                if (result.isSuccessful()) {
                    // Only a successful save goes on to the paid check and the next step.
                    onAccountLinked();
                } else {
                    dialogHelper.dismiss();
                    Toast.makeText(UpgradeOfferActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * After login the profile is read, the SDK session is logged out and the Facebook id is
     * checked for an existing account.
     */
    private void setUpFaceLoginDialog() {
        facebookLoginDialogSimple = FacebookLoginDialogSimple.newInstance(this).setFacebookCallback(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The login dialog closes before the progress dialog opens, so only one is shown
                // at a time.
                facebookLoginDialogSimple.dismiss();
                dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    // Without a current profile there is no Facebook id. The SDK session is still
                    // ended, so the next attempt starts fresh.
                    if (Profile.getCurrentProfile() == null) {
                        dialogHelper.dismiss();
                        Toast.makeText(UpgradeOfferActivity.this, R.string.error_getting_fecebook_account, Toast.LENGTH_SHORT).show();
                        LoginManager.getInstance().logOut();
                        return;
                    }
                    // With no graph object, the email is an empty string rather than null.
                    String email = object != null ? object.optString("email") : "";
                    String facebookId = Profile.getCurrentProfile().getId();
                    AccountModel accountModel = new AccountModel(Profile.getCurrentProfile().getName(), email, null, "facebook");
                    // The photo is requested at 400 × 400.
                    accountModel.setPhotoUrl(Profile.getCurrentProfile().getProfilePictureUri(400, 400).toString());
                    // The SDK session ends once the data is read. From here the app's own account
                    // model holds the login.
                    LoginManager.getInstance().logOut();
                    handleFaceBookData(facebookId, accountModel);
                });
                Bundle parameters = new Bundle();
                // Only the email comes from the graph request. The id, name and photo come from
                // Profile.
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                // Closed here as well, so a failed login does not leave the dialog open.
                facebookLoginDialogSimple.dismiss();
                Toast.makeText(UpgradeOfferActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment screen's RESULT_OK is passed on; every other result belongs to the Facebook
        // login.
        if (requestCode == REQUEST_UPGRADE_SIM_ENTRY) {
            // Any other result from the payment screen leaves the offer open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_offer);
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        dialogHelper = new DialogHelper(this);
        // The SDK must be initialised before the CallbackManager is created.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();

        binding.layoutHome.setOnClickListener(v -> finish());
        binding.buttonUpgrade.setOnClickListener(v -> startUpgrade());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        if (binding != null) {
            refreshAppOfflineState();
        }
    }

    /**
     * A granted permission goes straight on with the upgrade; a denial leaves the offer shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty grantResults when the request was interrupted, leaves the offer
        // shown.
        if (requestCode == REQUEST_PERMISSION_PHONE_STATE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The helper is set up first, so startUpgrade's telephony check passes and the payment
            // screen opens.
            App.getInstance().setupTelephonyHelper();
            startUpgrade();
        }
    }

    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }
}
