/*
 * Shows a no-title overlay that offers three actions: go home, share, or resend credit.
 * newInstance stores the activity. show(listener) keeps the resend listener and adds the fragment
 * into the activity's content view on the back stack. The home and resend buttons dismiss by
 * removing the fragment, and resend then passes its click on to the stored listener.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.databinding.AddCreditDialogLayoutBinding;
import com.syvofen.app.android.util.MiscUtil;

public class AddCreditDialog extends DialogFragment implements View.OnTouchListener {


    AddCreditDialogLayoutBinding binding;
    private View.OnClickListener resendClickListener;
    AppCompatActivity activity;

    private String TAG = AddCreditDialog.class.getSimpleName();

    public static AddCreditDialog newInstance(@NonNull AppCompatActivity activity) {
        Bundle args = new Bundle();
        AddCreditDialog fragment = new AddCreditDialog();
        fragment.setActivity(activity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts MainActivity with CLEAR_TOP and NEW_TASK, so an existing MainActivity in the task is
     * brought forward and the activities above it are cleared.
     */
    private void starHome() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void dismiss() {
        try {
            // Skips the removal when the activity is null or finishing; exceptions are logged and
            // dropped.
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                ft.remove(this).commit();
            }
        } catch (Exception e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.add_credit_dialog_layout, container, false);
        // Dismisses first, then starts MainActivity.
        binding.imageHome.setOnClickListener(v -> {
            dismiss();
            starHome();
        });

        // Share leaves the overlay open.
        binding.layoutShare.setOnClickListener(v -> MiscUtil.share(getActivity()));

        // Hides the keyboard and dismisses before the resend listener runs, and the listener gets
        // the clicked layout as its view. With a null listener the button only closes the overlay.
        binding.layoutResendCredit.setOnClickListener((view) -> {
            MiscUtil.hideKeyboard(getActivity());
            dismiss();
            if (resendClickListener != null)
                resendClickListener.onClick(view);
        });
        // Consuming every touch on the root keeps taps from passing through to the activity below.
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * activity must already be set, as newInstance does. The listener is stored before the
     * fragment is added, so it is in place when the view is created.
     */
    public AddCreditDialog show(View.OnClickListener resendClickListener) {
        this.resendClickListener = resendClickListener;

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }
}
