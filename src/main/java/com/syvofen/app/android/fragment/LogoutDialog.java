/*
 * Shows a logout confirmation overlay built with newInstance(activity) and put on screen with
 * show(). The activity passed in is kept in a field and used by show, dismiss, logout and the
 * Facebook link, so it must be set before show() runs. The cancel icon removes the overlay through
 * dismiss(), and the logout row ends both sessions and restarts at the login screen. The root view
 * consumes touches so they never reach the screen underneath.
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

import com.facebook.login.LoginManager;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.LoginActivity;
import com.syvofen.app.android.databinding.LogoutDialogLayoutBinding;
import com.syvofen.app.android.util.MiscUtil;

/**
 * Full-screen overlay that asks before logging out; it also links to the Facebook page. Added over
 * android.R.id.content.
 */
public class LogoutDialog extends DialogFragment implements View.OnTouchListener {

    LogoutDialogLayoutBinding binding;
    /**
     * Set only by newInstance or setActivity, never taken from attachment; show() and logout() use
     * it without a null check.
     */
    AppCompatActivity activity;

    private String TAG = LogoutDialog.class.getSimpleName();

    /**
     * The activity is stored in a field rather than in the empty arguments bundle, so it is not
     * part of the fragment's saved state.
     */
    public static LogoutDialog newInstance(@NonNull AppCompatActivity activity) {
        Bundle args = new Bundle();
        LogoutDialog fragment = new LogoutDialog();
        fragment.setActivity(activity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the session (preferences, account, user model, registration draft) and the Facebook
     * session, then starts the login screen in a new task, so no screen of the old session stays.
     */
    private void logout() {
        App.logout();
        LoginManager.getInstance().logOut();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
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
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state.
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
        // Drops the title bar the default dialog window would otherwise show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager places the returned root into the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.logout_dialog_layout, container, false);
        binding.imageCancel.setOnClickListener(v -> dismiss());
        binding.layoutFacebookPage.setOnClickListener(v -> MiscUtil.openFacebookPage(activity));
        binding.layoutLogout.setOnClickListener(v -> logout());
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Children with click listeners receive their touches first; anything left reaches the
        // root, and returning true consumes it.
        return true;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public LogoutDialog show() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // addToBackStack(null) lets the back button reverse this add and remove the overlay.
        ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }
}
