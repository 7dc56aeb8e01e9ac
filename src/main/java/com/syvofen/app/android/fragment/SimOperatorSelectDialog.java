/*
 * Asks the user to pick the operator of a SIM slot, offering three named operators and a none
 * option. Each option click updates the icon tints, checkbox drawables and hint views, records the
 * chosen name and brings the save button to full opacity. Save reports the slot, that slot's SIM
 * serial, the operator name and the confirmation checkbox state to the listener given to show,
 * then removes the dialog. The dialog is added and removed through fragment transactions on the
 * activity given to newInstance, so newInstance has to run before show.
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

public class SimOperatorSelectDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener{

    OperatorSelectDialogLayoutBinding binding;
    AppCompatActivity activity;
    /**
     * Set by show; when null, save just closes the dialog.
     */
    private operatorSelectionInterfaceSingleSim operatorSelectionInterfaceSingleSim;
    private String TAG = SimOperatorSelectDialog.class.getSimpleName();
    /**
     * Stays false until an option is tapped, and save clicks are ignored until then.
     */
    private boolean isSelected;
    /**
     * Passed to the listener as the operator name; the none option resets it to its initial value.
     */
    private String selectedOperatorName = "";
    /**
     * Set per instance in newInstance. The value is not in the arguments, so it is not restored
     * after recreation.
     */
    int simSlot = 0;

    /**
     * The bundle is empty; the activity and slot live only in fields.
     */
    public static SimOperatorSelectDialog newInstance(@NonNull AppCompatActivity activity, int slot) {

        Bundle bundle = new Bundle();
        SimOperatorSelectDialog simOperatorSelectDialog = new SimOperatorSelectDialog();
        simOperatorSelectDialog.setActivity(activity);
        simOperatorSelectDialog.simSlot = slot;
        simOperatorSelectDialog.setArguments(bundle);
        return simOperatorSelectDialog;
    }

    /**
     * Applies one drawable to every view passed, so callers make one call for the chosen checkbox
     * and another for the rest.
     */
    private void setStateCheckbox(boolean isSelected, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            if (isSelected) {
                imageViews[i].setBackgroundResource(R.drawable.icon_checkbox_custom_selected);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.icon_checkbox_custom_unselected);
            }
        }
    }

    /**
     * The colour is multiplied into each icon to tint it active or inactive.
     */
    private void setStateIcon(boolean isSelected, ImageView... imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            if (isSelected) {
                imageViews[i].setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_check_box_active), PorterDuff.Mode.MULTIPLY);
            } else {
                imageViews[i].setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_check_box_disactive), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Removes this fragment with a plain commit on the stored activity. Nothing happens when the
     * activity is null or finishing, and any exception, such as one from committing after state
     * was saved, is logged instead of thrown.
     */
    @Override
    public void dismiss() {
        try {
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.remove(this).commit();
            }
        } catch (Exception e) {
            Log.d(TAG, "dismiss: " + e.getMessage());
        }
    }

    /**
     * Returns false before the view exists.
     */
    public boolean isConfirmationChecked() {
        return binding != null && binding.confirmationCheckbox.isChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_save_operator_selecte:
                if (!isSelected) {
                    return;
                }
                // The serial is read when save is pressed, for the slot this dialog was created
                // with.
                String simSerial = App.getTelephonyHelper().getSimSerialBySlot(simSlot);

                if (operatorSelectionInterfaceSingleSim != null) {
                    operatorSelectionInterfaceSingleSim.onOperatorSelected(simSlot, simSerial, selectedOperatorName, isConfirmationChecked());
                }
                dismiss();
                break;
            case R.id.layout_checkbox_sodani:
                // A named operator shows the warning text and hides the confirmation layout; the
                // none option does the reverse.
                binding.warningText.setVisibility(View.VISIBLE);
                binding.confirmationLayout.setVisibility(View.GONE);
                setStateIcon(true, binding.imageIconSodani);
                setStateIcon(false, binding.imageIconMtn, binding.imageIconZain);
                setStateCheckbox(true, binding.imageCheckSodani);
                setStateCheckbox(false, binding.imageCheckZain, binding.imageCheckMtn, binding.imageCheckNone);
                binding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_disactive));
                isSelected = true;
                binding.imageSaveOperatorSelecte.setAlpha(1F);
                selectedOperatorName = "sudani";
                break;
            case R.id.layout_checkbox_zain:
                binding.warningText.setVisibility(View.VISIBLE);
                binding.confirmationLayout.setVisibility(View.GONE);
                setStateIcon(true, binding.imageIconZain);
                setStateIcon(false, binding.imageIconMtn, binding.imageIconSodani);
                setStateCheckbox(true, binding.imageCheckZain);
                setStateCheckbox(false, binding.imageCheckSodani, binding.imageCheckMtn, binding.imageCheckNone);
                binding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_disactive));
                isSelected = true;
                binding.imageSaveOperatorSelecte.setAlpha(1F);
                selectedOperatorName = "zain";
                break;
            case R.id.layout_checkbox_mtn:
                binding.warningText.setVisibility(View.VISIBLE);
                binding.confirmationLayout.setVisibility(View.GONE);
                setStateIcon(true, binding.imageIconMtn);
                setStateIcon(false, binding.imageIconSodani, binding.imageIconZain);
                setStateCheckbox(true, binding.imageCheckMtn);
                setStateCheckbox(false, binding.imageCheckZain, binding.imageCheckSodani, binding.imageCheckNone);
                binding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_disactive));
                isSelected = true;
                binding.imageSaveOperatorSelecte.setAlpha(1F);
                selectedOperatorName = "mtn";
                break;
            // None sets all three icons inactive, marks only its own checkbox and colours its own
            // text active.
            case R.id.layout_checkbox_none:
                binding.warningText.setVisibility(View.GONE);
                binding.confirmationLayout.setVisibility(View.VISIBLE);
                setStateIcon(false, binding.imageIconMtn, binding.imageIconZain, binding.imageIconSodani);
                setStateCheckbox(true, binding.imageCheckNone);
                setStateCheckbox(false, binding.imageCheckZain, binding.imageCheckMtn, binding.imageCheckSodani);
                binding.textNoneOfAbove.setTextColor(getResources().getColor(R.color.icon_check_box_active));
                isSelected = true;
                selectedOperatorName = "";
                binding.imageSaveOperatorSelecte.setAlpha(1F);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar from the window that the base class builds.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.operator_select_dialog_layout, container, false);
        binding.layoutCheckboxSodani.setOnClickListener(this);
        binding.layoutCheckboxZain.setOnClickListener(this);
        binding.layoutCheckboxMtn.setOnClickListener(this);
        binding.layoutCheckboxNone.setOnClickListener(this);
        binding.imageSaveOperatorSelecte.setOnClickListener(this);
        // The root consumes every touch, so taps on blank areas do not reach views beneath the
        // dialog in the content view.
        binding.getRoot().setOnTouchListener(this);
        setStateIcon(false, binding.imageIconMtn, binding.imageIconZain, binding.imageIconSodani);
        // Locale.US fixes how the number is formatted, and the slot is shown one-based, so slot 0
        // appears as 1.
        String title = String.format(Locale.US , "لم يتم التعرف التلقائي عل [ الشريحة %d ] لذا يرجى اختيار المشغل الخاص بها*:",simSlot +1);
        binding.title.setText(title);
        return binding.getRoot();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the listener, adds this dialog to the activity's content view on the back stack with
     * commitAllowingStateLoss, and returns this so calls can be chained.
     */
    public SimOperatorSelectDialog show(operatorSelectionInterfaceSingleSim operatorSelectionInterface) {
        this.operatorSelectionInterfaceSingleSim = operatorSelectionInterface;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, this).addToBackStack(null).commitAllowingStateLoss();
        return this;
    }

    /**
     * Receives the slot, its SIM serial, the chosen operator name and whether the confirmation box
     * was checked.
     */
    public interface operatorSelectionInterfaceSingleSim {
        void onOperatorSelected(int simSlot, String simSerial, String operatorName, boolean confirmationCheck);
    }
}
