/*
 * Shows the subscriptions ChangeSimActivity holds as a horizontal list, with the operator logo, a
 * SIM badge and the phone number entered earlier for one SIM slot. The slot comes from the
 * arguments set by newInstance. Picking a subscription marks it as the only selected one, passes
 * its model to the activity and calls completeProcess. The call layout dials the operator's
 * helpline through the same slot. The host must be ChangeSimActivity, since the fragment casts
 * getActivity() to it.
 */
package com.syvofen.app.android.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.ChangeSimActivity;
import com.syvofen.app.android.adapter.BindingBaseAdapter;
import com.syvofen.app.android.databinding.FragmentChangeSimSubscription2Binding;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.view.SimLayout;

import java.util.List;

public class ChangeSimSubscription2Fragment extends Fragment implements View.OnClickListener {


    FragmentChangeSimSubscription2Binding binding;

    /**
     * Argument key for the slot; onCreateView reads its value with a default of 0.
     */
    public static final String EXTRA_SIM_SLOT = "sim_slot";
    int simSlot;
    private DialogHelper mDialogHelper;
    private BindingBaseAdapter<MySnapshot<SubscriptionModel>> subscriptionAdapterSim1;

    public static Fragment newInstance(int simSlot) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIM_SLOT, simSlot);


        ChangeSimSubscription2Fragment fragment = new ChangeSimSubscription2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setUpSubscription1Adapter() {

        subscriptionAdapterSim1 = new BindingBaseAdapter<>(R.layout.layout_sim_subscription_short, BR.mySnapshot);

        // The list comes from the activity each time the view is created.
        subscriptionAdapterSim1.update(((ChangeSimActivity) ChangeSimSubscription2Fragment.this.getActivity()).getAllSubscriptions());


        subscriptionAdapterSim1.setOnItemClickListener(new BindingBaseAdapter.ItemClickListener<MySnapshot<SubscriptionModel>>() {
            @Override
            public void onItemClick(MySnapshot<SubscriptionModel> subscriptionModel, int position) {
                // Clears the flag on every item and sets it on the clicked position, so exactly
                // one item is selected; update then redraws the list with the new flags. The
                // chosen model then goes to the activity, and completeProcess follows.
                List<MySnapshot<SubscriptionModel>> subscriptionModelList = subscriptionAdapterSim1.getItems();
                for (MySnapshot<SubscriptionModel> s : subscriptionModelList) {
                    s.setSelected(false);
                }

                subscriptionModelList.get(position).setSelected(true);
                subscriptionAdapterSim1.update(subscriptionModelList);

                ((ChangeSimActivity) ChangeSimSubscription2Fragment.this.getActivity()).setSubscriptionModel(subscriptionModelList.get(position).getModel());
                ((ChangeSimActivity) ChangeSimSubscription2Fragment.this.getActivity()).completeProcess();
            }
        });

        binding.recyclerViewSim1Subscriptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewSim1Subscriptions.setAdapter(subscriptionAdapterSim1);

    }

    private void setupUi() {
        // The logo comes from the operator of this fragment's slot, as reported by the telephony
        // helper.
        String operatorKey = App.getTelephonyHelper().getSimOperatorKeyBySimSlot(simSlot);
        @DrawableRes
        int resIdSim = OperatorConstant.getLogoByOperatorName(operatorKey);
        binding.imageTelcomLogo.setImageResource(resIdSim);
        // Clears earlier children, so rebuilding the view leaves a single SIM layout.
        binding.customLayoutSim1.removeAllViews();

        // Passes simSlot + 1, so slot 0 gives 1.
        binding.customLayoutSim1.addView(new SimLayout(getActivity(), simSlot + 1, true, resIdSim));
        binding.textPhoneSim1.setText(((ChangeSimActivity) ChangeSimSubscription2Fragment.this.getActivity()).getPhoneNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_call:
                // The helpline number comes from the activity's operator key rather than from the
                // slot lookup in setupUi, and the call is placed through simSlot.
                MiscUtil.call(getActivity(),
                        OperatorConstant.getHelplineNumber(((ChangeSimActivity) ChangeSimSubscription2Fragment.this.getActivity()).getSimOperatorKey()), simSlot);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_change_sim_subscription2, container, false);
        // simSlot must be read before setupUi, which uses it; a missing argument gives slot 0.
        simSlot = getArguments().getInt(EXTRA_SIM_SLOT, 0);

        binding.layoutCall.setOnClickListener(this);
        mDialogHelper = new DialogHelper(getActivity());
        setUpSubscription1Adapter();
        setupUi();
        return binding.getRoot();
    }


}
