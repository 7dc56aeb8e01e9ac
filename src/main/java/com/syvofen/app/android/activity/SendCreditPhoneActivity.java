/*
 * Lets the user type a phone number and choose a SIM slot, then opens the amount screen with a new
 * ContactModel that holds only that number. onCreate connects the buttons and tabs to one onClick,
 * fills the field from EXTRA_NUMBER when it is present, and shows or hides the SIM tabs. A
 * background thread then reads each SIM's subscription from the local database through
 * checkSimForSubscription. That method returns whether a send-credit template exists and sends any
 * view changes back to the UI thread. The thread closes the screen when neither SIM qualifies,
 * selects slot 1 when it qualifies and slot 2 otherwise.
 */
package com.syvofen.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.databinding.ActivitySendCreditPhoneBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.Sim;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendCreditPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    ActivitySendCreditPhoneBinding binding;
    public static final String EXTRA_NUMBER = "extra_phone";
    /**
     * Slot passed forward, 0 or 1; only onClick on a SIM tab changes it.
     */
    int selectedSimSlot = 0;
    boolean singleSimMode = false;
    boolean dualSimDefault = false;

    /**
     * The number is optional; onCreate pre-fills only when the extra exists.
     */
    public static Intent newIntent(Context context, String extraNumber) {
        Intent i = new Intent(context, SendCreditPhoneActivity.class);
        i.putExtra(EXTRA_NUMBER, extraNumber);
        return i;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Dispatches by view id, so a synthetic View carrying only an id works like a tap.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_next) {
            String number = binding.editTextPhone.getText().toString();
            // Empty input shows a short toast and stops, so no contact without a phone is sent
            // forward.
            if (TextUtils.isEmpty(number)) {
                Toast.makeText(this, "ادخل الرقم المراد إرسال الرصيد إليه:", Toast.LENGTH_SHORT).show();
                return;
            }
            ContactModel contact = new ContactModel();
            contact.setPhone(number);
            startActivity(SendCreditAmountActivity.newIntent(this, contact, selectedSimSlot));
        }
        if (v.getId() == R.id.layout_sim1) {
            selectedSimSlot = 0;
            // Backgrounds load through BindingAdapterMethods.loadVectorBackground; the tints and
            // text colors mark slot 1 active and slot 2 inactive.
            BindingAdapterMethods.loadVectorBackground(binding.layoutSim1, R.drawable.bottom_sheet_tab_light_bg);
            binding.imageLogo1.setColorFilter(Color.parseColor("#4e394c"));
            binding.textSim1.setTextColor(Color.WHITE);
            BindingAdapterMethods.loadVectorBackground(binding.layoutSim2, R.drawable.bottom_sheet_tab_dark_bg);
            binding.imageLogo2.setColorFilter(Color.parseColor("#817478"));
            binding.textSim2.setTextColor(Color.parseColor("#5d4a58"));
        }
        if (v.getId() == R.id.layout_sim2) {
            selectedSimSlot = 1;
            BindingAdapterMethods.loadVectorBackground(binding.layoutSim1, R.drawable.bottom_sheet_tab_dark_bg);
            binding.imageLogo1.setColorFilter(Color.parseColor("#817478"));
            binding.textSim1.setTextColor(Color.parseColor("#5d4a58"));
            BindingAdapterMethods.loadVectorBackground(binding.layoutSim2, R.drawable.bottom_sheet_tab_light_bg);
            binding.imageLogo2.setColorFilter(Color.parseColor("#4e394c"));
            binding.textSim2.setTextColor(Color.WHITE);
        }
        if (v.getId() == R.id.layout_home) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_credit_phone);
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        // Each creation logs an Answers custom event tagged with the user type.
        Answers.getInstance().logCustom(new CustomEvent("Send Credit Phone Number").putCustomAttribute("userType", FirebaseHelper.getUserType()));
        binding.buttonNext.setOnClickListener(this);
        binding.layoutHome.setOnClickListener(this);
        binding.layoutSim1.setOnClickListener(this);
        binding.layoutSim2.setOnClickListener(this);
        // With two valid SIMs the selector is shown and slot 1 is selected before any lookup
        // finishes.
        if (App.isDualAndValidData()) {
            binding.layoutDualSim.setVisibility(View.VISIBLE);
            onClick(binding.layoutSim1);
        }
        binding.editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 10 characters with a leading '0' enables Next; any other input disables
                // it and dims it to half opacity.
                if (s.length() == 10 && s.charAt(0) == '0') {
                    binding.buttonNext.setEnabled(true);
                    binding.buttonNext.setAlpha(1f);
                } else {
                    binding.buttonNext.setEnabled(false);
                    binding.buttonNext.setAlpha(.5f);
                }
            }
        });
        binding.editTextPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The IME path follows the button, which the watcher enables only for 10
                    // characters with a leading '0'.
                    if (binding.buttonNext.isEnabled()) {
                        View view = new View(SendCreditPhoneActivity.this);
                        view.setId(R.id.button_next);
                        onClick(view);
                    }
                    // Consumes DONE even when the button is disabled, so the default DONE handling
                    // does not run.
                    return true;
                }
                return false;
            }
        });
        if (getIntent() != null && getIntent().hasExtra(EXTRA_NUMBER)) {
            // setText fires the watcher, so a pre-filled number also sets the Next button state.
            binding.editTextPhone.setText(getIntent().getStringExtra(EXTRA_NUMBER));
        }
        // Slot 1 needs only a non-null SIM to show its icon, while slot 2 needs
        // isDualAndValidData; a missing slot 1 stays INVISIBLE to hold its space, and slot 2 is
        // removed with GONE.
        if (App.getUserModel().getSim1() != null) {
            binding.imageLogo1.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim1().getInfo().getOperator()));
        } else {
            binding.layoutSim1.setVisibility(View.INVISIBLE);
        }
        if (App.isDualAndValidData()) {
            binding.imageLogo2.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim2().getInfo().getOperator()));
        } else {
            binding.layoutSim2.setVisibility(View.GONE);
        }
        binding.editTextPhone.requestFocus();
        if (!App.isDualAndValidData()) {
            singleSimMode = true;
            dualSimDefault = false;
        }
        // The lookups run off the main thread because checkSimForSubscription queries App.db
        // synchronously; every UI change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sim1Ok = false;
                if (App.getUserModel().getSim1() != null) {
                    // Slot 1 is checked before slot 2 on this one thread, so the decision below
                    // sees both results.
                    sim1Ok = checkSimForSubscription(App.getUserModel().getSim1(), binding.layoutSim1);
                }
                boolean sim2Ok = false;
                if (App.isSimAndDataReady(1)) {
                    sim2Ok = checkSimForSubscription(App.getUserModel().getSim2(), binding.layoutSim2);
                }
                // For example, if slot 1 has no template and slot 2 is not ready, sim2Ok stays
                // false and the screen shows the toast and closes.
                if (!sim1Ok && !sim2Ok) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SendCreditPhoneActivity.this, R.string.subscription_have_no_send_credit_template, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                } else {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    boolean finalSim1Ok = sim1Ok;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Slot 1 is chosen whenever it has a template; a saved default of slot
                            // 2 is applied separately by the click posted in
                            // checkSimForSubscription.
                            if (finalSim1Ok) {
                                onClick(binding.layoutSim1);
                            } else {
                                onClick(binding.layoutSim2);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread and reads the subscription by the SIM's active subscription key.
     * It returns true only for an existing record with a non-empty send-credit template; a null
     * SIM returns false without touching any view.
     */
    private boolean checkSimForSubscription(Sim sim, View view) {
        if (sim != null) {
            SubscriptionModel subscriptionModel = App.db.subscriptionDao().getByKey(sim.getActiveSubscription());
            if (subscriptionModel != null && !TextUtils.isEmpty(subscriptionModel.getSendCreditTemplate())) {
                // When slot 2 qualifies and is the saved default, a click on its tab is queued on
                // the UI thread and then posted to the view so it runs after pending layout.
                if (view.getId() == binding.layoutSim2.getId() && PreferencesHelper.getDefaultSimSlot() == 1 && App.isSimAndDataReady(1)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.layoutSim2.post(() -> {
                                binding.layoutSim2.performClick();
                            });
                        }
                    });
                }
                return true;
            } else {
                // The tab is hidden from the UI thread because the worker thread must not touch
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        // Guards against an event delivered while binding is still unset.
        if (binding != null) {
            refreshAppOfflineState();
        }
    }

    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }
}
