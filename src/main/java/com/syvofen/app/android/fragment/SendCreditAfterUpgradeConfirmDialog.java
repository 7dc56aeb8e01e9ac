/*
 * Shows a title-less confirmation asking whether to continue sending a credit amount to a contact
 * from a chosen SIM, and passes the confirm tap to a registered listener. newInstance packs the
 * contact as JSON, the amount and the slot into the fragment arguments, and onCreateView unpacks
 * them, wires both click targets and builds the title. Callers are expected to chain newInstance,
 * setListener and show, since with no listener the confirm tap does nothing. When the host is
 * SimPinEntryActivity, onResume hides its keyboard after a short delay.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.SimPinEntryActivity;
import com.syvofen.app.android.databinding.SendCreditAfterUpgradeConfirmDialogLayoutBinding;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.ContactModel;

public class  SendCreditAfterUpgradeConfirmDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These keys are written by newInstance and read back in onCreateView, so both sides must keep
     * using the same constant.
     */
    public static final String CONTACT_MODEL = "contact_model";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_SIM_SLOT = "sim_slot";

    DialogHelper helper;
    /**
     * Slot 0 selects the first SIM's operator in onCreateView, and any other value selects the
     * second.
     */
    int simSlot = 0;
    int amount;
    ContactModel contact;

    /**
     * Set only through setListener and not stored in the arguments, so a dialog recreated by the
     * framework comes back without a listener.
     */
    UpgradeDialogListener listener;
    SendCreditAfterUpgradeConfirmDialogLayoutBinding binding;

    public static SendCreditAfterUpgradeConfirmDialog newInstance(ContactModel selectedContact, int amount, int simSlot) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SIM_SLOT, simSlot);
        extras.putInt(EXTRA_AMOUNT, amount);

        // The contact is stored as a Gson JSON string so it fits in the Bundle, and onCreateView
        // rebuilds it with fromJson into a new ContactModel.
        String arg = new Gson().toJson(selectedContact);
        extras.putString(CONTACT_MODEL, arg);

        SendCreditAfterUpgradeConfirmDialog dialog = new SendCreditAfterUpgradeConfirmDialog();
        dialog.setArguments(extras);
        return dialog;
    }

    /**
     * Receives the dialog itself so the handler can act on this instance, for example by
     * dismissing it.
     */
    public interface UpgradeDialogListener {
        void onConfirmClick(DialogFragment dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The confirm tap only notifies the listener and does not close the dialog itself.
            case R.id.layout_confirm:
                if (listener != null) {
                    listener.onConfirmClick(this);
                }
                break;
            case R.id.image_home:
                MainActivity.clearAndStartNew(getActivity());
                break;
        }
    }

    private String TAG = SendCreditAfterUpgradeConfirmDialog.class.getSimpleName();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, which is why this comes
        // straight after the base dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.send_credit_after_upgrade_confirm_dialog_layout, container,
                false);
        String contactString = getArguments().getString(CONTACT_MODEL);
        contact = new Gson().fromJson(contactString, ContactModel.class);
        amount = getArguments().getInt(EXTRA_AMOUNT);
        simSlot = getArguments().getInt(EXTRA_SIM_SLOT);
        helper = new DialogHelper(getActivity());
        binding.layoutConfirm.setOnClickListener(this);
        binding.imageHome.setOnClickListener(this);
        // Example: with simSlot 0 and a first-SIM operator text O, the last format argument is "1
        // O", because the slot is shown 1-based.
        String operator = simSlot == 0 ? App.getTelephonyHelper().getSim1Operator() : App.getTelephonyHelper().getSim2Operator();
        binding.title.setText(String.format("هل تريد المواصلة في تحويل %s جنيه ل %s من %s ؟",
                amount, contact.getNameOrPhone(), (simSlot + 1) + " " + operator));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof SimPinEntryActivity) {
            // The hide runs 200 ms after onResume returns. The null check skips it if the fragment
            // was detached during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        ((SimPinEntryActivity) getActivity()).hideKeyboard();
                    }
                }
            }, 200);
        }
    }

    /**
     * Returns this so setListener can sit between newInstance and show in a single chain.
     */
    public SendCreditAfterUpgradeConfirmDialog setListener(UpgradeDialogListener listener) {
        this.listener = listener;
        return this;
    }


    public void show(AppCompatActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment is added into the activity's content container with a back-stack entry, so
        // Back removes it. commitAllowingStateLoss lets the commit go through even after the
        // activity has saved its state.
        ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
    }
}
