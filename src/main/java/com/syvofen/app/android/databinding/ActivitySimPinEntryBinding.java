/*
 * Holds typed references to the views of the SIM PIN entry screen and passes binding work on to
 * one included upgrade-warning layout. mapBindings fills a 14-element array: the root goes in slot
 * 0, the include in slot 1, and views found by id in slots 2 to 13. The constructor casts each
 * slot into a field. The layout has no bound expressions of its own, so executeBindings only
 * clears the dirty flags and runs the included binding, and the flags serve mainly to report
 * pending work.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;
import com.syvofen.app.android.view.PinEntryView;

public class ActivitySimPinEntryBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 14 must equal the count given to mapBindings. The include inside slot 0 is
        // bound into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_upgrade_warning_dialog"},
            new int[] {1},
            new int[] {R.layout.layout_upgrade_warning_dialog});
        // Slot numbers here must match the indices read in the constructor, or a cast fails or
        // grabs the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.amount_text, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.layout_home, 6);
        sViewsWithIds.put(R.id.offline_line, 7);
        sViewsWithIds.put(R.id.pin_entry_text, 8);
        sViewsWithIds.put(R.id.save_pin_layout, 9);
        sViewsWithIds.put(R.id.save_pin_checkbox, 10);
        sViewsWithIds.put(R.id.pin_entry_4_view, 11);
        sViewsWithIds.put(R.id.pin_entry_5_view, 12);
        sViewsWithIds.put(R.id.button_request, 13);
    }
    // views
    @NonNull
    public final TextView amountText;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final Button buttonRequest;
    @NonNull
    public final RelativeLayout layoutHome;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final PinEntryView pinEntry4View;
    @NonNull
    public final PinEntryView pinEntry5View;
    @NonNull
    public final TextView pinEntryText;
    @NonNull
    public final CheckBox savePinCheckbox;
    @NonNull
    public final LinearLayout savePinLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    /**
     * Dereferenced unconditionally below, so the layout has to contain this include.
     */
    @Nullable
    public final LayoutUpgradeWarningDialogBinding upgradeWarningDialog;

    public ActivitySimPinEntryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Fills the array by tag for slots 0 and 1 and by id for slots 2 to 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.amountText = (TextView) bindings[4];
        this.appBar = (AppBarLayout) bindings[2];
        this.buttonRequest = (Button) bindings[13];
        this.layoutHome = (RelativeLayout) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.offlineLine = (View) bindings[7];
        this.pinEntry4View = (PinEntryView) bindings[11];
        this.pinEntry5View = (PinEntryView) bindings[12];
        this.pinEntryText = (TextView) bindings[8];
        this.savePinCheckbox = (CheckBox) bindings[10];
        this.savePinLayout = (LinearLayout) bindings[9];
        this.toolbar = (Toolbar) bindings[3];
        this.toolbarTitle = (TextView) bindings[5];
        this.upgradeWarningDialog = (LayoutUpgradeWarningDialogBinding) bindings[1];
        // Routes the child's changes to onFieldChange as local field 0.
        setContainedBinding(this.upgradeWarningDialog);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full invalidation, though executeBindings here has no branch that
                // tests it.
                mDirtyFlags = 0x2L;
        }
        upgradeWarningDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while either this binding's flags or the child's are non-zero.
        if (upgradeWarningDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared; every id is reported as set and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUpgradeWarningDialog((LayoutUpgradeWarningDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUpgradeWarningDialog(LayoutUpgradeWarningDialogBinding UpgradeWarningDialog, int fieldId) {
        // Only the catch-all field id 0 sets bit 0 and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock clears the pending state that
            // hasPendingBindings reports.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The child is always executed, whatever the flags are.
        executeBindingsOn(upgradeWarningDialog);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): upgradeWarningDialog
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ActivitySimPinEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySimPinEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySimPinEntryBinding>inflate(inflater, com.syvofen.app.android.R.layout.activity_sim_pin_entry, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySimPinEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySimPinEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and validates the result through bind.
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.activity_sim_pin_entry, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySimPinEntryBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySimPinEntryBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this exact tag causes a RuntimeException instead of a field cast.
        if (!"layout/activity_sim_pin_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySimPinEntryBinding(bindingComponent, view);
    }
}
