/*
 * Exposes the views of logout_dialog_layout as fields so callers can wire them up: the imageCancel
 * ImageView and the LinearLayout rows layoutFacebookPage and layoutLogout. No data is bound to
 * them. The constructor maps the views once, after which the single dirty bit only tracks whether
 * the empty first binding pass has run.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvofen.app.android.R;

public class LogoutDialogLayoutBinding extends ViewDataBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The three children are looked up by id into slots 1 to 3. Only the root, which is found
        // by its tag, has that tag cleared in the constructor.
        sViewsWithIds.put(R.id.layout_facebook_page, 1);
        sViewsWithIds.put(R.id.layout_logout, 2);
        sViewsWithIds.put(R.id.image_cancel, 3);

    }
    @NonNull
    public final ImageView imageCancel;
    @NonNull
    public final LinearLayout layoutFacebookPage;
    @NonNull
    public final LinearLayout layoutLogout;
    /**
     * Kept private; callers reach the root view through getRoot() instead.
     */
    @NonNull
    private final FrameLayout rootFrame;

    public LogoutDialogLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 4 must match the root at index 0 plus the three id-mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageCancel = (ImageView) bindings[3];
        this.layoutFacebookPage = (LinearLayout) bindings[1];
        this.layoutLogout = (LinearLayout) bindings[2];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1, marking one pending pass that has nothing to
        // bind.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so any id is reported as set and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the super call passed a field
        // count of 0.
        return false;
    }

    public static LogoutDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LogoutDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LogoutDialogLayoutBinding>inflate(inflater, com.syvofen.app.android.R.layout.logout_dialog_layout, root, attachToRoot, bindingComponent);
    }
    public static LogoutDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false to inflate, so the new root stays detached and bind can check
     * its tag directly.
     */
    public static LogoutDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.logout_dialog_layout, null, false), bindingComponent);
    }
    public static LogoutDialogLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LogoutDialogLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check rejects a view inflated from any other layout, or one with a null tag,
        // with a RuntimeException that names the tag found.
        if (!"layout/logout_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LogoutDialogLayoutBinding(bindingComponent, view);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only resets the flags, since there is nothing to bind. hasPendingBindings is then false
        // until invalidateAll is called again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
