/*
 * Collects the phone number for one SIM slot during registration and stores it in the activity's
 * shared static registration data. The slot comes from the arguments bundle built by newInstance.
 * onCreateView reads the slot, asks the host RegisterActivity for that slot's operator, wires the
 * input listeners and builds the slot-specific header through setupUi. The Next button is enabled
 * only for a ten-character entry starting with '0', and onClick saves a SimInfoModel and tells the
 * activity which step to show next. The host must be a RegisterActivity, since the activity calls
 * here cast to it.
 */
package com.syvofen.app.android.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.databinding.FragmentRegisterNumberBinding;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.util.EventUtils;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;
import com.syvofen.app.android.view.SimLayout;

/**
 * Fragment to enter SIM number
 */
public class RegisterNumberFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key for the slot index. Slot 0 is the first SIM, and setupUi and the save path in
     * onClick treat any other value as the second.
     */
    public static final String SIM_SLOT = "sim_slot";
    FragmentRegisterNumberBinding binding;
    /**
     * Filled in onCreateView from the activity for slot 0 or 1. It stays null for any other slot,
     * which makes the fragment close the activity.
     */
    String operator;
    /**
     * Logo drawable looked up from the operator name and passed to the SimLayout preview.
     */
    @DrawableRes int logoRes;
    int simSlot;
    private DialogHelper dialogHelper;
    private String TAG = RegisterNumberFragment.class.getSimpleName();

    /**
     * Stores the slot in the fragment's arguments so it is kept when the fragment is re-created;
     * onCreateView reads it back with getInt.
     */
    public static RegisterNumberFragment newInstance(int simSlot) {
        Bundle args = new Bundle();
        args.putInt(SIM_SLOT, simSlot);
        RegisterNumberFragment fragment = new RegisterNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces whatever sits in customSimLayout with a fresh SimLayout that shows a 1-based SIM
     * number (slot 0 shows 1, any other slot shows 2), then sets the heading and instruction text
     * for that slot. It needs logoRes to be set, so it runs after the operator lookup.
     */
    private void setupUi() {
        if (simSlot == 0) {
            binding.customSimLayout.removeAllViews();
            binding.customSimLayout.addView(new SimLayout(getActivity(), 1, true, logoRes));
            binding.textSimHead.setText("رقم الشريحة الأولى");
            binding.textSimDetail.setText("أدخل رقم شريحة زين الأولى التي عل هذا الجهاز:");
        } else {
            binding.customSimLayout.removeAllViews();
            binding.customSimLayout.addView(new SimLayout(getActivity(), 2, true, logoRes));
            binding.textSimHead.setText("رقم الشريحة الثانية");
            binding.textSimDetail.setText("أدخل رقم شريحة زين الثانية التي عل هذا الجهاز:");
        }
    }

    @Override
    public void onClick(View v) {
        // onClick is also called directly from the editor-action listener, so this check keeps
        // that path from saving input the text watcher has not approved.
        if (binding.buttonNext.isEnabled()) {
            String number = binding.editSimNumber.getText().toString();

            // Empty input only shows a toast. On slot 1, a number equal to the one already stored
            // for the first SIM shows a toast and saves nothing.
            if (TextUtils.isEmpty(number)) {
                Toast.makeText(getActivity(), R.string.error_enter_mobile_number, Toast.LENGTH_SHORT).show();
            } else if ((RegisterActivity.sUserRegistrationData != null)
                    && (RegisterActivity.sUserRegistrationData.userModel != null) && (simSlot == 1) &&
                    (RegisterActivity.sUserRegistrationData.userModel.getSim1()!= null)
                    && (RegisterActivity.sUserRegistrationData.userModel.getSim1().getInfo().getSimNumber().equals(number))) {

                    Toast.makeText(getActivity(), R.string.number_already_entered_for_sim1, Toast.LENGTH_LONG).show();

            } else {
                // Builds the model for this slot from the operator found in onCreateView, the
                // typed number and the serial that the activity holds for the matching slot.
                SimInfoModel sim = new SimInfoModel();
                sim.setOperator(operator);
                sim.setSimNumber(number);

                if (simSlot == 0) {
                    sim.setSimSerial(((RegisterActivity)getActivity()).getSim1Serial());
                    // The shared static holder is created lazily, so the first SIM saved also
                    // creates it.
                    if(RegisterActivity.sUserRegistrationData == null)
                        RegisterActivity.sUserRegistrationData = new RegisterActivity.UserRegistrationData();
                    RegisterActivity.sUserRegistrationData.setSim1(sim);

                } else {
                    sim.setSimSerial(((RegisterActivity) getActivity()).getSim2Serial());
                    if(RegisterActivity.sUserRegistrationData == null)
                        RegisterActivity.sUserRegistrationData = new RegisterActivity.UserRegistrationData();
                    RegisterActivity.sUserRegistrationData.setSim2(sim);

                }
                // From slot 0 with a valid second SIM, the flow goes on to the second number.
                // Every other case hides the keyboard and opens the subscription list; for
                // example, saving on slot 1 always lands on the list.
                if (((RegisterActivity) getActivity()).isSim2Valid() && simSlot == 0) {
                    ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_2);
                } else {
                    UiUtil.hideKeyboard(getActivity(), binding.editSimNumber);
                    ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_SUBSCRIPTION_LIST);
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_number, container, false);
        // getArguments() must be non-null, so the fragment has to be created through newInstance.
        simSlot = getArguments().getInt(SIM_SLOT);
        EventUtils.log(EventUtils.EVENT_REGISTERATION_ENTER_NUMBER, simSlot);
        dialogHelper = new DialogHelper(getActivity());
        if (simSlot == 0) {
            operator = ((RegisterActivity) getActivity()).getSim1Operator();
        }
        if (simSlot == 1) {
            operator = ((RegisterActivity) getActivity()).getSim2Operator();
        }

        // Contacts are loaded only when READ_CONTACTS is already granted; this screen never
        // requests it.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            App.getInstance().loadContacts();
        }

        // With no operator the activity is finished, but the view is still returned below with no
        // listeners attached.
        if (TextUtils.isEmpty(operator)) {
            // show valid operator error message
            Toast.makeText(getActivity(), R.string.error_getting_sim_details, Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            logoRes = OperatorConstant.getLogoByOperatorName(operator);
            binding.buttonNext.setOnClickListener(this);
            // On the keyboard Done action, a ten-character entry is submitted through onClick,
            // which still requires the enabled button. Every Done is reported as handled, so the
            // default action does not run even for shorter input.
            binding.editSimNumber.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(binding.editSimNumber.getText().length() == 10) {
                        onClick(binding.buttonNext);
                    }
                    handled = true;
                }
                return handled;
            });
            binding.editSimNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: "0912345678" (ten characters, leading '0') enables Next, while
                    // "912345678" or "1912345678" disables it. The remaining characters are not
                    // checked to be digits here.
                    if (s.length() == 10 && s.charAt(0) == '0') {
                        MiscUtil.enableButton(binding.buttonNext);
                    } else {
                        MiscUtil.disableButton(binding.buttonNext);
                    }
                }
            });

            setupUi();

            binding.editSimNumber.requestFocus();
            // Posting defers the keyboard until the view is attached and has taken the focus asked
            // for just above.
            binding.editSimNumber.post(() -> {
                UiUtil.showKeyboard(getActivity());
            });
        }
        return binding.getRoot();
    }
}
