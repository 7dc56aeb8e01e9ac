/*
 * Lets the user pick a SIM slot, confirm that slot's phone number, prove the number belongs to the
 * SIM, then enter a PIN and send a fixed credit transfer to an operator payment number. onCreate
 * fills the slot tabs and the number field and asks Firebase which slots have a send-credit
 * template. The Next button opens UpgradeConfirmDialog, whose confirm path checks ownership by a
 * stored serial match, by the exception serial list, or by a Sinch flash call before
 * afterSimVerified launches SimPinEntryActivity. onActivityResult takes the PIN, makes the
 * transfer and records a pending payment. simSlot, the two per-slot numbers and the two
 * subscription flags are shared by all of these steps.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.ActivityUpgradeSimEntryBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.UpgradeConfirmDialog;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.helper.SimHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.OperatorCreditNumberModel;
import com.syvofen.app.android.model.PendingPaymentModel;
import com.syvofen.app.android.model.Sim;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;
import com.sinch.verification.InitiationResult;
import com.sinch.verification.InvalidInputException;
import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.SinchVerification;
import com.sinch.verification.VerificationListener;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen for upgrading by paying from one of the device's SIMs; it handles its own clicks for the
 * Next button, both SIM tabs and the home area.
 */
public class UpgradeSimEntryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the CALL_PHONE and READ_CALL_LOG request made by missCallVerification and
     * matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL_PERMISSIONS = 21;
    /**
     * Intent extra whose value, if present, is put into the phone field in onCreate.
     */
    private static final String EXTRA_NUMBER = "number";
    /**
     * Request code for SimPinEntryActivity, started by afterSimVerified; onActivityResult acts
     * only on this code with RESULT_OK.
     */
    public static final int REQUEST_PIN_ENTRY = 31;
    ActivityUpgradeSimEntryBinding binding;
    DialogHelper progressDialog;
    /**
     * Number typed for each slot, kept so that switching tabs puts back what was typed for that
     * slot; afterTextChanged writes whichever one matches simSlot.
     */
    String sim2Number;
    String sim1Number;
    /**
     * Selected slot: 0 is SIM1, 1 is SIM2, and -1 means none is chosen yet. Because
     * afterTextChanged tests only for 0, text typed while the value is -1 is stored in sim2Number.
     */
    private int simSlot = -1;
    /**
     * Both flags are read and set by the subscription callbacks in checkSimForSubscription to tell
     * the first result from the second.
     */
    boolean subscriptionChecked = false;
    boolean sendCreditTemplateFound = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled PIN screen or any other request code is ignored.
        if (requestCode == REQUEST_PIN_ENTRY && resultCode == RESULT_OK) {
            String pin = SimPinEntryActivity.getPinCode(data);
            if (!TextUtils.isEmpty(pin)) {
                // Any slot other than 0 reads the SIM2 operator, and that key picks both the list
                // of payment numbers and the amount.
                String operatorKey = simSlot == 0 ? App.getTelephonyHelper().getSim1Operator() : App.getTelephonyHelper().getSim2Operator();
                List<OperatorCreditNumberModel> operatorCreditNumbers = App.getOperatorCreditNumbers(operatorKey);
                if (operatorCreditNumbers.size() > 0) {
                    // The recipient is picked at random. If it equals the last recipient, one more
                    // random draw is made and that result is kept even if it is the same number
                    // again.
                    String number = operatorCreditNumbers.get((new Random().nextInt(operatorCreditNumbers.size()))).getNumber();
                    if (number.equals(App.getUserModel().getLastPaymentRecipientNumber())) {
                        number = operatorCreditNumbers.get((new Random().nextInt(operatorCreditNumbers.size()))).getNumber();
                    }

                    // The connectivity check comes before any state is written, so an offline
                    // attempt leaves the stored last recipient unchanged.
                    if (!MiscUtil.hasConnectivity(this)) {
                        UiUtil.showWarningDialog(this, getString(R.string.upgrade_internet_connection_error));
                        return;
                    }

                    // The recipient is saved before the transfer is tried, so it is recorded even
                    // when transferBalance returns false.
                    App.getUserModel().setLastPaymentRecipientNumber(number);
                    FirebaseHelper.saveUserModel(null);
                    // The amount is 500 when the operator key is "mtn" and 5 for every other key.
                    int amount = "mtn".equals(operatorKey) ? 500 : 5;

                    Answers.getInstance().logPurchase(new PurchaseEvent());

                    // The log entry, the payment operator and slot, and the pending-payment record
                    // are written only when transferBalance returns true.
                    if (SimHelper.transferBalance(this, simSlot, number, amount, pin)) {
                        FirebaseHelper.addLog(LogModel.newPaymentPending(simSlot, operatorKey));
                        App.getUserModel().getPayment().setOperator(operatorKey);
                        App.getUserModel().getPayment().setSimSlot(simSlot);
                        FirebaseHelper.saveUserModel(null);

                        PendingPaymentModel model = new PendingPaymentModel();
                        // The number comes from the stored SIM info, which afterSimVerified set to
                        // the number typed in the field.
                        model.setNumber(simSlot == 0 ? App.getUserModel().getSim1().getInfo().getSimNumber() : App.getUserModel().getSim2().getInfo().getSimNumber());
                        model.setOperator(operatorKey);
                        model.setSimSlot(simSlot);
                        model.setName(FirebaseHelper.getAccountModel().getName());
                        model.setUserId(FirebaseHelper.getUid());
                        model.setEmail(FirebaseHelper.getAccountModel().getEmail());
                        model.setPaymentRecipientNumber(number);

                        // On success the screen closes with RESULT_OK. On failure a toast is
                        // shown, the progress dialog is dismissed and the screen stays open.
                        FirebaseHelper.addPendingPayment(model, new MySimpleCallBack() {
                            @Override
                            public void onResponse(SimpleResult response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(UpgradeSimEntryActivity.this, R.string.upgrade_payment_sent_message, Toast.LENGTH_LONG).show();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(UpgradeSimEntryActivity.this, R.string.network_problem, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    // With no payment numbers known for this operator, the list is requested again
                    // so that a later PIN entry can find it.
                    FirebaseHelper.loadOperatorCreditNumber(null);
                    Toast.makeText(this, R.string.operator_payment_number_not_added, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                String phoneNumber = binding.editTextPhone.getText().toString();
                // onClick is also called directly from the Done key, so an empty field is checked
                // here even though the button is disabled for such input.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(this, "ادخل الرقم المراد إرسال الرصيد إليه:", Toast.LENGTH_SHORT).show();
                    return;
                }
                /**
                 * If the entered number is not known to belong to the SIM in the selected slot,
                 * it goes through miss-call verification.
                 */
                ContactModel model = new ContactModel();
                model.setPhone(phoneNumber);
                // The dialog shows the typed number. Its confirm and balance callbacks both use
                // the slot selected at the time they run.
                final UpgradeConfirmDialog upgradeConfirmDialog = UpgradeConfirmDialog.newInstance(model);
                upgradeConfirmDialog.setListener(new UpgradeConfirmDialog.UpgradeDialogListener() {
                    @Override public void onCheckBalanceClick() {
                        SimHelper.checkBalance(UpgradeSimEntryActivity.this, simSlot);
                    }

                    @Override public void onConfirmClick() {
                        // The progress dialog stays open until afterSimVerified, a verification
                        // failure or a denied permission dismisses it.
                        progressDialog.show(null, getString(R.string.please_wait), false);
                        final String phone = binding.editTextPhone.getText().toString();
                        MiscUtil.getInternationFormattedNumber(phone);
                        // A SIM whose serial is on the exception list skips the ownership lookup
                        // entirely.
                        if (OperatorConstant.ExceptionSerialNumbers.contains(App.getTelephonyHelper().getSimSerialBySlot(simSlot))) {
                            afterSimVerified();
                        } else {
                            // The number counts as verified when Firebase already holds SIM data
                            // for it with the same serial as the SIM in the chosen slot. A missing
                            // record or a different serial leads to flash-call verification.
                            FirebaseHelper.getSimData(phone, simData -> {
                                if (simData != null && simData.getSimSerial().equals(App.getTelephonyHelper().getSimSerialBySlot(simSlot))) {
                                    afterSimVerified();
                                } else {
                                    missCallVerification();
                                }
                            });
                        }
                    }
                });
                upgradeConfirmDialog.show(this);
                // The keyboard is hidden both through the activity and through the field itself.
                UiUtil.hideKeyboard(this);
                UiUtil.hideKeyboard(this, binding.editTextPhone);
                break;

            default:
                // Each tab highlights itself, dims the other and loads that slot's saved number
                // into the field. Setting the text triggers afterTextChanged, which stores the
                // number again and updates the Next button.
                if (v.getId() == R.id.layout_sim1) {
                    simSlot = 0;
                    binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
                    binding.imageLogo1.setColorFilter(Color.parseColor("#4e394c"));
                    binding.textSim1.setTextColor(Color.WHITE);
                    binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
                    binding.imageLogo2.setColorFilter(Color.parseColor("#817478"));
                    binding.textSim2.setTextColor(Color.parseColor("#5d4a58"));
                    binding.editTextPhone.setText(sim1Number);
                }
                if (v.getId() == R.id.layout_sim2) {
                    simSlot = 1;
                    binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
                    binding.imageLogo1.setColorFilter(Color.parseColor("#817478"));
                    binding.textSim1.setTextColor(Color.parseColor("#5d4a58"));
                    binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
                    binding.imageLogo2.setColorFilter(Color.parseColor("#4e394c"));
                    binding.textSim2.setTextColor(Color.WHITE);
                    binding.editTextPhone.setText(sim2Number);
                }
                if (v.getId() == R.id.layout_home) {
                    finish();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything else here, because the click handlers and
        // refreshAppOfflineState both read it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_sim_entry);
        progressDialog = new DialogHelper(this);
        Answers.getInstance().logAddToCart(new AddToCartEvent());
        // The subscriber is registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        // The operator payment numbers are preloaded because onActivityResult reads them from App.
        FirebaseHelper.loadOperatorCreditNumber(null);
        binding.buttonNext.setOnClickListener(this);
        binding.layoutHome.setOnClickListener(this);
        binding.layoutSim1.setOnClickListener(this);
        binding.layoutSim2.setOnClickListener(this);

        // On a dual-SIM device the tab row is shown and SIM1 is selected through onClick, which
        // sets simSlot to 0.
        if (App.getTelephonyHelper().isDualSimActive()) {
            binding.layoutDualSim.setVisibility(View.VISIBLE);
            onClick(binding.layoutSim1);
        }

        binding.editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override public void afterTextChanged(Editable editable) {
                if (simSlot == 0) {
                    sim1Number = editable.toString();
                } else {
                    sim2Number = editable.toString();
                }
                // Next is enabled only for exactly ten characters starting with '0'; for example
                // "0912345678" enables it, while "912345678" or "1912345678" disables it.
                if (editable.length() == 10 && editable.charAt(0) == '0') {
                    binding.buttonNext.setEnabled(true);
                    binding.buttonNext.setAlpha(1f);
                } else {
                    binding.buttonNext.setEnabled(false);
                    binding.buttonNext.setAlpha(0.5f);
                }
            }
        });
        binding.editTextPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Done action is always reported as handled, but it clicks Next only when the
                // field holds ten characters.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (binding.editTextPhone.getText().length() == 10) {
                        onClick(binding.buttonNext);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Later setText calls in this method put the selected slot's saved number into the field
        // in place of this value.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_NUMBER)) {
            binding.editTextPhone.setText(getIntent().getStringExtra(EXTRA_NUMBER));
        }

        // Everything below reads the user model, so the screen closes when there is none.
        if (App.getUserModel() == null) {
            finish();
        } else {
            // SIM1 is selected only when its SIM and data are ready. Otherwise its tab is made
            // invisible but keeps its space in the layout.
            if (App.isSimAndDataReady(0)) {
                simSlot = 0;
                binding.imageLogo1.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim1().getInfo().getOperator()));
                sim1Number = App.getUserModel().getSim1().getInfo().getSimNumber();
            } else {
                binding.layoutSim1.setVisibility(View.INVISIBLE);
            }

            // The SIM2 tab is removed from the layout, not just hidden, when dual-SIM data is not
            // valid.
            if (App.isDualAndValidData()) {
                binding.imageLogo2.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim2().getInfo().getOperator()));
            } else {
                binding.layoutSim2.setVisibility(View.GONE);
            }

            if (App.isSimAndDataReady(1)) {
                sim2Number = App.getUserModel().getSim2().getInfo().getSimNumber();
            }

            binding.editTextPhone.requestFocus();
            if (simSlot == 0) {
                binding.editTextPhone.setText(sim1Number);
            } else if (simSlot == 1) {
                if (App.getUserModel().getSim2() != null) {
                    binding.editTextPhone.setText(sim2Number);
                }
            }

            // With a single SIM, subscriptionChecked starts as true, so the first callback in
            // checkSimForSubscription finishes the screen if there is no template and selects the
            // tab if there is one.
            if (!App.getTelephonyHelper().isDualSimActive()) {
                subscriptionChecked = true;
                sendCreditTemplateFound = false;
            }

            // Neither call is made for a null SIM model, so a slot without a model never gets a
            // callback.
            checkSimForSubscription(App.getUserModel().getSim1(), binding.layoutSim1);

            if (App.isSimAndDataReady(1)) {
                checkSimForSubscription(App.getUserModel().getSim2(), binding.layoutSim2);

                // no SIM1 data: select SIM2
                if (App.getUserModel().getSim1() == null) {
                    simSlot = 1;
                    binding.layoutSim2.performClick();
                }
            }
        }
    }

    /**
     * Hides the slot's tab when its subscription has no send-credit template. In dual-SIM mode the
     * first callback only records its result. On the second callback, a missing template after an
     * earlier miss closes the screen with a toast. A template found after an earlier miss selects
     * this tab through onClick, and a miss after an earlier hit only clears
     * sendCreditTemplateFound.
     */
    private void checkSimForSubscription(Sim simModel, final View view) {
        if (simModel != null) {
            // The callback is moved onto the UI thread because it changes views, shows toasts and
            // may call finish.
            FirebaseHelper.getSubscription(simModel.getInfo().getOperator(), simModel.getActiveSubscription(), snapshot -> runOnUiThread(() -> {
                if (snapshot == null || TextUtils.isEmpty(snapshot.getModel().getSendCreditTemplate())) {
                    view.setVisibility(View.INVISIBLE);
                    if (subscriptionChecked && !sendCreditTemplateFound) {
                        Toast.makeText(UpgradeSimEntryActivity.this, R.string.subscription_have_no_send_credit_template,
                                Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    } else {
                        sendCreditTemplateFound = false;
                    }
                } else {
                    // When SIM2 has a template and the user's default slot is 1, the click is
                    // posted so that it runs after this callback has finished.
                    if (view.getId() == binding.layoutSim2.getId()) {
                        if (PreferencesHelper.getDefaultSimSlot() == 1) {
                            if (App.isSimAndDataReady(1)) {
                                binding.layoutSim2.post(() -> binding.layoutSim2.performClick());
                            }
                        }
                    }
                    if (subscriptionChecked && !sendCreditTemplateFound) {
                        onClick(view);
                    }
                    sendCreditTemplateFound = true;
                }
                if (!subscriptionChecked) {
                    subscriptionChecked = true;
                }
            }));
        }
    }

    /**
     * Without the call and call-log permissions this requests them and returns.
     * onRequestPermissionsResult calls back here once every permission is granted, and closes the
     * progress dialog on a denial.
     */
    private void missCallVerification() {
        // Before Android M these permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG}, REQUEST_CALL_PERMISSIONS);
                return;
            }
        }
        final String phone = binding.editTextPhone.getText().toString();
        // Verification uses the internationally formatted number; the record is saved under the
        // number as typed, the form the ownership lookup and Settings read it by.
        final String phoneNumber = MiscUtil.getInternationFormattedNumber(phone);
        VerificationListener verificationListener = new VerificationListener() {
            @Override public void onInitiated(InitiationResult initiationResult) {
                Log.d(TAG, "onInitiated: ");
            }

            // The toast depends on the exception type: invalid input, a service error, or anything
            // else, which is shown as a possible network problem. The progress dialog is dismissed
            // in every case.
            @Override public void onInitiationFailed(Exception e) {
                if (e instanceof InvalidInputException) {
                    Toast.makeText(UpgradeSimEntryActivity.this, R.string.incorrect_number_provided, Toast.LENGTH_LONG).show();
                } else if (e instanceof ServiceErrorException) {
                    Toast.makeText(UpgradeSimEntryActivity.this, R.string.error_verifing_number, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UpgradeSimEntryActivity.this, R.string.error_verifing_number_check_network_state, Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }

            @Override public void onVerificationFailed(Exception e) {
                Log.d(TAG, "onVerificationFailed: " + e.getMessage());
                Toast.makeText(UpgradeSimEntryActivity.this, R.string.error_verifing_number, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            // Stores the slot's operator, the typed number and the slot's serial, so the lookup in
            // onConfirmClick matches this SIM next time, then continues as if the SIM had been
            // verified.
            @Override public void onVerified() {
                SimInfoModel simInfoModel = new SimInfoModel();
                simInfoModel.setOperator(App.getTelephonyHelper().getSimOperatorKeyBySimSlot(simSlot));
                simInfoModel.setSimNumber(phone);
                simInfoModel.setSimSerial(App.getTelephonyHelper().getSimSerialBySlot(simSlot));
                FirebaseHelper.saveSimData(simInfoModel);
                afterSimVerified();
            }
        };

        // The Sinch flash call is started for the international number, and its result arrives in
        // the listener above.
        SinchVerification.createFlashCallVerification(SinchVerification.config().applicationKey(
                "YOUR_SINCH_APPLICATION_KEY").context(getApplicationContext()).build(), phoneNumber, verificationListener).initiate();
    }

    private String TAG = UpgradeSimEntryActivity.class.getSimpleName();

    /**
     * Saves the typed number as the selected slot's SIM number, then opens the PIN screen whose
     * result onActivityResult handles. Any exception from updating the model is only logged, and
     * the PIN screen opens anyway.
     */
    private void afterSimVerified() {
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent());
        try {
            String phone = binding.editTextPhone.getText().toString();
            if (simSlot == 0) {
                App.getUserModel().getSim1().getInfo().setSimNumber(phone);
            } else if (simSlot == 1) {
                App.getUserModel().getSim2().getInfo().setSimNumber(phone);
            }
            FirebaseHelper.saveUserModel(null);
        } catch (Exception e) {
            Log.d(TAG, "onVerified: " + e.getMessage());
        }
        startActivityForResult(SimPinEntryActivity.newIntent(this, simSlot), REQUEST_PIN_ENTRY);
        progressDialog.dismiss();
    }

    /**
     * The progress dialog is cancelled so that it does not outlive the activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (progressDialog != null){
            progressDialog.cancel();
        }
    }

    /**
     * Network status events arrive on the main thread and refresh the offline banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        if (binding != null) {
            refreshAppOfflineState();
        }
    }

    /**
     * Every result must be granted. An empty result array leaves granted true, so
     * missCallVerification runs again and checks the permissions itself.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSIONS) {
            boolean granted = true;
            for (int result : grantResults) {
                granted = granted && result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                missCallVerification();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows or hides the offline line for the current network state.
     */
    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }
}
