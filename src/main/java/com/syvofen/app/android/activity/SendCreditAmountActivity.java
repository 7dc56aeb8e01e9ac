/*
 * Lets the user enter a credit amount to send to a contact from one of the device's SIMs, then
 * hands the amount, slot and contact to SimPinEntryActivity. The contact arrives as Gson JSON in
 * the intent and the starting slot as an int extra; onCreate closes the screen when there is no
 * user or no SIM data for that slot. Each ready SIM's current subscription is then looked up, and
 * checkSimForSubscription hides slots whose subscription lacks a send-credit template, selects one
 * that has it, or closes the screen when none does. EventBus network events refresh an offline
 * indicator from onCreate until onDestroy.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ActivitySendCreditAmountBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.Sim;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendCreditAmountActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_CONTACT_MODEL = "extra_name";
    public static final String EXTRA_SIM_SLOT = "sim_slot";
    public static final int REQUEST_PERMISSION = 13;

    ActivitySendCreditAmountBinding binding;
    ContactModel contactModel;
    /**
     * Selected slot, 0 or 1; set from the intent extra and by onClick on a SIM tab.
     */
    int simSlot = SimInfoModel.SIM_SLOT_NONE;
    /**
     * Becomes true once the first subscription answer is handled, or up front when only one slot
     * is looked up.
     */
    boolean isSubscriptionChecked = false;
    /**
     * Whether the most recent subscription answer handled had a send-credit template.
     */
    boolean isSendCreditTemplateFound = false;

    /**
     * Serializes the contact to JSON with Gson; onCreate parses it back under the same key.
     */
    public static Intent newIntent(Context context, ContactModel model, int slot) {
        Intent intent = new Intent(context, SendCreditAmountActivity.class);
        intent.putExtra(EXTRA_CONTACT_MODEL, new Gson().toJson(model));
        intent.putExtra(EXTRA_SIM_SLOT, slot);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shared handler for the SIM tabs, home and send; a tab click stores its slot and swaps the
     * light and dark styles so only that tab looks selected.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_sim1) {
            simSlot = 0;
            binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
            binding.imageLogo1.setColorFilter(Color.parseColor("#4e394c"));
            binding.textSim1.setTextColor(Color.WHITE);

            binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
            binding.imageLogo2.setColorFilter(Color.parseColor("#817478"));
            binding.textSim2.setTextColor(Color.parseColor("#5d4a58"));
        }

        if (view.getId() == R.id.layout_sim2) {
            simSlot = 1;
            binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
            binding.imageLogo1.setColorFilter(Color.parseColor("#817478"));
            binding.textSim1.setTextColor(Color.parseColor("#5d4a58"));

            binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
            binding.imageLogo2.setColorFilter(Color.parseColor("#4e394c"));
            binding.textSim2.setTextColor(Color.WHITE);
        }

        if (view.getId() == R.id.layout_home) {
            finish();
        }

        // An empty field or a value below 1 shows the same toast; only a positive amount opens PIN
        // entry with the currently selected slot.
        if (view.getId() == R.id.button_send) {
            if (TextUtils.isEmpty(binding.editTextAmount.getText().toString())) {
                Toast.makeText(this, R.string.send_credit_error_incorrect_amount_value, Toast.LENGTH_SHORT).show();
            } else {
                int amount = Integer.parseInt(binding.editTextAmount.getText().toString());
                if (amount < 1) {
                    Toast.makeText(this, R.string.send_credit_error_incorrect_amount_value, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(SimPinEntryActivity.newIntent(this, simSlot, amount, contactModel));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_credit_amount);
        Answers.getInstance().logCustom(new CustomEvent("Send Credit Amount").putCustomAttribute("userType", FirebaseHelper.getUserType()));
        // Registered before any early finish below; onDestroy still runs after finish, so its
        // unregister matches this call.
        EventBus.getDefault().register(this);
        refreshAppOfflineState();

        if (App.getUserModel() == null) {
            finish();
            return;
        }


        contactModel = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CONTACT_MODEL), ContactModel.class);
        // A missing extra defaults to slot 0 here, while initViews reads the same extra with
        // SIM_SLOT_NONE as default to decide whether to show the dual-SIM picker.
        simSlot = getIntent().getIntExtra(EXTRA_SIM_SLOT, 0);
        // && binds tighter than ||, so this closes the screen when the requested slot has no Sim
        // object: slot 0 without sim1, or slot 1 without sim2.
        if (App.getUserModel().getSim1() == null && simSlot == 0 || App.getUserModel().getSim2() == null && simSlot == 1) {
            Toast.makeText(this, R.string.error_getting_sim_details, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        binding.layoutSim1.setOnClickListener(this);
        binding.layoutSim2.setOnClickListener(this);
        binding.buttonSend.setOnClickListener(this);
        binding.layoutHome.setOnClickListener(this);
        initViews();

        // Keeps the send button disabled and half transparent while the field is empty.
        binding.editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    binding.buttonSend.setEnabled(true);
                    binding.buttonSend.setAlpha(1f);
                } else {
                    binding.buttonSend.setEnabled(false);
                    binding.buttonSend.setAlpha(.5f);
                }
            }
        });

        // The keyboard's Done action builds a throwaway View with the send button's id so onClick
        // runs the same validation; Done is consumed even when the field is empty.
        binding.editTextAmount.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (binding.editTextAmount.getText().length() > 0) {
                    View view = new View(SendCreditAmountActivity.this);
                    view.setId(R.id.button_send);
                    onClick(view);
                }
                return true;
            }
            return false;
        });

        if (App.getUserModel() == null) {
            finish();
            return;
        }


        // A slot whose SIM or data is not ready keeps its space in the layout but becomes
        // invisible.
        if (App.isSimAndDataReady(0)) {
            Sim sim1 = App.getUserModel().getSim1();

            binding.imageLogo1.setImageResource(OperatorConstant.getOperatorDarkIconByKey(sim1.getInfo().getOperator()));
        } else {
            binding.layoutSim1.setVisibility(View.INVISIBLE);
        }
        if (App.isDualAndValidData()) {
            binding.imageLogo2.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim2().getInfo().getOperator()));
        }
        if (App.isSimAndDataReady(1)) {
            binding.imageLogo2.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim2().getInfo().getOperator()));
        } else {
            binding.layoutSim2.setVisibility(View.INVISIBLE);
        }

        // Unless both slots are looked up, the first subscription answer is final: without a
        // send-credit template the screen closes, and with one its slot is selected.
        if(!App.isDualAndValidData()){
            isSubscriptionChecked = true;
            isSendCreditTemplateFound = false;
        }
        // Slot 1 is always passed in, and the lookup is skipped when sim1 is null; slot 2 only
        // when App.isSimAndDataReady(1) holds.
        checkSimForSubscription(App.getUserModel().getSim1(), binding.layoutSim1);
        if (App.isSimAndDataReady(1)) {
            checkSimForSubscription(App.getUserModel().getSim2(), binding.layoutSim2);
        }
    }

    /**
     * Handles one slot's subscription answer on the UI thread. Trace with both slots looked up:
     * slot 1 answers first with a template, so it is not clicked yet, the found flag is set and
     * the check flag becomes true; slot 2 then answers without one, is hidden, and the other tab,
     * slot 1, is clicked. If neither has a template, the second answer closes the screen with a
     * toast.
     */
    private void checkSimForSubscription(Sim sim, View view) {
        if (sim != null) {
            FirebaseHelper.getSubscription(sim.getInfo().getOperator(), sim.getActiveSubscription(), snapshot -> runOnUiThread(() -> {
                if (snapshot != null && !TextUtils.isEmpty(snapshot.getModel().getSendCreditTemplate())) {
                    // When slot 2 has a template and is the saved default slot, its tab click is
                    // posted so it runs after this callback returns.
                    if (view.getId() == binding.layoutSim2.getId() && PreferencesHelper.getDefaultSimSlot() == 1 && App.isSimAndDataReady(1)) { // Second sim default
                        binding.layoutSim2.post(() -> {
                            binding.layoutSim2.performClick();
                        });
                    }
                    if (isSubscriptionChecked && !isSendCreditTemplateFound) {
                        onClick(view);
                    }
                    isSendCreditTemplateFound = true;
                } else {
                    view.setVisibility(View.INVISIBLE);
                    if(isSubscriptionChecked && !isSendCreditTemplateFound){
                        Toast.makeText(this, R.string.subscription_have_no_send_credit_template, Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }else{
                        // An earlier answer found a template: its slot is selected instead.
                        if (isSubscriptionChecked) {
                            // Selects the tab other than the one just hidden.
                            onClick(view == binding.layoutSim1 ? binding.layoutSim2 : binding.layoutSim1);
                        }
                        isSendCreditTemplateFound = false;
                    }
                }
                if(isSubscriptionChecked == false){
                    isSubscriptionChecked = true;
                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Falls back to the phone number when the contact has no name; a nameless contact also
        // gets the hash icon instead of its image, and Glide shows contacts_icon if loading fails.
        binding.textContactName.setText(TextUtils.isEmpty(contactModel.getName()) ? contactModel.getPhone() : contactModel.getName());
        Glide.with(this)
                .load(TextUtils.isEmpty(contactModel.getName()) ? R.drawable.icon_hash_fab : contactModel.getImage())
                .error(R.drawable.contacts_icon)
                .into(binding.imageContact);

        // On an active dual-SIM device the picker row is shown only when the intent carried
        // SIM_SLOT_NONE or no slot. A tab is then selected: slot 2 if simSlot is 1, otherwise slot
        // 1, which sets simSlot to 0.
        if (App.getTelephonyHelper().isDualSimActive()) {
            if (getIntent().getIntExtra(EXTRA_SIM_SLOT, SimInfoModel.SIM_SLOT_NONE) == SimInfoModel.SIM_SLOT_NONE) {
                binding.layoutDualSim.setVisibility(View.VISIBLE);
            }
            onClick(simSlot == 1 ? binding.layoutSim2 : binding.layoutSim1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent networkStatusEvent) {
        if (binding != null) refreshAppOfflineState();
    }

    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }
}
