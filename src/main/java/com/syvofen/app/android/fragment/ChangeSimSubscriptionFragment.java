/*
 * Shows one SIM slot's prepaid or postpaid choice inside ChangeSimActivity. newInstance stores the
 * slot in the arguments, and onCreateView reads it back, wires three click targets and calls
 * setupUi, which draws the operator logo, a SimLayout and the phone number held by the host
 * activity. Tapping prepaid or postpaid marks that choice, dims the other button, hands "pre" or
 * "post" to the activity and asks it to show its subscription list. The call row dials the
 * operator helpline through the same slot. The host must be a ChangeSimActivity, because its own
 * methods are reached by casting getActivity() to it.
 */
package com.syvofen.app.android.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.ChangeSimActivity;
import com.syvofen.app.android.databinding.FragmentChangeSimSubscriptionBinding;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.view.SimLayout;

public class ChangeSimSubscriptionFragment extends Fragment implements View.OnClickListener {
    public static final String EXTRA_SIM_SLOT = "sim_slot";

    FragmentChangeSimSubscriptionBinding binding;
    int simSlot = 0 ;
    /**
     * The slot travels in the arguments Bundle rather than a constructor, so it is still there
     * when the framework recreates the fragment.
     */
    public static Fragment newInstance(int simSlot) {
        ChangeSimSubscriptionFragment cssf = new ChangeSimSubscriptionFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_SIM_SLOT, simSlot);
        cssf.setArguments(args);

        return cssf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_sim_subscription, container, false);

        // Arguments exist when the fragment was built by newInstance; if the key is missing, slot
        // 0 is used.
        simSlot = getArguments().getInt(EXTRA_SIM_SLOT, 0);

        binding.buttonPrepaid1.setOnClickListener(this);
        binding.buttonPostpaid1.setOnClickListener(this);
        binding.layoutCall.setOnClickListener(this);
        setupUi();

        return binding.getRoot();
    }

    private void setupUi() {
        String operator = App.getTelephonyHelper().getSimOperatorKeyBySimSlot(simSlot);
        int iconResourceColored = OperatorConstant.getLogoByOperatorName(operator);

        binding.imageTelcomLogo.setImageResource(iconResourceColored);
        // Clearing the container first stops repeated setupUi calls from stacking several
        // SimLayout views.
        binding.customLayoutSim1.removeAllViews();
        // SimLayout is given simSlot + 1, so slot 0 is passed as 1 and slot 1 as 2.
        SimLayout sim1Layout = new SimLayout(getActivity(), simSlot + 1, true, iconResourceColored);
        binding.customLayoutSim1.addView(sim1Layout);

        binding.textPhoneSim1.setText(((ChangeSimActivity) getActivity()).getPhoneNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_prepaid1:
                binding.imageCheckSim1Prepaid.setVisibility(View.VISIBLE);
                binding.imageCheckSim1Postpaid.setVisibility(View.GONE);
                // The unchosen button is dimmed to 0.3 alpha and the chosen one is set back to 1,
                // so switching between the two buttons always leaves exactly one at full opacity.
                binding.buttonPostpaid1.setAlpha(0.3f);
                binding.buttonPrepaid1.setAlpha(1f);
                ((ChangeSimActivity) getActivity()).setSimType("pre");
                ((ChangeSimActivity) getActivity()).updateFragmentUi(ChangeSimActivity.STATUS_SUBSCRIPTION_LIST);
                break;

            case R.id.button_postpaid1:
                binding.imageCheckSim1Postpaid.setVisibility(View.VISIBLE);
                binding.imageCheckSim1Prepaid.setVisibility(View.GONE);
                binding.buttonPrepaid1.setAlpha(0.3f);
                binding.buttonPostpaid1.setAlpha(1f);
                ((ChangeSimActivity) getActivity()).setSimType("post");
                ((ChangeSimActivity) getActivity()).updateFragmentUi(ChangeSimActivity.STATUS_SUBSCRIPTION_LIST);
                break;

            case R.id.layout_call:
                // The helpline is looked up from the activity's operator key, not the slot-based
                // key used in setupUi, and the call goes out on simSlot.
                MiscUtil.call(getActivity(), OperatorConstant.getHelplineNumber(((ChangeSimActivity)getActivity()).getSimOperatorKey()), simSlot);
                break;


        }
    }
}
