/*
 * Collects a new SIM phone number for ChangeSimActivity. The Next button is enabled only for
 * exactly 10 characters starting with '0'. Pressing Next, or Done under the same check, hides the
 * keyboard, switches the activity to the subscription list and hands it the typed number. The host
 * must be ChangeSimActivity, since onClick casts the activity to it.
 */
package com.syvofen.app.android.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.ChangeSimActivity;
import com.syvofen.app.android.databinding.FragmentRegisterNumberBinding;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.util.UiUtil;

public class ChangeSimNumberFragment extends Fragment implements View.OnClickListener {


    /**
     * Operator key and its logo for SIM slot 0, filled in onCreateView.
     */
    String simOperatorKey;
    @DrawableRes
    int logoResId;
    FragmentRegisterNumberBinding binding;

    private DialogHelper dialogHelper;
    public static final String SIM_SLOT = "sim_slot";

    public static ChangeSimNumberFragment newInstance() {
        Bundle args = new Bundle();

        ChangeSimNumberFragment fragment = new ChangeSimNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The view argument is not read, which lets the Done handler call onClick(null). The
        // activity first switches to the subscription list state and then receives the number.
        UiUtil.hideKeyboard(getActivity(),binding.editSimNumber);
        ((ChangeSimActivity) getActivity()).updateFragmentUi(ChangeSimActivity.STATUS_SUBSCRIPTION_LIST);
        ((ChangeSimActivity) getActivity()).setPhoneNumber(binding.editSimNumber.getText().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_register_number, container, false);


        dialogHelper = new DialogHelper(getActivity());

        // Always reads SIM slot 0.
        simOperatorKey = App.getTelephonyHelper().getSimOperatorKeyBySimSlot(0);
        logoResId = OperatorConstant.getLogoByOperatorName(simOperatorKey);
        binding.buttonNext.setOnClickListener(this);
        binding.editSimNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // IME Done advances only with what enables the button: exactly 10 characters
                    // starting with '0'. Done is always reported as handled, so the keyboard stays
                    // open.
                    if (binding.editSimNumber.getText().length() == 10 && binding.editSimNumber.getText().charAt(0) == '0') {
                        onClick(null);
                    }
                    isHandled = true;
                }
                return isHandled;
            }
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
                // Example: "0712345678" is 10 characters starting with '0', so Next is enabled at
                // full opacity. "712345678" or "07123456789" disables it and dims it to 0.5 alpha.
                if (s.length() == 10 && s.charAt(0) == '0') {
                    binding.buttonNext.setEnabled(true);
                    binding.buttonNext.setAlpha(1);
                } else {
                    binding.buttonNext.setEnabled(false);
                    binding.buttonNext.setAlpha(0.5f);
                }
            }
        });
        // Focus and keyboard come up at once, so the user can type without tapping the field.
        binding.editSimNumber.requestFocus();
        UiUtil.showKeyboard(getActivity());
        return binding.getRoot();

    }


}
