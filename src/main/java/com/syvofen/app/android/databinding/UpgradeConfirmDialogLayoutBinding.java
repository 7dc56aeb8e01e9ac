/*
 * Wraps the inflated upgrade confirm dialog layout and exposes its three views with ids,
 * layoutConfirm, layoutBalanceInquiry and imageHome, as typed fields. The constructor fills them
 * from slots 1 to 3, keeps the root in slot 0 and calls invalidateAll(). executeBindings() then
 * only takes and clears the dirty flags, because this class has no expression or variable to
 * apply.
 */
package com.syvofen.app.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvofen.app.android.R;

public class UpgradeConfirmDialogLayoutBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 3 come from these ids. Slot 0 is the root, which has no entry and whose tag
        // the constructor clears.
        sViewsWithIds.put(R.id.layout_confirm, 1);
        sViewsWithIds.put(R.id.layout_balance_inquiry, 2);
        sViewsWithIds.put(R.id.image_home, 3);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView imageHome;
    @NonNull
    public final LinearLayout layoutBalanceInquiry;
    @NonNull
    public final LinearLayout layoutConfirm;
    @NonNull
    private final LinearLayout mboundView0;

    public UpgradeConfirmDialogLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 4 covers slots 0 to 3. Adding a view with an id needs a new entry above and a
        // larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageHome = (ImageView) bindings[3];
        this.layoutBalanceInquiry = (LinearLayout) bindings[2];
        this.layoutConfirm = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after every field is assigned, so a pass it schedules sees a complete
        // object.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Between construction and the first pass this reads 1, then 0 after executeBindings()
            // resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Keeps nothing and reports true for every variableId.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x1 even though executeBindings() reads no bits, so hasPendingBindings()
            // stays true until the next pass clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @NonNull
    public static UpgradeConfirmDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UpgradeConfirmDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; bind() then checks the root's layout tag.
        return bind(inflater.inflate(R.layout.upgrade_confirm_dialog_layout, null, false), bindingComponent);
    }

    @NonNull
    public static UpgradeConfirmDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UpgradeConfirmDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup viewGroup, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<UpgradeConfirmDialogLayoutBinding>inflate(inflater, com.syvofen.app.android.R.layout.upgrade_confirm_dialog_layout, viewGroup, attachToRoot, bindingComponent);

    }
    @NonNull
    public static UpgradeConfirmDialogLayoutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static UpgradeConfirmDialogLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root from another layout, or one with a null tag, throws here. For a null tag the
        // message ends in "view:null".
        if (!"layout/upgrade_confirm_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UpgradeConfirmDialogLayoutBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Nothing is observed, because the constructor passed 0 to the base class.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resetting the flags to 0 is the whole pass, and it is what makes hasPendingBindings()
        // return false afterward.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
