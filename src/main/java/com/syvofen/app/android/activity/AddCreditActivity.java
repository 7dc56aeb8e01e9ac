/*
 * Lets the user type a top-up card number and dial the matching add-credit code on a chosen SIM
 * slot. onCreate binds the layout, registers for EventBus network events and wires the tab, home
 * and send listeners. It hides tabs for slots that are not ready and may pre-select slot 2 by
 * posting a click. onClick stores the chosen slot in simSlot and restyles both tabs.
 * handleCreditSend reads simSlot to pick that slot's subscription template, fills in the card
 * number and places the call. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ActivityAddCreditBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.AddCreditDialog;
import com.syvofen.app.android.helper.PermissionHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddCreditActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int RC_HANDLE_CAMERA_PERM = 6664;

    ActivityAddCreditBinding binding;
    /**
     * Zero-based slot index (0 is SIM 1, 1 is SIM 2), written only by onClick and read by
     * handleCreditSend; it stays 0 until a tab is clicked.
     */
    int simSlot = 0;

    /**
     * An empty input only shows a toast. A slot without a subscription model leaves the template
     * as "", which fails the check below and shows the "template not valid" toast instead of
     * dialing.
     */
    private void handleCreditSend() {
        if (binding.editText.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.error_enter_card_number, Toast.LENGTH_SHORT).show();
        } else {

            String addCreditTemplate = "";
            if (simSlot == 0) {
                if (App.getSim1SubscriptionModel() != null) {
                    addCreditTemplate = App.getSim1SubscriptionModel().getAddCreditTemplate();
                }
            } else {
                if (App.getSim2SubscriptionModel() != null) {
                    addCreditTemplate = App.getSim2SubscriptionModel().getAddCreditTemplate();
                }
            }
            if (!TextUtils.isEmpty(addCreditTemplate) && SubscriptionModel.isValidAddCreditTemplate(addCreditTemplate)) {
                // Literal substitution of the "{card}" placeholder: a template "X{card}Y" with
                // input 4567 dials "X4567Y".
                String dialNumber = addCreditTemplate.replace("{card}", binding.editText.getText().toString());
                // On Lollipop and later the call goes through MiscUtil.call, which receives the
                // slot. The older path builds a plain ACTION_CALL intent that carries no slot and
                // needs the CALL_PHONE runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Answers.getInstance().logCustom(new CustomEvent("Add Credit Manual")
                            .putCustomAttribute("userType", FirebaseHelper.getUserType()));

                    MiscUtil.call(this, dialNumber, simSlot);

                    MiscUtil.hideKeyboard(this);
                    MiscUtil.hideKeyboard(this, binding.editText);
                    // Focus moves to the root view after the keyboard is hidden, so the edit text
                    // is not left focused behind the dialog.
                    binding.root.requestFocus();

                    // The dialog's callback clears the typed card number.
                    AddCreditDialog.newInstance(this).show(view -> binding.editText.setText(""));

                } else {
                    // The intent is built before the permission check but is only started when
                    // CALL_PHONE is already granted.
                    final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(MiscUtil.getDialIntent(dialNumber)));
                    PermissionHelper permissionHelper = new PermissionHelper(this);
                    if (PermissionHelper.checkPermission(this, Manifest.permission.CALL_PHONE)) {

                        Answers.getInstance().logCustom(new CustomEvent("Add Credit Manual")
                                .putCustomAttribute("userType", FirebaseHelper.getUserType()));

                        startActivity(intent);

                        MiscUtil.hideKeyboard(this);
                        MiscUtil.hideKeyboard(this, binding.editText);
                        binding.root.requestFocus();

                        AddCreditDialog.newInstance(this).show(view -> binding.editText.setText(""));

                    } else {
                        // Request CALL_PHONE permission
                        permissionHelper.requestPermission(Manifest.permission.CALL_PHONE, true);
                    }

                }

                // Runs after either dialing branch, including the one that only requested the
                // permission, as long as the template was valid and the user is paid.
                if (App.getUserModel().getPayment().isPaid()) {
                    String operatorKey=(simSlot == 0)?App.getTelephonyHelper().getSim1Operator():App.getTelephonyHelper().getSim2Operator();
                    FirebaseHelper.addLog(LogModel.newAddCredit(simSlot,operatorKey));
                }
            }else{
                Toast.makeText(this, R.string.subscription_add_credit_template_not_valid, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {


        // Selecting a tab gives it the light background, a primary-tinted logo and white text, and
        // gives the other tab the dark background and unselected tint.
        switch (view.getId()) {
            case R.id.layout_sim1:
                simSlot = 0;
                binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
                binding.imageLogo1.setColorFilter(getResources().getColor(R.color.colorPrimary));
                binding.textSim1.setTextColor(Color.WHITE);

                binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
                binding.imageLogo2.setColorFilter(getResources().getColor(R.color.unselected_tab_icon_tint));
                binding.textSim2.setTextColor(getResources().getColor(R.color.colorPrimary));

                break;
            case R.id.layout_sim2:
                simSlot = 1;
                binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
                binding.imageLogo1.setColorFilter(getResources().getColor(R.color.unselected_tab_icon_tint));
                binding.textSim1.setTextColor(getResources().getColor(R.color.colorPrimary));

                binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
                binding.imageLogo2.setColorFilter(getResources().getColor(R.color.colorPrimary));
                binding.textSim2.setTextColor(Color.WHITE);
                break;
        }

        // Kept as a separate switch from the SIM tabs; a home click finishes the activity.
        switch (view.getId()) {
            case R.id.layout_home:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_credit);

        // Registration here is paired with unregister in onDestroy, including when onCreate
        // finishes early below.
        EventBus.getDefault().register(this);

        refreshAppOfflineState();

        binding.layoutSim1.setOnClickListener(this);
        binding.layoutHome.setOnClickListener(this);
        // The send button has its own lambda, so onClick never sees it.
        binding.buttonSend.setOnClickListener(view -> handleCreditSend());

        if (App.isSimAndDataReady(1)) {
            binding.layoutDualSim.setVisibility(View.VISIBLE);
            // The slot 2 tab only gets a click listener when that slot is ready, so a hidden tab
            // cannot change simSlot.
            binding.layoutSim2.setOnClickListener(this);
            binding.layoutSim2.setVisibility(View.VISIBLE);
        } else {
            binding.layoutSim2.setVisibility(View.INVISIBLE);
        }
        // This runs after the listeners and EventBus are set up, but before any access to the
        // user's SIM info, which would fail without a user model.
        if (App.getUserModel() == null) {
            finish();
            return;
        }
        //sim 1 has valid data
        if (App.isSimAndDataReady(0)) {
            binding.imageLogo1.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim1().getInfo().getOperator()));
        } else {
            binding.layoutSim1.setVisibility(View.INVISIBLE);
        }
        //user is sim dual and have valid data
        if (App.isDualAndValidData()) {
            binding.imageLogo2.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim2().getInfo().getOperator()));


        } else {
            // GONE rather than INVISIBLE, so a non-dual setup takes up no space for the second
            // tab.
            binding.layoutSim2.setVisibility(View.GONE);
        }
        //select sim2 when it is ready and either is the default slot or sim1 is not ready
        if (App.isSimAndDataReady(1) && (PreferencesHelper.getDefaultSimSlot() == 1 || !App.isSimAndDataReady(0))) {
            // Posting defers the click until the view is attached, so it goes through onClick and
            // sets simSlot to 1. For example, if slot 1 is not ready and slot 2 is, slot 2 is
            // selected even when the default slot is 0.
            binding.layoutSim2.post(() -> binding.layoutSim2.performClick());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent statusEvent) {
        // Guards against an event arriving before the binding is set.
        if (binding != null)
            refreshAppOfflineState();
    }
}
