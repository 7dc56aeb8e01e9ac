package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ServiceClickDialogLayoutBinding;
import com.syvofen.app.android.util.MiscUtil;

/**
 * Full-screen overlay shown after a service is activated, asking to rate or share the app. The
 * caller adds it over android.R.id.content with addToBackStack(null); it takes no activity and
 * uses the one it is attached to.
 */
public class RatingAndShareDialog extends DialogFragment implements View.OnTouchListener {

    ServiceClickDialogLayoutBinding binding;

    private String TAG = RatingAndShareDialog.class.getSimpleName();

    public static RatingAndShareDialog newInstance() {
        Bundle args = new Bundle();
        RatingAndShareDialog fragment = new RatingAndShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pops the back stack entry that added this overlay, so the fragment is removed. After the
     * state is saved a pop is not allowed, so a plain remove is committed instead.
     */
    @Override
    public void dismiss() {
        // Not attached, so there is no back stack to pop.
        if (getFragmentManager() == null)
            return;
        try {
            // This pops the top entry. That entry is this overlay only when nothing was added to
            // the back stack after it.
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
            // The fallback removes only this fragment; its back stack entry stays.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.service_click_dialog_layout, container, false);
        binding.imageHome.setOnClickListener(v -> dismiss());
        binding.layoutRate.setOnClickListener(v -> MiscUtil.openAppOnPlaystore(getActivity()));
        binding.layoutShare.setOnClickListener(v -> MiscUtil.share(getActivity()));
        // Consumes every touch, so taps do not fall through to the views under the overlay.
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
