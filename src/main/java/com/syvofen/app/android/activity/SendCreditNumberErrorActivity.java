/*
 * Lets the user correct a contact's phone number and choose a SIM slot before moving on to the
 * amount screen. onCreate rebuilds the contact from the intent's JSON extra and pre-fills the
 * field with at most 10 characters. The SIM tabs, the home view and the send button all go to one
 * onClick, which code in this class also calls directly to select a slot. Each SIM whose data is
 * ready starts an asynchronous subscription lookup, and its callbacks use subscriptionChecked and
 * templateFound to decide, whichever returns first, whether to hide a tab, switch the selection or
 * close the screen.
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
import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ActivitySendCreditNumberErrorBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.Sim;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendCreditNumberErrorActivity extends AppCompatActivity implements View.OnClickListener {
    ActivitySendCreditNumberErrorBinding binding;
    ContactModel contact;
    /**
     * Slot passed to the amount screen, 0 for the first SIM and 1 for the second; onClick sets it,
     * and so does the default-slot branch in onCreate.
     */
    int selectedSimSlot = 0;
    /**
     * Holds the contact as a JSON string, written by newIntent and parsed in onCreate.
     */
    public static final String EXTRA_CONTACT_MODEL = "extra_name";
    /**
     * Read in initViews: when the intent has no slot, the dual-SIM selector is shown.
     */
    public static final String EXTRA_SIM_SLOT = "sim_slot";
    /**
     * Becomes true once a lookup callback has run, or up front without two SIMs, so a later
     * callback knows it carries the second result.
     */
    boolean subscriptionChecked = false;
    /**
     * Whether the most recent lookup result had a send-credit template.
     */
    boolean templateFound = false;
    public static final int REQUEST_PERMISSION = 13;

    /**
     * Serializes the contact with Gson so onCreate can rebuild it; no SIM slot extra is added
     * here.
     */
    public static Intent newIntent(Context context, ContactModel contact) {
        Intent i = new Intent(context, SendCreditNumberErrorActivity.class);
        i.putExtra(EXTRA_CONTACT_MODEL, new Gson().toJson(contact));
        return i;
    }

    /**
     * Wraps the base context so Calligraphy can apply its fonts to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Dispatches by view id alone, so callers can pass real tabs or a throwaway View that only
     * carries an id. Selecting a slot swaps the light and dark backgrounds, logo tints and text
     * colors so that only the chosen tab looks active.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_sim1) {
            selectedSimSlot = 0;
            binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
            binding.imageLogo1.setColorFilter(Color.parseColor("#4e394c"));
            binding.textSim1.setTextColor(Color.WHITE);
            binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
            binding.imageLogo2.setColorFilter(Color.parseColor("#817478"));
            binding.textSim2.setTextColor(Color.parseColor("#5d4a58"));
        }
        if (v.getId() == R.id.layout_sim2) {
            selectedSimSlot = 1;
            binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
            binding.imageLogo1.setColorFilter(Color.parseColor("#817478"));
            binding.textSim1.setTextColor(Color.parseColor("#5d4a58"));
            binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
            binding.imageLogo2.setColorFilter(Color.parseColor("#4e394c"));
            binding.textSim2.setTextColor(Color.WHITE);
        }
        if (v.getId() == R.id.layout_home) {
            finish();
        }
        if (v.getId() == R.id.button_send) {
            // The edited field text, not the original phone, is stored as the corrected number and
            // sent on with the selected slot.
            contact.setCorrectedPhoneNumber(binding.editTextNumber.getText().toString());
            startActivity(SendCreditAmountActivity.newIntent(this, contact, selectedSimSlot));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set first, because refreshAppOfflineState and every listener below
        // dereference it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_credit_number_error);
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        // The contact must exist before initViews and the pre-fill below, which both read it.
        contact = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CONTACT_MODEL), ContactModel.class);
        binding.layoutSim1.setOnClickListener(this);
        binding.layoutSim2.setOnClickListener(this);
        binding.buttonSend.setOnClickListener(this);
        binding.layoutHome.setOnClickListener(this);
        initViews();
        binding.editTextNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, a 10-character value starting with '0' enables send, while a
                // 9-character value or one starting with '9' disables it.
                if (s.length() == 10 && s.charAt(0) == '0') {
                    MiscUtil.enableButton(binding.buttonSend);
                } else {
                    MiscUtil.disableButton(binding.buttonSend);
                }
            }
        });
        binding.editTextNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Sends only what the send button, enabled by the 10-digit rule, would allow.
                if (binding.buttonSend.isEnabled()) {
                    View view = new View(this);
                    view.setId(R.id.button_send);
                    onClick(view);
                }
                // Returning true consumes DONE even when nothing is sent, so the default DONE
                // handling is skipped.
                return true;
            }
            return false;
        });
        String received = contact.getPhone();
        // A 12-character number keeps only its first 10 characters; setText then fires the
        // watcher, which sets the button state from the result.
        if (received.length() > 10) {
            received = received.substring(0, 10);
        }
        binding.editTextNumber.setText(received);
        // Unless both SIMs are looked up, the subscription counts as already checked. A later
        // lookup with no template will then show a toast and close the screen, instead of just
        // hiding the tab.
        if (!App.isDualAndValidData()) {
            subscriptionChecked = true;
            templateFound = false;
        } else {
            // With two SIMs, slot 1 is highlighted before any lookup returns.
            onClick(binding.layoutSim1);
        }
        // Slot 1 gets its operator icon and a lookup only when its SIM data is ready; INVISIBLE
        // keeps its space so the layout does not shift.
        if (App.isSimAndDataReady(0)) {
            binding.imageLogo1.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim1().getInfo().getOperator()));
            checkSimForSubscription(App.getUserModel().getSim1(), binding.layoutSim1);
        } else {
            binding.layoutSim1.setVisibility(View.INVISIBLE);
        }
        if (App.isDualAndValidData()) {
            binding.imageLogo2.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim2().getInfo().getOperator()));
        } else {
            // GONE removes the second tab from the layout entirely.
            binding.layoutSim2.setVisibility(View.GONE);
        }
        if (App.isSimAndDataReady(1)) {
            checkSimForSubscription(App.getUserModel().getSim2(), binding.layoutSim2);
            // Selects slot 2 when it is the saved default or slot 1 is unusable. The click is
            // posted so it runs after layout and after the slot-1 selection made above, unless
            // the lookup has hidden the tab by then.
            if (PreferencesHelper.getDefaultSimSlot() == 1 || !App.isSimAndDataReady(0)) {
                selectedSimSlot = 1;
                binding.layoutSim2.post(() -> {
                    if (binding.layoutSim2.getVisibility() == View.VISIBLE) {
                        binding.layoutSim2.performClick();
                    }
                });
            }
        }
        binding.editTextNumber.requestFocus();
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

    private void initViews() {
        // Unnamed contacts show their phone as the title and the hash icon as the image; a failed
        // image load falls back to contacts_icon.
        binding.textContactName.setText(TextUtils.isEmpty(contact.getName()) ? contact.getPhone() : contact.getName());
        Glide.with(this)
                .load(TextUtils.isEmpty(contact.getName()) ? R.drawable.icon_hash_fab : contact.getImage())
                .error(R.drawable.contacts_icon)
                .into(binding.imageContact);
        // On an active dual SIM, slot 1 is selected through a synthetic click, even when the
        // intent supplied a slot.
        if (App.getTelephonyHelper().isDualSimActive()) {
            if (getIntent().getIntExtra(EXTRA_SIM_SLOT, SimInfoModel.SIM_SLOT_NONE) == SimInfoModel.SIM_SLOT_NONE) {
                binding.layoutDualSim.setVisibility(View.VISIBLE);
            }
            View sim = new View(this);
            sim.setId(R.id.layout_sim1);
            onClick(sim);
        }
    }

    /**
     * Looks up the subscription for the SIM's operator and active subscription, and hops to the UI
     * thread because the callback touches views and shared flags; a null SIM does nothing. Trace
     * with two SIMs: if slot 1 returns without a template, its tab is hidden, templateFound stays
     * false and subscriptionChecked becomes true. If slot 2 then also lacks one, a toast shows and
     * the screen closes; if it has one, it is selected.
     */
    private void checkSimForSubscription(Sim sim, View view) {
        if (sim != null) {
            FirebaseHelper.getSubscription(sim.getInfo().getOperator(), sim.getActiveSubscription(), mySnapshot -> {
                runOnUiThread(() -> {
                    if (mySnapshot != null && !TextUtils.isEmpty(mySnapshot.getModel().getSendCreditTemplate())) {
                        // With a template, slot 2 is clicked after layout when it is the saved
                        // default and dual SIM is active.
                        if (view.getId() == binding.layoutSim2.getId() && PreferencesHelper.getDefaultSimSlot() == 1 && App.getTelephonyHelper().isDualSimActive()) {
                            binding.layoutSim2.post(() -> binding.layoutSim2.performClick());
                        }
                        if (subscriptionChecked && !templateFound) {
                            // This is the second result and the first had none, so this tab is the
                            // only usable one.
                            onClick(view);
                        }
                        templateFound = true;
                    } else {
                        // INVISIBLE rather than GONE keeps the remaining tab in place.
                        view.setVisibility(View.INVISIBLE);
                        if (subscriptionChecked && !templateFound) {
                            Toast.makeText(SendCreditNumberErrorActivity.this, R.string.subscription_have_no_send_credit_template, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // An earlier lookup found a template: its tab is selected instead.
                            if (subscriptionChecked) {
                                onClick(view == binding.layoutSim1 ? binding.layoutSim2 : binding.layoutSim1);
                            }
                            templateFound = false;
                        }
                    }
                    // From here on, any later callback treats itself as the second result.
                    if (!subscriptionChecked) {
                        subscriptionChecked = true;
                    }
                });
            });
        }
    }
}
