/*
 * Builds a confirmation overlay with a title, a body, an action button and a back button. show
 * adds the fragment into the activity's content view through a back-stacked transaction. Callers
 * create it with newInstance, chain setTitle, setBody, setActionButtonText and the click setters,
 * then call show. Text setters keep their values in fields and push them into the views through
 * updateViews once the binding exists, so calls made before or after the view is created both take
 * effect. dismiss removes the fragment, pops the back stack entry recorded by show, and then
 * notifies the dismiss listener.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.LayoutActionConfirmDialogBinding;

public class ActionConfirmationDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {


    LayoutActionConfirmDialogBinding binding;
    FragmentActivity activity;
    DialogButtonInterface positiveListener;
    DialogButtonInterface negativeListener;
    DialogDismissInterface dismissListener;
    String title = "";
    private String body;
    /**
     * Read each time a wrapped click listener runs, so setAutoDismiss takes effect even after the
     * listeners were set.
     */
    boolean autoDismiss = true;
    private String actionButtonText = "";
    /**
     * Back stack id returned by the commit in show. It stays -1 until show has committed, and
     * dismiss pops back to it inclusively.
     */
    private int backStackId = -1;

    private String TAG = ActionConfirmationDialog.class.getSimpleName();

    /**
     * The activity is held directly and used by show and dismiss for its fragment manager; the
     * argument bundle is empty.
     */
    public static ActionConfirmationDialog newInstance(@NonNull FragmentActivity activity) {
        Bundle args = new Bundle();
        ActionConfirmationDialog fragment = new ActionConfirmationDialog();
        fragment.setActivity(activity);
        fragment.setArguments(args);
        return fragment;
    }

    private void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty or null text hides the view with GONE, so it takes no space; otherwise the view is
     * made visible and filled.
     */
    private void setOrHide(TextView textView, String string) {
        if (!TextUtils.isEmpty(string)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(string);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the transaction, the pop or the listener is logged and swallowed.
        // When activity is null nothing happens and the dismiss listener is not called.
        try {
            if (activity != null) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                ft.remove(this).commit();
                // The back stack entry that show() added goes too, so Back is not spent on it.
                activity.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
        }
    }

    public boolean isShowing() {
        return isVisible();
    }

    /**
     * Wraps the given callback so that, after it runs, the dialog dismisses itself if autoDismiss
     * is set. A null argument keeps whatever listener was set before. Returns this for chaining.
     */
    public ActionConfirmationDialog onActionButtonClick(final DialogButtonInterface dbi) {
        if (dbi != null)
            positiveListener = (dialog) -> {
                dbi.onClick(dialog);
                if (autoDismiss)
                    dismiss();
            };
        return this;
    }

    /**
     * Same wrapping as onActionButtonClick, for the back button.
     */
    public ActionConfirmationDialog onBackButtonClick(final DialogButtonInterface dbi) {
        if (dbi != null)
            negativeListener = (dialog) -> {
                dbi.onClick(dialog);
                if (autoDismiss)
                    dismiss();
            };
        return this;
    }

    @Override
    public void onClick(View v) {
        // For views with ids positive_button and negative_button, runs the matching listener and
        // then dismisses, whatever autoDismiss holds.
        switch (v.getId()) {
            case R.id.positive_button:
                if (positiveListener != null)
                    positiveListener.onClick(this);
                dismiss();
                break;
            case R.id.negative_button:
                if (negativeListener != null)
                    negativeListener.onClick(this);
                dismiss();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title is bound here, and updateViews then applies all stored texts, so values set
        // before the view existed are shown.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_action_confirm_dialog, container, false);
        // The root consumes every touch through onTouch, so taps on the overlay don't reach the
        // activity views under it.
        binding.getRoot().setOnTouchListener(this);
        binding.title.setText(title);
        updateViews();

        // The action button layout and the back button run only the wrapped listeners, so
        // dismissing from these depends on autoDismiss.
        binding.actionButtonLayout.setOnClickListener((view) -> {
            if (positiveListener != null)
                positiveListener.onClick(this);
        });

        binding.backButton.setOnClickListener((view) -> {
            if (negativeListener != null)
                negativeListener.onClick(this);
        });

        return binding.getRoot();
    }

    /**
     * Returning true marks each touch on the root as handled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    public ActionConfirmationDialog setActionButtonText(@NonNull String actionButtonText) {
        this.actionButtonText = actionButtonText;
        updateViews();
        return this;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public ActionConfirmationDialog setBody(String bodyText) {
        this.body = bodyText;
        updateViews();
        return this;
    }

    public ActionConfirmationDialog setOnDismiss(DialogDismissInterface dismissInterface) {
        this.dismissListener = dismissInterface;
        return this;
    }

    public ActionConfirmationDialog setTitle(@NonNull String titleText) {
        this.title = titleText;
        updateViews();
        return this;
    }


    /**
     * Returns null when no activity was set, so a caller can tell the dialog was not shown.
     */
    public ActionConfirmationDialog show() {
        ActionConfirmationDialog actionConfirmationDialog = this;
        if (activity != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The commit returns a back stack id because the transaction is added to the back
            // stack; it is kept for dismiss. With commitAllowingStateLoss the add can be lost if
            // the activity's state was already saved.
            backStackId = ft.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        } else actionConfirmationDialog = null;

        return actionConfirmationDialog;
    }

    /**
     * Does nothing until onCreateView has created the binding; setters called earlier only store
     * their values.
     */
    public void updateViews() {
        if (binding != null) {
            setOrHide(binding.body, body);
            setOrHide(binding.title, title);
            setOrHide(binding.actionButton, actionButtonText);
        }
    }

    /**
     * Callbacks receive the dialog itself, so they can read or dismiss it.
     */
    public interface DialogButtonInterface {
        void onClick(ActionConfirmationDialog dialog);
    }

    public interface DialogDismissInterface {
        void onDismiss();
    }
}
