/*
 * Gives typed access to the views of layout_upgrade_warning_dialog without binding any data to
 * them. The constructor finds the RelativeLayout root and the two ImageView buttons, and callers
 * attach behaviour through the public fields. The layout declares no variables, so the single
 * dirty bit only records that the first, empty binding pass is still pending.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvofen.app.android.R;

public class LayoutUpgradeWarningDialogBinding extends ViewDataBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps the two buttons by id to array slots 1 and 2. Because they are found by id rather
        // than by tag, the constructor does not clear their tags as it does for the root.
        sViewsWithIds.put(R.id.more_button, 1);
        sViewsWithIds.put(R.id.cancel_button, 2);

    }
    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final RelativeLayout root;

    public LayoutUpgradeWarningDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 covers the root at index 0 and the two id-mapped buttons.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cancelButton = (ImageView) bindings[2];
        this.moreButton = (ImageView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1, so hasPendingBindings reports true until the
        // first pass has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist for this layout: both arguments are ignored and true is returned for any
     * id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the super call passed 0 as their
        // count.
        return false;
    }

    public static LayoutUpgradeWarningDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutUpgradeWarningDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutUpgradeWarningDialogBinding>inflate(inflater, com.syvofen.app.android.R.layout.layout_upgrade_warning_dialog, root, attachToRoot, bindingComponent);
    }
    public static LayoutUpgradeWarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutUpgradeWarningDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so the returned root gets no layout params from a
        // container.
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.layout_upgrade_warning_dialog, null, false), bindingComponent);
    }
    public static LayoutUpgradeWarningDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutUpgradeWarningDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails here with its tag in the message
        // instead of being bound to the wrong views.
        if (!"layout/layout_upgrade_warning_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutUpgradeWarningDialogBinding(bindingComponent, view);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass, since nothing is bound. Afterwards
        // hasPendingBindings returns false until invalidateAll is called again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
