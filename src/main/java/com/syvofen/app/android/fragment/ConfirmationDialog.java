package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.LayoutConfirmDialogBinding;

/**
 * Fragment-based confirmation dialog built fluently. Setters may be called before or after the
 * view exists; values are stored and also pushed to the binding when it is present.
 */
public class ConfirmationDialog extends DialogFragment implements View.OnTouchListener, View.OnClickListener {
    LayoutConfirmDialogBinding binding;

    DialogDismissInterface dismissListener;
    DialogButtonInterface positiveListener;
    DialogButtonInterface negativeListener;
    private CompoundButton.OnCheckedChangeListener checkChangedListener;

    AppCompatActivity activity;
    String title = ""; //The dialog title
    String confirmationTitle = ""; //The confirmation title
    boolean autoDismiss = true;
    private String positiveButtonText = "";
    private String negativeButtonText = "";

    private String TAG = ConfirmationDialog.class.getSimpleName();
    boolean serviceActiveDialog;
    boolean warningDialog;




    /**
     * The activity is kept in a field and used by show and dismiss; it is not restored if the
     * fragment is recreated.
     */
    public static ConfirmationDialog newInstance(@NonNull AppCompatActivity activity) {
        Bundle args = new Bundle();

        ConfirmationDialog fragment = new ConfirmationDialog();
        fragment.setActivity(activity);
        fragment.setArguments(args);
        return fragment;
    }

    private void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Performs the removal of fragment from the view layout. It first checks if the activity linked with this dialog
     * is not null and then only to perform the fragment removal
     */
    @Override
    public void dismiss() {
        // Exceptions from the fragment transaction are logged rather than thrown. The dismiss
        // listener only fires when an activity is set and the commit did not throw; state loss is
        // allowed, as in show, so a dismiss after onSaveInstanceState still removes it.
        try {
            if (activity != null) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.remove(ConfirmationDialog.this).commitAllowingStateLoss();

                //If a dismiss listener was set, then we pick it up and trigger its callback interface
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
        }
    }

    public boolean isConfirmationChecked() {
        // False before the view is created.
        return binding != null && binding.confirmationCheckbox.isChecked();
    }

    /**
     * Find out whether or not this fragment is being displayed
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The wrapped listener dismisses when autoDismiss is true; without a listener the
            // click dismisses by the same rule.
            case R.id.positive_button:
                if (positiveListener != null) {
                    positiveListener.onClick(ConfirmationDialog.this);
                } else if (autoDismiss) {
                    dismiss();
                }
                break;
            case R.id.negative_button:
                if (negativeListener != null) {
                    negativeListener.onClick(ConfirmationDialog.this);
                } else if (autoDismiss) {
                    dismiss();
                }
                break;
        }
    }

    public ConfirmationDialog onConfirmStateChange(CompoundButton.OnCheckedChangeListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;

        // If the view already exists, the listener is attached now; otherwise onCreateView
        // attaches it.
        if(binding != null){
            binding.confirmationCheckbox.setOnCheckedChangeListener(checkChangedListener);
        }

        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Inflate our xml layout
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_confirm_dialog, container, false);
        //Set the click listeners to the views that require click listeners
        binding.positiveButton.setOnClickListener(this);
        binding.negativeButton.setOnClickListener(this);
        // Consumes every touch on the root so touches do not pass through to views behind the
        // dialog.
        binding.getRoot().setOnTouchListener(this);
        binding.title.setText(title);

        // The checkbox row is shown only when a confirmation title is set.
        if (!TextUtils.isEmpty(confirmationTitle)) {
            binding.confirmationText.setText(confirmationTitle);
            binding.confirmationLayout.setVisibility(View.VISIBLE);
        } else {
            binding.confirmationLayout.setVisibility(View.GONE);
        }
        binding.confirmationCheckbox.setOnCheckedChangeListener(checkChangedListener);

        updateViews();
        return binding.getRoot();
    }

    public ConfirmationDialog onNegativeClick(DialogButtonInterface dbi) {
        if (dbi != null) {
            // The callback is wrapped so autoDismiss is read at click time, not when it is
            // registered. A null callback leaves any earlier one unchanged.
            this.negativeListener = dialog -> {
                dbi.onClick(dialog);
                if (autoDismiss) {
                    dismiss();
                }
            };
        }

        return this;
    }

    /**
     * Sets the callback triggered when the positive button is clicked
     */
    public ConfirmationDialog onPositiveClick(DialogButtonInterface dbi) {
        if (dbi != null) {
            this.positiveListener = dialog -> {
                dbi.onClick(dialog);
                if (autoDismiss) {
                    dismiss();
                }
            };
        }


        return this;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Set the confirmation text that will be displayed on the check box.
     *
     * @note: If the confirmation title is set, then the confirmation check box will be displayed.
     */
    public ConfirmationDialog setConfirmationTitle(@NonNull String confirmationTitle) {
        // Before the view exists, only the field is set and onCreateView decides visibility.
        // Afterwards, the checkbox row is made visible.
        this.confirmationTitle = confirmationTitle;

        if(binding != null){
            binding.confirmationText.setText(this.confirmationTitle);
            binding.confirmationLayout.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public ConfirmationDialog setNegativeButtonText(@NonNull String text) {
        this.negativeButtonText = text;

        if(binding != null){
            binding.negativeButtonText.setText(negativeButtonText);
        }

        return this;
    }

    public ConfirmationDialog setOnDismiss(DialogDismissInterface dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public ConfirmationDialog setPositiveButtonText(@NonNull String text) {
        this.positiveButtonText = text;

        if(binding != null){
            binding.positiveButtonText.setText(positiveButtonText);
        }

        return this;
    }

    public ConfirmationDialog setServiceActiveDialog(boolean isServiceActiveDialog){
        this.serviceActiveDialog = isServiceActiveDialog;

        if(binding != null){
            updateViews();
        }
        return this;
    }

    public ConfirmationDialog setTitle(@NonNull String title) {
        this.title = title;

        if(binding != null){
            binding.title.setText(title);
        }

        return this;
    }

    public ConfirmationDialog setWarningDialog(boolean isWarningDialog){
        this.warningDialog = isWarningDialog;

        if(binding != null){
            updateViews();
        }
        return this;
    }

    public ConfirmationDialog show() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adds the dialog as a full-content fragment on the back stack rather than through
        // DialogFragment.show. Allowing state loss lets it be shown after onSaveInstanceState.
        transaction.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }

    /**
     * Needs a non-null binding. The service-active style takes precedence over the warning style,
     * and empty button texts keep the layout defaults.
     */
    public void updateViews(){
        if(serviceActiveDialog){
            binding.negativeButton.setVisibility(View.GONE);
            binding.positiveButtonImage.setImageResource(R.drawable.ic_active_icon);
            binding.negativeButton1.setVisibility(View.VISIBLE);
            binding.negativeButton1.setOnClickListener(v -> dismiss());
        }else if(warningDialog){
            binding.negativeButton.setVisibility(View.GONE);
            binding.positiveButton.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(positiveButtonText)) {
            binding.positiveButtonText.setText(positiveButtonText);
        }

        if(!TextUtils.isEmpty(negativeButtonText)) {
            binding.negativeButtonText.setText(negativeButtonText);
        }
    }

    public interface DialogDismissInterface {
        void onDismiss();
    }

    public interface DialogButtonInterface {
        void onClick(ConfirmationDialog dialog);
    }

}
