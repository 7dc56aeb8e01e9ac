/*
 * Shows a subscription offer and lets the user subscribe, subscribe and activate, or call the
 * operator's helpline, each on a chosen SIM slot. newInstance stores the SubscriptionModel as JSON
 * in the arguments, and onCreateView parses it back, wires the click listeners and calls initUi.
 * initUi picks the slot from the offer's operator, but shows a SIM picker first when a dual-SIM
 * user has the same operator on both SIMs. The two subscribe choices close the dialog and report
 * the slot and an activate flag to the host activity, which onAttach requires to implement
 * SubscribeSuccessInterface.
 */
package com.syvofen.app.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.SubscribeDialogLayoutBinding;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.util.MiscUtil;

public class SubscribeDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    SubscribeDialogLayoutBinding binding;
    public static final String SUBSCRIPTION_MODEL = "subscription_model";
    SubscriptionModel subscription;
    SubscribeSuccessInterface successListener;
    /**
     * Slot index passed to the call and the subscribe callback; 0 is the first SIM and 1 the
     * second, as the picker clicks set them.
     */
    int simSlot = 0;
    boolean selectionMade = false;

    private void initUi() {
        // When both SIMs use the same operator, the operator cannot tell the slots apart, so the
        // picker replaces the subscribe options until the user taps a SIM.
        if (App.isDualAndValidData()) {
            if (App.getUserModel().getSim1().getInfo().getOperator().equals(App.getUserModel()
                    .getSim2()
                    .getInfo()
                    .getOperator())) {
                binding.layoutForDualsim.setVisibility(View.VISIBLE);
                binding.layoutForSubDial.setVisibility(View.GONE);

            }
        }
        // This runs even when the picker is shown, so the value is a default that a later sim1 or
        // sim2 tap overwrites.
        simSlot = App.getUserModel().getSimSlotByOperator(subscription.getOperator());
    }


    public static SubscribeDialog newInstance(SubscriptionModel subscription) {
        Bundle args = new Bundle();
        // The model travels as a JSON string so it fits in the argument Bundle and can be rebuilt
        // in onCreateView.
        args.putString(SUBSCRIPTION_MODEL, new Gson().toJson(subscription));
        SubscribeDialog fragment = new SubscribeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement the
        // interface, so every host must implement it.
        successListener = (SubscribeSuccessInterface) activity;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_just_subscribe:
                dismiss();
                successListener.onSubscribe(simSlot, false);
                break;
            case R.id.layout_sure_call:
                // The dialog stays open after placing the call, so the user can still subscribe
                // afterwards.
                MiscUtil.call(getActivity(), OperatorConstant.getHelplineNumber(subscription.getOperator()), simSlot);
                break;
            case R.id.layout_active_and_subscribe:
                dismiss();
                successListener.onSubscribe(simSlot, true);
                break;
            case R.id.image_home:
                dismiss();
                break;
            case R.id.layout_sim1:
                simSlot = 0;
                binding.layoutForDualsim.setVisibility(View.GONE);
                binding.layoutForSubDial.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_sim2:
                simSlot = 1;
                binding.layoutForDualsim.setVisibility(View.GONE);
                binding.layoutForSubDial.setVisibility(View.VISIBLE);
                break;
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.subscribe_dialog_layout, container, false);
        Gson gson = new Gson();
        // This must be parsed before initUi runs, because initUi reads the operator from it.
        subscription = gson.fromJson(getArguments().getString(SUBSCRIPTION_MODEL), SubscriptionModel.class);
        binding.layoutActiveAndSubscribe.setOnClickListener(this);
        binding.layoutJustSubscribe.setOnClickListener(this);
        binding.layoutSureCall.setOnClickListener(this);
        binding.imageHome.setOnClickListener(this);
        binding.layoutSim1.setOnClickListener(this);
        binding.layoutSim2.setOnClickListener(this);
        binding.getRoot().setOnTouchListener(this);
        // The activate option is hidden when the offer has no activation USSD code, whether that
        // code is null or empty.
        if (TextUtils.isEmpty(subscription.getActivateUssdCode())) {
            binding.layoutActiveAndSubscribe.setVisibility(View.GONE);
        }
        initUi();
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the root view, so touches do not reach views
        // behind the dialog.
        return true;
    }

    public interface SubscribeSuccessInterface {
        void onSubscribe(int simSlot, boolean activateOnSubscribe);
    }
}
