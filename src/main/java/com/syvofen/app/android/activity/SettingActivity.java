/*
 * Runs the settings screen: it shows the user's SIMs and the default SIM, the app-update and
 * offline states, a Facebook sign-in block, and per-SIM switches and editable numbers tied to the
 * user model. onCreate reads the app's user model, builds the view through initializeView, wires
 * the clicks, then starts two subscription checks whose callbacks share the firstCheckDone and
 * sendCreditEnabled flags. A Facebook sign-in goes from the hidden login button through
 * handleFaceBookData into Firebase. It then either reloads the user or registers a new one through
 * saveUserDataAfterRegister, and rebuilds the view. Changes to switches and numbers are written
 * back through FirebaseHelper.saveUserModel.
 */
package com.syvofen.app.android.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelStartEvent;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.ActivitySettingBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.ActionConfirmationDialog;
import com.syvofen.app.android.fragment.LogoutDialog;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.FacebookHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.Sim;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_PERMISSION_PHONE_STATE = 12;
    /**
     * Request code for UpgradeOfferActivity; onActivityResult opens LogsActivity only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_UPGRADE_ACCOUNT = 21;

    public ActivitySettingBinding binding;
    FacebookHelper facebookHelper;
    DialogHelper dialogHelper;

    private UserModel userModel;
    /**
     * Selected slot, 0 for SIM1 or 1 for SIM2; onClick keeps it and PreferencesHelper in step.
     */
    private int defaultSimSlot;

    /**
     * Both flags are shared by the two checkSimForSubscription callbacks, one per SIM, so the
     * order in which those callbacks arrive affects the outcome.
     */
    boolean firstCheckDone = false;
    boolean sendCreditEnabled = false;

    /**
     * Hides a SIM's save-PIN row when its operator subscription has no send-credit template, and
     * hides the shared block when neither SIM has one. Example: SIM1's callback has a template, so
     * sendCreditEnabled becomes true and firstCheckDone becomes true. SIM2's callback then finds
     * none, hides its own row, and leaves the shared block visible because sendCreditEnabled is
     * still true. If both callbacks find none, the second one sees firstCheckDone true and
     * sendCreditEnabled false, and hides saveSimPinLayouts.
     */
    private void checkSimForSubscription(Sim sim, final View layoutView) {
        if (sim != null) {
            // The Firebase callback may arrive off the main thread, so every view and flag change
            // is posted with runOnUiThread.
            FirebaseHelper.getSubscription(sim.getInfo().getOperator(), sim.getActiveSubscription(), snapshot -> runOnUiThread(() -> {
                if (snapshot != null && snapshot.getModel() != null && !TextUtils.isEmpty(snapshot.getModel().getSendCreditTemplate())) {
                    sendCreditEnabled = true;
                } else {
                    layoutView.setVisibility(View.GONE);
                    if (firstCheckDone && !sendCreditEnabled) {
                        binding.saveSimPinLayouts.setVisibility(View.GONE);
                    }
                    // Reset after the shared-layout test so a later callback reads this SIM's
                    // result rather than the other SIM's.
                    sendCreditEnabled = false;
                }
                if (!firstCheckDone) {
                    firstCheckDone = true;
                }
            }));
        } else {
            layoutView.setVisibility(View.GONE);
            // A missing SIM is a check done without sending credit, so the other SIM's callback
            // alone decides the shared layout.
            firstCheckDone = true;
        }
    }

    /**
     * Looks up whether this Facebook id already has an account. On a network error it only shows a
     * toast. For an existing account it asks the user to confirm before adopting it. Otherwise it
     * creates the account through facebookLogin. Both the adopt and create paths end in
     * loadDataAfterLogin, which either rebuilds the view or registers a fresh user.
     */
    private void handleFaceBookData(final String id, final AccountModel account) {
        dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
        FirebaseHelper.getFacebookAccount(id, new MyDataCallBack<AccountModel>(AccountModel.class) {
            @Override
            public void onResponse(Result<AccountModel> result) {
                if (result.isNetworkError()) {
                    dialogHelper.dismiss();
                    Toast.makeText(SettingActivity.this, R.string.network_problem, Toast.LENGTH_SHORT).show();
                } else if (result.isSuccessful() && result.getData() != null) {
                    // A null dialog is reported as an unknown error and the flow stops.
                    ActionConfirmationDialog dialog = UiUtil.facebookActionConfirmDialog(SettingActivity.this);
                    if (dialog == null) {
                        dialogHelper.dismiss();
                        Toast.makeText(SettingActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        dialog.onBackButtonClick(dialog1 -> {
                            // Backing out clears the account model in both Firebase and
                            // preferences, so the screen stays in the anonymous state.
                            FirebaseHelper.setAccountModel(null);
                            PreferencesHelper.setAccountModel(null);
                        });
                        dialog.onActionButtonClick(dialog1 -> {
                            FirebaseHelper.setAccountModel(result.getData());
                            PreferencesHelper.setAccountModel(result.getData());
                            // The wait dialog is shown again here because the dismiss at the end
                            // of onResponse has already closed it. Either the else branch below or
                            // saveUserDataAfterRegister closes it once loading finishes.
                            dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                            FirebaseHelper.loadDataAfterLogin(userModel -> {
                                if (userModel == null) {
                                    // A null user model after login means no user data is stored
                                    // for this account yet, so the current local model is saved as
                                    // a new registration.
                                    saveUserDataAfterRegister();
                                } else {
                                    initializeView();
                                    dialogHelper.dismiss();
                                }
                            });
                        });
                    }
                } else {
                    FirebaseHelper.facebookLogin(id, account, new MyDataCallBack<AccountModel>(AccountModel.class) {
                        @Override
                        public void onResponse(Result<AccountModel> result) {
                            if (result.isSuccessful()) {
                                FirebaseHelper.setAccountModel(result.getData());
                                PreferencesHelper.setAccountModel(result.getData());
                                FirebaseHelper.loadDataAfterLogin(userModel -> {
                                    if (userModel == null) {
                                        saveUserDataAfterRegister();
                                    } else {
                                        initializeView();
                                        dialogHelper.dismiss();
                                    }
                                });
                            } else {
                                // On failure, no account model is stored and the view is not
                                // rebuilt.
                                Toast.makeText(SettingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                // Runs after whichever branch ran, so the wait dialog is already closed while the
                // confirmation dialog or the facebookLogin request is pending.
                dialogHelper.dismiss();
            }
        });
    }

    private void initializeView() {
        // A sign-in from this screen replaces the app's user model; the view follows the new one.
        userModel = App.getUserModel();
        // Without valid dual-SIM data, the stored default is forced to whichever SIM exists. When
        // both exist, the second check runs last, so slot 1 wins.
        if (!App.isDualAndValidData()) {
            if (userModel.getSim1() != null) {
                PreferencesHelper.setDefaultSimSlot(0);
            }
            if (userModel.getSim2() != null) {
                PreferencesHelper.setDefaultSimSlot(1);
            }
        }
        if (App.isAppNeedUpdate()) {
            binding.layoutAppUpdated.setVisibility(View.GONE);
            binding.layoutAppNeedUpdate.setVisibility(View.VISIBLE);
        } else {
            binding.layoutAppUpdated.setVisibility(View.VISIBLE);
            binding.layoutAppNeedUpdate.setVisibility(View.GONE);
        }
        refreshAppOfflineState();
        // Each SIM block is shown only when App reports that slot's SIM and data as ready;
        // otherwise the block keeps its layout visibility.
        if (App.isSimAndDataReady(1)) {
            binding.secondSimLayout.setVisibility(View.VISIBLE);
            binding.layoutSpace.setVisibility(View.VISIBLE);
            binding.textPhoneSim2.setText(userModel.getSim2().getInfo().getSimNumber());
            binding.imageSim2Icon.setImageResource(OperatorConstant.getLogoByOperatorName(userModel.getSim2().getInfo().getOperator()));
        }
        if (App.isSimAndDataReady(0)) {
            binding.firstSimLayout.setVisibility(View.VISIBLE);
            binding.textPhoneSim1.setText(userModel.getSim1().getInfo().getSimNumber());
            binding.imageSim1Icon.setImageResource(OperatorConstant.getLogoByOperatorName(userModel.getSim1().getInfo().getOperator()));
        }

        // The highlight always starts on SIM1. setUpListener's posted click then moves it to the
        // stored default slot.
        binding.layoutSim1.setAlpha(1);
        binding.layoutSim2.setAlpha(0.3f);
        binding.iconSelected1.setVisibility(View.VISIBLE);
        binding.iconSelected2.setVisibility(View.GONE);

        // Both buttons hide the inline upgrade warning; only moreButton also logs the event and
        // opens the upgrade offer, expecting a result.
        binding.upgradeWarningDialog.cancelButton.setOnClickListener(v -> binding.upgradeWarningDialog.getRoot().setVisibility(View.GONE));

        binding.upgradeWarningDialog.moreButton.setOnClickListener(v -> {
            Answers.getInstance().logLevelStart(new LevelStartEvent());
            startActivityForResult(new Intent(this, UpgradeOfferActivity.class), REQUEST_UPGRADE_ACCOUNT);
            binding.upgradeWarningDialog.getRoot().setVisibility(View.GONE);
        });

        setupFacebookUi();
        setupSimPinSaveLayout();
    }

    /**
     * The posted performClick runs after the current message, so onCreate finishes first. It goes
     * through onClick, which both highlights the stored slot and writes it back. A stored value
     * other than 0 or 1 triggers no click and leaves SIM1 highlighted.
     */
    private void setUpListener() {
        binding.layoutHome.setOnClickListener(this);
        binding.layoutLogout.setOnClickListener(this);
        binding.layoutFacebookPage.setOnClickListener(this);
        binding.facebookLoginButton.setOnClickListener(this);
        binding.layoutUpdateAppAction.setOnClickListener(this);

        binding.layoutSim1.setOnClickListener(this);
        binding.layoutSim2.setOnClickListener(this);
        defaultSimSlot = PreferencesHelper.getDefaultSimSlot();
        if (defaultSimSlot == 0) {
            binding.layoutSim1.post(() -> binding.layoutSim1.performClick());
        } else if (defaultSimSlot == 1) {
            binding.layoutSim2.post(() -> binding.layoutSim2.performClick());
        }
    }

    /**
     * The hidden button carries the Facebook login; the visible button forwards its click to it in
     * onClick. Results return through onActivityResult into the helper's callback manager.
     */
    private void setupFacebookLogin() {
        facebookHelper.setupFacebookLogin(binding.facebookLoginButtonHidden, new FacebookHelper.FacebookLoginInterface() {
            @Override
            public void onData(String id, AccountModel account) {
                handleFaceBookData(id, account);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A signed-in user sees the Facebook photo and name loaded from the stored account model;
     * everyone else sees the anonymous block.
     */
    private void setupFacebookUi() {
        if (FirebaseHelper.isFacebookLogin()) {
            Glide.with(this).load(FirebaseHelper.getAccountModel().getPhotoUrl()).into(binding.imageProfile);
            binding.textFacebookName.setText(FirebaseHelper.getAccountModel().getName());
            binding.layoutRegisteredUser.setVisibility(View.VISIBLE);
            binding.layoutAnonymousUser.setVisibility(View.GONE);
        } else {
            binding.layoutRegisteredUser.setVisibility(View.GONE);
            binding.layoutAnonymousUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each present SIM gets a save-PIN switch. It shows as checked only when the saved flag is set
     * and the payment is marked paid. Each SIM whose number and data are ready also gets a number
     * row, filled from Firebase SIM data.
     */
    private void setupSimPinSaveLayout() {
        if (userModel.getSim1() != null) {
            binding.savePinSim1Layout.setVisibility(View.VISIBLE);
            binding.switchSim1SavePin.setChecked(userModel.isSavePinSim1() && userModel.getPayment().isPaid());
            binding.switchSim1SavePin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only paid users may change the flag; the whole user model is saved after
                    // each change.
                    if (userModel.getPayment().isPaid()) {
                        userModel.setSavePinSim1(isChecked);
                        FirebaseHelper.saveUserModel(null);
                    } else {
                        // The listener is detached before the switch is reset so that
                        // setChecked(false) does not call back into this listener. It is then
                        // reattached as this same anonymous listener.
                        binding.switchSim1SavePin.setOnCheckedChangeListener(null);
                        binding.switchSim1SavePin.setChecked(false);
                        binding.switchSim1SavePin.setOnCheckedChangeListener(this);

                        showUpgradeWarning();
                    }
                }
            });
        }
        if (userModel.getSim2() != null) {
            binding.savePinSim2Layout.setVisibility(View.VISIBLE);
            binding.switchSim2SavePin.setChecked(userModel.isSavePinSim2() && userModel.getPayment().isPaid());
            binding.switchSim2SavePin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (userModel.getPayment().isPaid()) {
                        userModel.setSavePinSim2(isChecked);
                        FirebaseHelper.saveUserModel(null);
                    } else {
                        binding.switchSim2SavePin.setOnCheckedChangeListener(null);
                        binding.switchSim2SavePin.setChecked(false);
                        binding.switchSim2SavePin.setOnCheckedChangeListener(this);

                        showUpgradeWarning();
                    }
                }
            });
        }
        // When the stored SIM data has the same serial as the card now in slot 0, the number is
        // treated as confirmed: it gets one color and editing is disabled. Otherwise it gets
        // another color and becomes tappable to edit. With no stored data, the row is left as is.
        if (App.isSimAndDataReady(0)) {
            FirebaseHelper.getSimData(userModel.getSim1().getInfo().getSimNumber(), model -> {
                        if (model != null && model.getSimSerial().equals(App.getTelephonyHelper().getSimSerialBySlot(0))) {
                            binding.textNumber1.setTextColor(Color.parseColor("#f56d53"));
                            binding.editNumber1.setText(model.getSimNumber());
                            binding.textNumber1.setEnabled(false);
                        } else if (model != null) {
                            binding.textNumber1.setTextColor(Color.parseColor("#4e394c"));
                            // Each tap installs new save and cancel listeners, replacing the
                            // previous ones, and reloads the edit field from the stored SIM data.
                            binding.textNumber1.setOnClickListener(view -> {
                                binding.editNumber1.setText(model.getSimNumber());
                                binding.textNumber1.setVisibility(View.GONE);
                                binding.editNumber1.setVisibility(View.VISIBLE);
                                binding.layoutSaveCancelSim1.setVisibility(View.VISIBLE);
                                binding.textSaveSim1.setOnClickListener(view1 -> {
                                    String number = binding.editNumber1.getText().toString();
                                    // An invalid number keeps the editor open and only shows a
                                    // toast, so nothing is saved.
                                    if (MiscUtil.isValidNumber(number)) {
                                        binding.editNumber1.setVisibility(View.GONE);
                                        binding.layoutSaveCancelSim1.setVisibility(View.GONE);
                                        binding.textNumber1.setVisibility(View.VISIBLE);
                                        userModel.getSim1().getInfo().setSimNumber(number);
                                        binding.textPhoneSim1.setText(number);
                                        // For SIM1, the change is written to Firebase only when an
                                        // account model exists; otherwise it stays in the
                                        // in-memory user model.
                                        if (FirebaseHelper.getAccountModel() != null) {
                                            FirebaseHelper.saveUserModel(null);
                                        }
                                    } else {
                                        Toast.makeText(SettingActivity.this, R.string.incorrect_number_provided, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                binding.textCancelSim1.setOnClickListener(view1 -> {
                                    binding.editNumber1.setVisibility(View.GONE);
                                    binding.layoutSaveCancelSim1.setVisibility(View.GONE);
                                    binding.textNumber1.setVisibility(View.VISIBLE);
                                });
                            });
                        }
                    }
            );
        }
        if (App.isSimAndDataReady(1)) {
            // The SIM2 number is trimmed before the lookup; the SIM1 lookup above uses the number
            // as stored.
            FirebaseHelper.getSimData(userModel.getSim2().getInfo().getSimNumber().trim(), model -> {
                if (model != null && model.getSimSerial().equals(App.getTelephonyHelper().getSimSerialBySlot(1))) {
                    binding.texNumber2.setTextColor(Color.parseColor("#f56d53"));
                    binding.editNumber2.setText(model.getSimNumber());
                    binding.texNumber2.setEnabled(false);
                } else if (model != null) {
                    binding.texNumber2.setTextColor(Color.parseColor("#4e394c"));
                    binding.texNumber2.setOnClickListener(view -> {
                        binding.editNumber2.setText(model.getSimNumber());
                        binding.texNumber2.setVisibility(View.GONE);
                        binding.editNumber2.setVisibility(View.VISIBLE);
                        binding.layoutSaveCancelSim2.setVisibility(View.VISIBLE);
                        binding.textSaveSim2.setOnClickListener(view1 -> {
                            String number = binding.editNumber2.getText().toString();
                            if (MiscUtil.isValidNumber(number)) {
                                binding.editNumber2.setVisibility(View.GONE);
                                binding.layoutSaveCancelSim2.setVisibility(View.GONE);
                                binding.texNumber2.setVisibility(View.VISIBLE);
                                userModel.getSim2().getInfo().setSimNumber(number);
                                binding.textPhoneSim2.setText(number);
                                // Unlike SIM1, a valid SIM2 number is saved with no account-model
                                // check.
                                FirebaseHelper.saveUserModel(null);
                            } else {
                                Toast.makeText(SettingActivity.this, R.string.incorrect_number_provided, Toast.LENGTH_SHORT).show();
                            }
                        });
                        binding.textCancelSim2.setOnClickListener(view1 -> {
                            binding.editNumber2.setVisibility(View.GONE);
                            binding.layoutSaveCancelSim2.setVisibility(View.GONE);
                            binding.texNumber2.setVisibility(View.VISIBLE);
                        });
                    });
                }
            });
        }
    }

    /**
     * Logs the same analytics event as the upgrade button, then shows the inline warning whose
     * buttons initializeView wired.
     */
    private void showUpgradeWarning() {
        Answers.getInstance().logLevelStart(new LevelStartEvent());
        binding.upgradeWarningDialog.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every other result, including an upgrade that did not return RESULT_OK, goes to the
        // Facebook callback manager.
        if (requestCode == REQUEST_UPGRADE_ACCOUNT && resultCode == RESULT_OK) {
            startActivity(new Intent(this, LogsActivity.class));
        } else {
            facebookHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Both SIM cases change the highlight and persist the slot at once, so the choice survives
        // leaving the screen.
        switch (view.getId()) {
            case R.id.facebook_login_button:
                binding.facebookLoginButtonHidden.performClick();
                break;
            case R.id.layout_facebook_page:
                MiscUtil.openFacebookPage(this);
                break;
            case R.id.layout_home:
                finish();
                break;
            case R.id.layout_logout:
                LogoutDialog.newInstance(this).show();
                break;
            case R.id.layout_sim1:
                defaultSimSlot = 0;
                binding.layoutSim1.setAlpha(1f);
                binding.layoutSim2.setAlpha(0.3f);
                binding.iconSelected1.setVisibility(View.VISIBLE);
                binding.iconSelected2.setVisibility(View.GONE);
                PreferencesHelper.setDefaultSimSlot(defaultSimSlot);
                break;
            case R.id.layout_sim2:
                defaultSimSlot = 1;
                binding.layoutSim2.setAlpha(1f);
                binding.layoutSim1.setAlpha(0.3f);
                binding.iconSelected2.setVisibility(View.VISIBLE);
                binding.iconSelected1.setVisibility(View.GONE);
                PreferencesHelper.setDefaultSimSlot(defaultSimSlot);
                break;
            case R.id.layout_update_app_action:
                MiscUtil.openAppOnPlaystore(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // Registered before the user-model check, so onDestroy's unregister also pairs with it
        // when the activity finishes early.
        EventBus.getDefault().register(this);
        dialogHelper = new DialogHelper(this);
        facebookHelper = new FacebookHelper(this);

        setupFacebookLogin();

        // Facebook login is set up before the user model is checked. When the model is null, the
        // activity finishes without building the view. The listeners come after initializeView, so
        // the stored default slot they apply is the one initializeView may have forced.
        userModel = App.getUserModel();
        if (userModel == null) {
            finish();
        } else {
            initializeView();
            setUpListener();
            // Both checks start after the listeners are wired. Their callbacks may hide the
            // save-PIN rows that setupSimPinSaveLayout has just shown.
            checkSimForSubscription(userModel.getSim1(), binding.savePinSim1Layout);
            checkSimForSubscription(userModel.getSim2(), binding.savePinSim2Layout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the dialog helper here keeps a pending Firebase callback from dismissing a
        // dialog after the activity has gone.
        if (dialogHelper != null) {
            dialogHelper.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the offline banner can be updated directly; the binding
     * check covers events that arrive before setContentView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        if (binding != null) {
            refreshAppOfflineState();
        }
    }

    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }

    /**
     * Stores the current user model as a new user, then sets the three favorite services. On
     * success it adopts the returned model as the app's user and rebuilds the view. Every path
     * closes the wait dialog reopened by the Facebook flow.
     */
    public void saveUserDataAfterRegister() {
        FirebaseHelper.saveUser(userModel, new MySimpleCallBack() {
            @Override
            public void onResponse(SimpleResult result) {
                if (result.isSuccessful()) {
                    FirebaseHelper.set3FavoriteServices(new MyDataCallBack<UserModel>(UserModel.class) {
                        @Override
                        public void onResponse(Result<UserModel> result) {
                            if (result.isSuccessful()) {
                                App.setUserModel(result.getData());
                                SettingActivity.this.initializeView();
                            } else {
                                Toast.makeText(SettingActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            }
                            dialogHelper.dismiss();
                        }
                    });
                } else {
                    // The first save failed, so the favorites step is skipped and the server
                    // message is shown.
                    Toast.makeText(SettingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    dialogHelper.dismiss();
                }
            }
        });
    }

}
