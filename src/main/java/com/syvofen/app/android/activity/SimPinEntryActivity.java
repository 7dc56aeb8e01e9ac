/*
 * Collects a SIM transfer PIN and either hands it back to the caller or uses it to send credit to
 * a contact from the chosen SIM slot. onCreate reads the intent: a contact plus an amount selects
 * transfer mode, otherwise the screen runs in PIN-only mode, and the operator stored for the slot
 * picks a 5-digit entry view for "mtn" or a 4-digit one. The request button is enabled only at
 * full PIN length; onClickRequest or the keyboard's done action then returns the PIN or runs the
 * transfer, logs it and shows a success dialog. Saving the PIN per slot is tied to the user's paid
 * flag, and unpaid users get an inline upgrade warning whose result, together with the next
 * onResume, refreshes the shared App user model that FirebaseHelper persists after each change. A
 * Facebook login flow that links an account and saves the user also lives here.
 */
package com.syvofen.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.ActivitySimPinEntryBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.ActionConfirmationDialog;
import com.syvofen.app.android.fragment.FacebookLoginDialogSimple;
import com.syvofen.app.android.fragment.SendCreditAfterUpgradeConfirmDialog;
import com.syvofen.app.android.fragment.SendCreditSuccessDialog;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.helper.SimHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.UiUtil;
import com.syvofen.app.android.view.PinEntryView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as an editor-action listener so that the keyboard's done key can submit a complete PIN
 * through the same path as the request button.
 */
public class SimPinEntryActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    public static final String EXTRA_SIM_SLOT = "sim_slot";
    /**
     * Request code for UpgradeOfferActivity, matched in onActivityResult.
     */
    private static final int REQUEST_UPGRADE_ACCOUNT = 21;
    /**
     * Set only in transfer mode, parsed from the Gson JSON extra; it stays null in PIN-only mode.
     */
    ContactModel contact;
    /**
     * onCreate enters transfer mode only when this extra and the contact extra are both present.
     */
    private static String EXTRA_AMOUNT = "amount";
    ActivitySimPinEntryBinding binding;
    /**
     * Whichever of the 4- or 5-digit views onCreate made visible; it is null until onCreate picks
     * one.
     */
    PinEntryView pinEntryView;
    private FacebookLoginDialogSimple facebookLoginDialogSimple;
    private DialogHelper dialogHelper;
    private String simOperator;
    private boolean isMTNOperator;
    private int simSlot;
    /**
     * Length the PIN must reach exactly: 4 by default and 5 for the "mtn" operator; both the pin
     * listener and onEditorAction compare against it.
     */
    private int pinEntryLength = 4;
    boolean isPinOnlyMode = false;
    public static final String EXTRA_CONTACT_MODEL = "contact_model", EXTRA_PIN_CODE = "pin_code";
    private int amount;
    /**
     * Created in setUpFaceBook, and every activity result is forwarded to it, so it has to exist
     * before any result arrives.
     */
    public CallbackManager callbackManager;
    /**
     * True while the inline upgrade warning is visible, so that back closes the warning instead of
     * leaving.
     */
    private boolean isUpgradeWarningShowing;
    /**
     * userSubscribedJustNow lets the first transfer after a successful upgrade be logged even
     * before the paid flag is reloaded; isUpgradeStarted makes onResume reload user data once
     * after the upgrade screen.
     */
    private boolean userSubscribedJustNow = false, isUpgradeStarted = false;

    /**
     * Returns null when there is no result intent or no PIN extra, e.g. after a RESULT_CANCELED
     * finish or back press.
     */
    public static String getPinCode(Intent data) {
        return data != null && data.hasExtra(EXTRA_PIN_CODE) ? data.getStringExtra(EXTRA_PIN_CODE) : null;
    }

    private void logoutFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {

        }
    }

    /**
     * Without contact and amount extras, onCreate switches the screen to PIN-only mode.
     */
    public static Intent newIntent(Context context, int simSlot) {
        Intent i = new Intent(context, SimPinEntryActivity.class);
        i.putExtra(EXTRA_SIM_SLOT, simSlot);
        return i;
    }

    /**
     * The contact travels as Gson JSON and is parsed back into a ContactModel in onCreate.
     */
    public static Intent newIntent(Context context, int simSlot, int amount, ContactModel model) {
        Intent i = new Intent(context, SimPinEntryActivity.class);
        i.putExtra(EXTRA_CONTACT_MODEL, new Gson().toJson(model));
        i.putExtra(EXTRA_SIM_SLOT, simSlot);
        i.putExtra(EXTRA_AMOUNT, amount);
        return i;
    }

    private void setUpFaceBook() {
        // Initialises the SDK before the callback manager is created.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
    }

    private void setupUpgradeWarningDialog() {
        // Cancel brings back the request button that showUpgradeWarning hid.
        binding.upgradeWarningDialog.cancelButton.setOnClickListener(view -> {
            isUpgradeWarningShowing = false;
            binding.upgradeWarningDialog.getRoot().setVisibility(View.GONE);
            binding.buttonRequest.setVisibility(View.VISIBLE);
        });
        binding.upgradeWarningDialog.moreButton.setOnClickListener(view -> {
            isUpgradeStarted = true;
            Answers.getInstance().logLevelStart(new LevelStartEvent());
            startActivityForResult(new Intent(this, UpgradeOfferActivity.class), REQUEST_UPGRADE_ACCOUNT);
            // Resets the views one second after launching the upgrade screen, so the warning is
            // gone when the user returns.
            new Handler().postDelayed(() -> {
                binding.buttonRequest.setVisibility(View.VISIBLE);
                binding.upgradeWarningDialog.getRoot().setVisibility(View.GONE);
            }, 1000);
        });
    }

    /**
     * The request button is hidden while the warning covers the screen, and the keyboard is
     * dismissed first.
     */
    private void showUpgradeWarning() {
        hideKeyboard();
        isUpgradeWarningShowing = true;
        binding.buttonRequest.setVisibility(View.GONE);
        binding.upgradeWarningDialog.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Applies to both PIN views whichever one is visible, so switching views needs no extra
     * bookkeeping.
     */
    void setKeyboardVisible(boolean visible) {
        binding.pinEntry4View.setShowKeyboard(visible);
        binding.pinEntry5View.setShowKeyboard(visible);
    }

    public EditText getPinEditText() {
        return pinEntryView.editText;
    }

    /**
     * Hides the keyboard through the activity and through both PIN views and their edit texts, so
     * it closes whichever of them holds focus.
     */
    public void hideKeyboard() {
        UiUtil.hideKeyboard(this);
        UiUtil.hideKeyboard(this, binding.pinEntry5View.editText);
        UiUtil.hideKeyboard(this, binding.pinEntry4View.editText);
        UiUtil.hideKeyboard(this, binding.pinEntry5View);
        UiUtil.hideKeyboard(this, binding.pinEntry4View);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful upgrade the confirmation dialog repeats the request tap when the PIN
        // is complete (button enabled); otherwise it focuses the prompt text.
        if (requestCode == REQUEST_UPGRADE_ACCOUNT && resultCode == RESULT_OK) {
            userSubscribedJustNow = true;
            SendCreditAfterUpgradeConfirmDialog.newInstance(contact, amount, simSlot).setListener(dialog -> {
                dialog.dismiss();
                if (binding.buttonRequest.isEnabled()) {
                    binding.buttonRequest.performClick();
                } else {
                    binding.pinEntryText.requestFocus();
                }
            }).show(this);
            UiUtil.hideKeyboard(this);
            UiUtil.hideKeyboard(this, binding.pinEntryText);
        }
        // Forwarded for every request code so Facebook login results reach their callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the upgrade warning; only a second back leaves the screen.
        if (isUpgradeWarningShowing) {
            isUpgradeWarningShowing = false;
            binding.upgradeWarningDialog.getRoot().setVisibility(View.GONE);
            binding.buttonRequest.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            setKeyboardVisible(true);
        }
    }

    /**
     * In PIN-only mode it finishes with the PIN; otherwise it stores the PIN when saving is on,
     * transfers credit and, only if SimHelper reports success, logs and shows the success dialog.
     */
    public void onClickRequest(View view) {
        String pinCode = pinEntryView.getText().toString();
        if (isPinOnlyMode) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PIN_CODE, pinCode);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (App.getUserModel() == null) {
                setResult(RESULT_CANCELED);
                Toast.makeText(SimPinEntryActivity.this, "Invalid User Data.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The PIN is written to the slot's SIM info only when saving is enabled for that
                // slot, then the whole user model is persisted.
                if (simSlot == 0 && App.getUserModel().getSim1() != null && App.getUserModel().isSavePinSim1()) {
                    App.getUserModel().getSim1().getInfo().setSimPinCode(pinCode);
                    FirebaseHelper.saveUserModel(null);
                } else if (simSlot == 1 && App.getUserModel().isSavePinSim2() && App.getUserModel().getSim2() != null) {
                    App.getUserModel().getSim2().getInfo().setSimPinCode(pinCode);
                    FirebaseHelper.saveUserModel(null);
                }

                // Prefers the corrected number and falls back to the raw phone when the corrected
                // one is null or empty.
                String phone = !TextUtils.isEmpty(contact.getCorrectedPhoneNumber()) ? contact.getCorrectedPhoneNumber() : contact.getPhone();
                if (SimHelper.transferBalance(this, simSlot, phone, amount, pinCode)) {
                    // Logged only for paid users or right after an upgrade; resetting the flag
                    // limits the upgrade allowance to one transfer.
                    if (App.getUserModel().getPayment().isPaid() || userSubscribedJustNow) {
                        userSubscribedJustNow = false;
                        // A contact without a name is logged as a bare number transfer.
                        if (TextUtils.isEmpty(contact.getName())) {
                            FirebaseHelper.addLog(LogModel.newBalanceTransferNumber(amount, simSlot, phone, simOperator));
                        } else {
                            FirebaseHelper.addLog(LogModel.newBalanceTransferContact(amount, simSlot, contact.getName(), phone, simOperator));
                        }
                    }
                    SendCreditSuccessDialog dialog = SendCreditSuccessDialog.newInstance(contact);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The success dialog is added over the content view on the back stack, so back
                    // removes it; commitAllowingStateLoss avoids an exception if state was already
                    // saved.
                    transaction.add(android.R.id.content, dialog).addToBackStack(null).commitAllowingStateLoss();
                    setKeyboardVisible(false);
                    hideKeyboard();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sim_pin_entry);
        dialogHelper = new DialogHelper(this);
        // Registers before the first offline refresh so later network events also reach
        // onNetworkStatusUpdate.
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        // Set up before the user check so callbackManager exists even when the screen finishes at
        // once.
        setUpFaceBook();
        // Without a user model the rest of onCreate would dereference null, so the screen just
        // closes.
        if (App.getUserModel() == null) {
            finish();
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Send Credit Pin Entry")
                    .putCustomAttribute("userType", FirebaseHelper.getUserType()));
            if (getIntent() != null && getIntent().hasExtra(EXTRA_SIM_SLOT)) {
                // Slot defaults to 0 when the extra is missing.
                simSlot = getIntent().getIntExtra(EXTRA_SIM_SLOT, 0);
            }
            binding.layoutHome.setOnClickListener((v) -> finish());
            // Both extras are needed for transfer mode; with either missing the save-PIN row and
            // amount are hidden.
            if (getIntent() != null && getIntent().hasExtra(EXTRA_CONTACT_MODEL) && getIntent().hasExtra(EXTRA_AMOUNT)) {
                contact = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CONTACT_MODEL), ContactModel.class);
                amount = getIntent().getIntExtra(EXTRA_AMOUNT, 0);
            } else {
                isPinOnlyMode = true;
                binding.savePinLayout.setVisibility(View.GONE);
                binding.amountText.setVisibility(View.GONE);
            }
            // In PIN-only mode amount is still 0 and its text stays hidden.
            binding.amountText.setText(String.valueOf(amount));
            simOperator = "";

            // The operator comes from the slot's SIM info; with no SIM it stays empty, which
            // selects the 4-digit view.
            if (App.getUserModel().getSim1() != null && simSlot == 0) {
                simOperator = App.getUserModel().getSim1().getInfo().getOperator();
            } else if (simSlot == 1 && App.getUserModel().getSim2() != null) {
                simOperator = App.getUserModel().getSim2().getInfo().getOperator();
            }

            if ("mtn".equals(simOperator)) {
                isMTNOperator = true;
                pinEntryLength = 5;
                binding.pinEntry4View.setVisibility(View.GONE);
                binding.pinEntry5View.setVisibility(View.VISIBLE);
                pinEntryView = binding.pinEntry5View;
            } else {
                pinEntryView = binding.pinEntry4View;
            }
            // The digit count is formatted with Locale.ENGLISH so it is written with ASCII digits
            // whatever the device locale.
            String text = "\u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u062f\u062e\u0627\u0644 \u0631\u0642\u0645 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u0633\u0631\u064a \u0627\u0644\u0645\u0643\u0648\u0646 \u0645\u0646 "
                    + String.format(Locale.ENGLISH, "%d", isMTNOperator ? 5 : 4)
                    + " \u0623\u0631\u0642\u0627\u0645 \u0648 \u0627\u0644\u062e\u0627\u0635 \u0628\u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u0631\u0635\u064a\u062f";
            binding.pinEntryText.setText(text);

            // Enables the button only at exactly the required length; e.g. with "mtn" (5) a
            // 4-digit entry leaves it disabled at half opacity.
            pinEntryView.setOnPinEnteredListener(pin -> {
                if (pin.length() == pinEntryLength) {
                    binding.buttonRequest.setAlpha(1.0f);
                    binding.buttonRequest.setEnabled(true);
                } else {
                    binding.buttonRequest.setAlpha(0.5f);
                    binding.buttonRequest.setEnabled(false);
                }
            });

            // Starts checked only for paid users who enabled saving for this slot.
            binding.savePinCheckbox.setChecked(App.getUserModel().getPayment().isPaid() && (simSlot == 0 ? App.getUserModel().isSavePinSim1() : App.getUserModel().isSavePinSim2()));
            binding.savePinCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Paid users persist the choice; slot 1 is updated only when a second SIM
                    // exists.
                    if (App.getUserModel().getPayment().isPaid()) {
                        if (simSlot == 0) {
                            App.getUserModel().setSavePinSim1(isChecked);
                            FirebaseHelper.saveUserModel(null);
                        } else if (simSlot == 1 && App.getUserModel().getSim2() != null) {
                            App.getUserModel().setSavePinSim2(isChecked);
                            FirebaseHelper.saveUserModel(null);
                        }
                    } else {
                        // Unpaid users: the listener is detached while unchecking so this revert
                        // does not re-enter it, then the upgrade warning opens.
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(false);
                        buttonView.setOnCheckedChangeListener(this);
                        showUpgradeWarning();
                    }
                }
            });

            // Prefills a saved, non-empty PIN for the slot; slot 0 also requires the paid flag.
            if (simSlot == 0 && App.getUserModel().isSavePinSim1() && App.getUserModel().getPayment().isPaid() && App.getUserModel().getSim1() != null && !TextUtils.isEmpty(App.getUserModel().getSim1().getInfo().getSimPinCode())) {
                pinEntryView.setText(App.getUserModel().getSim1().getInfo().getSimPinCode());
            } else if (simSlot == 1 && App.getUserModel().isSavePinSim2() && App.getUserModel().getSim2() != null && !TextUtils.isEmpty(App.getUserModel().getSim2().getInfo().getSimPinCode())) {
                pinEntryView.setText(App.getUserModel().getSim2().getInfo().getSimPinCode());
            }

            // Loads the operator credit number with no callback.
            FirebaseHelper.loadOperatorCreditNumber(null);
            setupUpgradeWarningDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        int inputTextLength = pinEntryView.getText().toString().length();
        if (actionId == EditorInfo.IME_ACTION_DONE && inputTextLength == pinEntryLength) {
            result = true;
            // onClickRequest does not read its view argument, so null is passed.
            onClickRequest(null);
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent networkStatusEvent) {
        // Guards against events arriving before the layout is bound.
        if (binding != null) {
            refreshAppOfflineState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button finishes the screen; every item is reported as handled.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the button that onStop hides.
        binding.buttonRequest.setVisibility(View.VISIBLE);
        if (isUpgradeStarted && FirebaseHelper.getAccountModel() != null) {
            // Only the first resume after the upgrade screen turns saving the PIN on.
            isUpgradeStarted = false;
            // Fetches fresh user data so the paid flag reflects the upgrade; with null data
            // nothing changes.
            FirebaseHelper.getUserData(false, data -> {
                if (data != null) {
                    App.setUserModel(data);
                    if (simSlot == 0 && App.getUserModel().getSim1() != null) {
                        App.getUserModel().setSavePinSim1(true);
                        FirebaseHelper.saveUserModel(null);
                    } else if (simSlot == 1 && App.getUserModel().getSim2() != null) {
                        App.getUserModel().setSavePinSim2(true);
                        FirebaseHelper.saveUserModel(null);
                    }
                    // If this changes the checkbox state, its listener runs: paid users re-save
                    // the flag, unpaid users are unchecked again and see the warning.
                    binding.savePinCheckbox.setChecked(App.getUserModel().getPayment().isPaid());
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hidden while stopped and shown again in onResume.
        binding.buttonRequest.setVisibility(View.GONE);
    }

    public void refreshAppOfflineState() {
        // UiUtil gets the offline indicator line and the root view to update.
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }

    /**
     * Saves the user, then sets the favourite services and replaces the App user model with the
     * returned data; the progress dialog is dismissed on every path.
     */
    public void saveUserDataAfterRegister() {
        FirebaseHelper.saveUser(App.getUserModel(), new MySimpleCallBack() {
            @Override
            public void onResponse(SimpleResult result) {
                if (result.isSuccessful()) {
                    FirebaseHelper.set3FavoriteServices(new MyDataCallBack<UserModel>(UserModel.class) {
                        @Override
                        public void onResponse(Result<UserModel> result) {
                            if (result.isSuccessful()) {
                                App.setUserModel(result.getData());
                            } else {
                                Toast.makeText(SimPinEntryActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            }
                            dialogHelper.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(SimPinEntryActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    dialogHelper.dismiss();
                }
            }
        });
    }

    /**
     * On login success it shows progress, requests the email field, reads the current profile,
     * signs out of Facebook and then looks up a linked account by Facebook id.
     */
    public void setUpFaceLoginDialog() {
        facebookLoginDialogSimple = FacebookLoginDialogSimple.newInstance(this).setFacebookCallback(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookLoginDialogSimple.dismiss();
                dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    // Without a current profile there is no name or id to use, so the flow stops
                    // and signs out.
                    if (Profile.getCurrentProfile() == null) {
                        dialogHelper.dismiss();
                        Toast.makeText(SimPinEntryActivity.this, R.string.error_getting_fecebook_account, Toast.LENGTH_SHORT).show();
                        LoginManager.getInstance().logOut();
                    } else {
                        // Email is empty when the Graph response object is null.
                        String email = object != null ? object.optString("email") : "";
                        String name = Profile.getCurrentProfile().getName();
                        String fbid = Profile.getCurrentProfile().getId();
                        String photoUrl = Profile.getCurrentProfile().getProfilePictureUri(400, 400).toString();
                        AccountModel accountModel = new AccountModel(name, email, null, "facebook");
                        accountModel.setPhotoUrl(photoUrl);
                        // Signs out only after name, id and photo have been copied into local
                        // values.
                        logoutFacebook();
                        FirebaseHelper.getFacebookAccount(fbid, new MyDataCallBack<AccountModel>(AccountModel.class) {
                            @Override
                            public void onResponse(Result<AccountModel> fbResult) {
                                // A network error ends the flow without registering or linking.
                                if (fbResult.isNetworkError()) {
                                    dialogHelper.dismiss();
                                    Toast.makeText(SimPinEntryActivity.this, R.string.network_problem, Toast.LENGTH_SHORT).show();
                                } else {
                                    // No linked account: register one, store it in FirebaseHelper
                                    // and preferences, then save the user.
                                    if (!fbResult.isSuccessful() || fbResult.getData() == null) {
                                        FirebaseHelper.facebookLogin(fbid, accountModel, new MyDataCallBack<AccountModel>(AccountModel.class) {
                                            @Override
                                            public void onResponse(Result<AccountModel> result) {
                                                if (result.isSuccessful()) {
                                                    FirebaseHelper.setAccountModel(result.getData());
                                                    PreferencesHelper.setAccountModel(result.getData());
                                                    FirebaseHelper.saveUser(App.getUserModel(), new MySimpleCallBack() {
                                                        @Override
                                                        public void onResponse(SimpleResult result) {
                                                            dialogHelper.dismiss();
                                                        }
                                                    });
                                                } else {
                                                    Toast.makeText(SimPinEntryActivity.this, R.string.login_error_fb_account_associated_with_other_account, Toast.LENGTH_LONG).show();
                                                }
                                                dialogHelper.dismiss();
                                            }
                                        });
                                    } else {
                                        // An existing account needs confirmation: back clears the
                                        // stored account, while the action button adopts it and
                                        // loads its data, registering the user data when none
                                        // exists.
                                        ActionConfirmationDialog dialog = UiUtil.facebookActionConfirmDialog(SimPinEntryActivity.this);
                                        if (dialog != null) {
                                            dialog.onBackButtonClick((v) -> {
                                                FirebaseHelper.setAccountModel(null);
                                                PreferencesHelper.setAccountModel(null);
                                            });
                                            dialog.onActionButtonClick((v) -> {
                                                FirebaseHelper.setAccountModel(fbResult.getData());
                                                PreferencesHelper.setAccountModel(fbResult.getData());
                                                dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                                                FirebaseHelper.loadDataAfterLogin((data) -> {
                                                    if (data == null) {
                                                        saveUserDataAfterRegister();
                                                    } else {
                                                        dialogHelper.dismiss();
                                                    }
                                                });
                                            });
                                            // Progress is dismissed once the confirmation dialog
                                            // is up; the action button shows it again.
                                            dialogHelper.dismiss();
                                        } else {
                                            dialogHelper.dismiss();
                                            Toast.makeText(SimPinEntryActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                // Asks the Graph request only for the email field, and executeAsync delivers the
                // result to the callback above.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                facebookLoginDialogSimple.dismiss();
                Toast.makeText(SimPinEntryActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }).show();
    }
}
