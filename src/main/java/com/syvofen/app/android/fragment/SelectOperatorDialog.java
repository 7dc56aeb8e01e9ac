/*
 * Asks the user to choose the operator for one SIM slot and reports that choice, with the slot's
 * SIM serial, to a listener. The host calls newInstance with the activity and slot, then
 * show(listener). show adds the fragment over the activity's content view with a back-stack entry.
 * Each option click updates icons, checkboxes, and the visibility of the warning and confirmation
 * views, and records an operator name string. The save image reports only after some option has
 * been chosen. dismiss removes the fragment through the same activity's fragment manager.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.OperatorSelectDialogLayoutBinding;

import java.util.Locale;

public class SelectOperatorDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    private String TAG = SelectOperatorDialog.class.getSimpleName();
    /**
     * Set by show and used by onClick on save, so show must have run before any save click.
     */
    private operatorSelectionInterfaceSingleSim operatorSelectionInterfaceSingleSim;
    OperatorSelectDialogLayoutBinding operatorDialogBinding;
    /**
     * False until any option is clicked, and never reset. Until then, save clicks are ignored.
     */
    private boolean isSelected;
    AppCompatActivity hostActivity;
    /**
     * The slot this instance was created for by newInstance.
     */
    int simSlot;
    /**
     * Empty at start and again whenever the none option is chosen, so in that case the listener
     * receives an empty operator name.
     */
    private String selectedOperatorName = "";

    /**
     * The activity and slot are kept in fields, not in the arguments bundle, which stays empty.
     */
    public static SelectOperatorDialog newInstance(@NonNull AppCompatActivity activity, int sim) {
        Bundle args = new Bundle();
        SelectOperatorDialog fragment = new SelectOperatorDialog();
        fragment.setActivity(activity);
        fragment.simSlot = sim;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps the background drawable between the selected and unselected checkbox for every view
     * passed.
     */
    private void setStateCheckbox(boolean isActive, ImageView... views) {
        for (int i = 0; i < views.length; i++) {
            if (isActive) {
                views[i].setBackgroundResource(R.drawable.icon_checkbox_custom_selected);
            } else {
                views[i].setBackgroundResource(R.drawable.icon_checkbox_custom_unselected);
            }
        }
    }

    /**
     * Tints each view by MULTIPLY with the active or inactive colour; getContext() requires the
     * fragment to be attached.
     */
    private void setStateIcon(boolean isActive, ImageView... views) {
        for (int i = 0; i < views.length; i++) {
            if (isActive) {
                views[i].setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_check_box_active), PorterDuff.Mode.MULTIPLY);
            } else {
                views[i].setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_check_box_disactive), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Removes itself with a close transition through the host's manager instead of calling
     * super.dismiss. It is skipped when the host is null or finishing, and any exception from the
     * commit is logged and swallowed.
     */
    @Override
    public void dismiss() {
        try {
            if (hostActivity != null && !hostActivity.isFinishing()) {
                FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(this).commit();
            }
        } catch (Exception e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
        }
    }

    /**
     * False when the view has not been created yet.
     */
    public boolean isConfirmationChecked() {
        return operatorDialogBinding != null && operatorDialogBinding.confirmationCheckbox.isChecked();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_save_operator_selecte:
                if (isSelected) {
                    // The serial is looked up at save time for the slot given at creation. The
                    // confirmation state is passed whatever option was chosen, though its checkbox
                    // is visible only after choosing none.
                    String simSerial = App.getTelephonyHelper().getSimSerialBySlot(simSlot);
                    operatorSelectionInterfaceSingleSim.onOperatorSelected(simSlot, simSerial, selectedOperatorName, isConfirmationChecked());
                    dismiss();
                }
                break;
            // Each named operator case shows the warning and hides the confirmation, activates
            // only its own icon and checkbox, and dims the none text. It also makes save opaque
            // and records that option's name string.
            case R.id.layout_checkbox_mtn:
                operatorDialogBinding.warningText.setVisibility(View.VISIBLE);
                operatorDialogBinding.confirmationLayout.setVisibility(View.GONE);
                setStateIcon(true, operatorDialogBinding.imageIconMtn);
                setStateIcon(false, operatorDialogBinding.imageIconSodani, operatorDialogBinding.imageIconZain);
                setStateCheckbox(true, operatorDialogBinding.imageCheckMtn);
                setStateCheckbox(false, operatorDialogBinding.imageCheckZain, operatorDialogBinding.imageCheckSodani, operatorDialogBinding.imageCheckNone);
                operatorDialogBinding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_disactive));
                isSelected = true;
                operatorDialogBinding.imageSaveOperatorSelecte.setAlpha(1.0f);
                selectedOperatorName = "mtn";
                break;
            // The opposite of the operator cases: warning hidden, confirmation shown, every icon
            // inactive, only the none checkbox selected, the none text in the active colour, and
            // the name empty.
            case R.id.layout_checkbox_none:
                operatorDialogBinding.warningText.setVisibility(View.GONE);
                operatorDialogBinding.confirmationLayout.setVisibility(View.VISIBLE);
                setStateIcon(false, operatorDialogBinding.imageIconMtn, operatorDialogBinding.imageIconZain, operatorDialogBinding.imageIconSodani);
                setStateCheckbox(true, operatorDialogBinding.imageCheckNone);
                setStateCheckbox(false, operatorDialogBinding.imageCheckZain, operatorDialogBinding.imageCheckMtn, operatorDialogBinding.imageCheckSodani);
                operatorDialogBinding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_active));
                isSelected = true;
                selectedOperatorName = "";
                operatorDialogBinding.imageSaveOperatorSelecte.setAlpha(1.0f);
                break;
            case R.id.layout_checkbox_sodani:
                operatorDialogBinding.warningText.setVisibility(View.VISIBLE);
                operatorDialogBinding.confirmationLayout.setVisibility(View.GONE);
                setStateIcon(true, operatorDialogBinding.imageIconSodani);
                setStateIcon(false, operatorDialogBinding.imageIconMtn, operatorDialogBinding.imageIconZain);
                setStateCheckbox(true, operatorDialogBinding.imageCheckSodani);
                setStateCheckbox(false, operatorDialogBinding.imageCheckZain, operatorDialogBinding.imageCheckMtn, operatorDialogBinding.imageCheckNone);
                operatorDialogBinding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_disactive));
                isSelected = true;
                operatorDialogBinding.imageSaveOperatorSelecte.setAlpha(1.0f);
                selectedOperatorName = "sudani";
                break;
            case R.id.layout_checkbox_zain://Show warning, hide confirmation and select only the Zain checkbox
                operatorDialogBinding.warningText.setVisibility(View.VISIBLE);
                operatorDialogBinding.confirmationLayout.setVisibility(View.GONE);
                setStateIcon(true, operatorDialogBinding.imageIconZain);
                setStateIcon(false, operatorDialogBinding.imageIconMtn, operatorDialogBinding.imageIconSodani);
                setStateCheckbox(true, operatorDialogBinding.imageCheckZain);
                setStateCheckbox(false, operatorDialogBinding.imageCheckSodani, operatorDialogBinding.imageCheckMtn, operatorDialogBinding.imageCheckNone);
                operatorDialogBinding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_disactive));
                isSelected = true;
                operatorDialogBinding.imageSaveOperatorSelecte.setAlpha(1.0f);
                selectedOperatorName = "zain";
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window title, so a dialog window shows only the inflated layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        operatorDialogBinding = DataBindingUtil.inflate(inflater, R.layout.operator_select_dialog_layout, container, false);
        operatorDialogBinding.layoutCheckboxSodani.setOnClickListener(this);
        operatorDialogBinding.layoutCheckboxZain.setOnClickListener(this);
        operatorDialogBinding.layoutCheckboxMtn.setOnClickListener(this);
        operatorDialogBinding.layoutCheckboxNone.setOnClickListener(this);
        operatorDialogBinding.imageSaveOperatorSelecte.setOnClickListener(this);
        // onTouch returns true, so touches on the root are consumed and do not reach the activity
        // views under the fragment added over the content view.
        operatorDialogBinding.getRoot().setOnTouchListener(this);
        // Starts with all three operator icons in the inactive tint.
        setStateIcon(false, operatorDialogBinding.imageIconMtn, operatorDialogBinding.imageIconZain, operatorDialogBinding.imageIconSodani);
        // The slot is shown 1-based, so slot 0 appears as 1; Locale.US makes %d produce ASCII
        // digits whatever the device locale.
        operatorDialogBinding.title.setText(String.format(Locale.US, "\u0644\u0645 \u064a\u062a\u0645 \u0627\u0644\u062a\u0639\u0631\u0641 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a \u0639\u0644 [ \u0627\u0644\u0634\u0631\u064a\u062d\u0629 %d ] \u0644\u0630\u0627 \u064a\u0631\u062c\u0649 \u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0645\u0634\u063a\u0644 \u0627\u0644\u062e\u0627\u0635 \u0628\u0647\u0627*:", simSlot + 1));
        return operatorDialogBinding.getRoot();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public void setActivity(AppCompatActivity activity) {
        hostActivity = activity;
    }

    /**
     * The listener is stored before the add. commitAllowingStateLoss avoids the exception that
     * commit throws after state is saved, and the back-stack entry lets Back remove the fragment.
     * Returns this for chaining.
     */
    public SelectOperatorDialog show(operatorSelectionInterfaceSingleSim listener) {
        operatorSelectionInterfaceSingleSim = listener;
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }

    /**
     * Receives the slot, the serial read at save time, the operator name (empty for none) and the
     * confirmation checkbox state.
     */
    public interface operatorSelectionInterfaceSingleSim {
        void onOperatorSelected(int simSlot, String simSerial, String simOperator, boolean isConfirmationChecked);
    }
}
