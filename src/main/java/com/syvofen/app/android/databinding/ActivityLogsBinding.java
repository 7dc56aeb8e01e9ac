/*
 * Wraps an inflated activity_logs tree that nests the upgrade warning dialog layout as a child
 * binding. The static tables place the included dialog in slot 1 under the root and the two id
 * views in slots 2 and 3. The constructor casts these slots into fields and links the child
 * binding to this one. Invalidation, pending checks and executeBindings each pass on to the child,
 * so a rebind of this layout also rebinds the dialog, while changes reported for the child set
 * flag 0x1.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvofen.app.android.R;

/**
 * Binding for the activity_logs layout. Apart from the included upgrade warning dialog it binds no
 * expressions, so it only exposes view references.
 */
public class ActivityLogsBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots in total: the root, the include and the two id views.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include sits directly under view 0, the root; it takes slot 1 and is inflated from
        // layout_upgrade_warning_dialog.
        sIncludes.setIncludes(0,
            new String[] {"layout_upgrade_warning_dialog"},
            new int[] {1},
            new int[] {R.layout.layout_upgrade_warning_dialog});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 follow the include's slot 1.
        sViewsWithIds.put(R.id.layout_home, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    // views
    @NonNull
    public final RelativeLayout layoutHome;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    public final LayoutUpgradeWarningDialogBinding upgradeWarningDialog;

    public ActivityLogsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable local field, the included binding, handled as localFieldId 0 in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutHome = (RelativeLayout) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.upgradeWarningDialog = (LayoutUpgradeWarningDialogBinding) bindings[1];
        // Links the child binding to this one as its container.
        setContainedBinding(this.upgradeWarningDialog);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), the whole-layout flag, and invalidates the child too so both
                // rebind together.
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
        // Pending if either this binding or the child has work outstanding.
        if (upgradeWarningDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // Only fieldId 0, a change of the whole child, sets flag 0x1 and reports the change as
        // handled. Any other field id returns false and triggers nothing.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings in the same pass, after this binding's flags are
        // cleared.
        executeBindingsOn(upgradeWarningDialog);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): upgradeWarningDialog
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLogsBinding>inflate(inflater, R.layout.activity_logs, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_logs, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLogsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLogsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of an activity_logs inflation carries this tag; anything else raises a
        // RuntimeException naming the tag found.
        if (!"layout/activity_logs_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLogsBinding(bindingComponent, view);
    }
}
