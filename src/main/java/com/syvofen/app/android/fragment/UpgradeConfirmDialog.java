/*
 * Asks the user to confirm an upgrade or to check the balance, and passes either choice to an
 * UpgradeDialogListener set through setListener. newInstance carries a ContactModel as JSON in the
 * arguments, which onCreateView parses back. The home icon returns to MainActivity instead of only
 * closing the dialog. show adds the fragment into the activity's content view inside a back-stack
 * transaction, so Back removes it.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.SimPinEntryActivity;
import com.syvofen.app.android.databinding.UpgradeConfirmDialogLayoutBinding;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.ContactModel;

public class UpgradeConfirmDialog extends DialogFragment implements View.OnClickListener {
    private String TAG = UpgradeConfirmDialog.class.getSimpleName();
    UpgradeConfirmDialogLayoutBinding binding;
    public static final String CONTACT_MODEL = "contact_model";
    ContactModel contact;
    DialogHelper dialogHelper;
    UpgradeDialogListener listener;


    public static UpgradeConfirmDialog newInstance(ContactModel contact) {
        Bundle args = new Bundle();
        args.putString(CONTACT_MODEL, new Gson().toJson(contact));
        UpgradeConfirmDialog fragment = new UpgradeConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_confirm:
                // With no listener set, confirm and balance taps do nothing; neither closes the
                // dialog.
                if (listener != null)
                    listener.onConfirmClick();
                break;
            case R.id.layout_balance_inquiry:
                if (listener != null)
                    listener.onCheckBalanceClick();
                break;
            case R.id.image_home:
                Intent mainActivityIntent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and finishes the activities
                // above it.
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivityIntent);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed so the custom layout takes up the whole dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.upgrade_confirm_dialog_layout, container, false);
        Gson gson = new Gson();
        contact = gson.fromJson(getArguments().getString(CONTACT_MODEL), ContactModel.class);
        dialogHelper = new DialogHelper(getActivity());
        binding.layoutConfirm.setOnClickListener(this);
        binding.layoutBalanceInquiry.setOnClickListener(this);
        binding.imageHome.setOnClickListener(this);
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The 200 ms delay lets the dialog take focus first, so hiding the keyboard is not undone
        // by the new window. The activity is checked again in case the fragment has been detached
        // by then.
        if (getActivity() instanceof SimPinEntryActivity) {
            // The Handler is created on the main thread in onResume, so the delayed hideKeyboard
            // call also runs on the main thread.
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
     * Returns this so calls can chain, as in
     * newInstance(contact).setListener(listener).show(activity).
     */
    public UpgradeConfirmDialog setListener(UpgradeDialogListener listener) {
        this.listener = listener;
        return  this;
    }
    public void show(AppCompatActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the transaction may be lost when the activity is restored.
        transaction.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
    }

    public interface UpgradeDialogListener {
        void onConfirmClick();

        void onCheckBalanceClick();
    }
}
