/*
 * Shows the feedback choices as an overlay fragment that show() adds over the activity's content
 * view. The home icon closes it. The Facebook row opens the page through MiscUtil and leaves the
 * overlay in place. The write-feedback row closes the overlay and starts FeedBackActivity. The
 * activity must be set through newInstance or setActivity before show() and before the view is
 * created, since the click handlers and both transactions use it.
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
import com.syvofen.app.android.activity.FeedBackActivity;
import com.syvofen.app.android.databinding.FeedbackDialogLayoutBinding;
import com.syvofen.app.android.util.MiscUtil;

/**
 * Full-screen overlay offering the two ways to reach the team: the Facebook page or the written
 * feedback screen. Added over android.R.id.content.
 */
public class FeedbackDialog extends DialogFragment implements View.OnTouchListener {

    FeedbackDialogLayoutBinding binding;
    AppCompatActivity activity;

    private String TAG = FeedbackDialog.class.getSimpleName();

    /**
     * The activity is kept in a field, and the arguments bundle stays empty.
     */
    public static FeedbackDialog newInstance(@NonNull AppCompatActivity activity) {
        Bundle args = new Bundle();
        FeedbackDialog fragment = new FeedbackDialog();
        fragment.setActivity(activity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes itself only while the activity is not finishing; commit errors are logged and
     * ignored.
     */
    @Override
    public void dismiss() {
        try {
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                // Removes the fragment that show() added, using a close transition and allowing
                // state loss.
                ft.remove(this).commitAllowingStateLoss();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.feedback_dialog_layout, container, false);
        // The home icon only closes the overlay.
        binding.imageHome.setOnClickListener(v -> dismiss());
        // Opens the Facebook page while the overlay stays on screen underneath it.
        binding.layoutFacebookPage.setOnClickListener(v -> MiscUtil.openFacebookPage(activity));
        // The overlay is removed first, so the user comes back to the screen without it.
        binding.layoutWriteFeedback.setOnClickListener(v -> {
            dismiss();
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
        });
        // Consumes touches on the overlay so they do not pass to the views below.
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true takes every touch, so taps on empty parts of the overlay do nothing.
        return true;
    }

    /**
     * dismiss does nothing while this is null, and show() would throw.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public FeedbackDialog show() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Places the overlay over android.R.id.content with a back stack entry. Commits even after
        // the activity has saved its state.
        ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }
}
