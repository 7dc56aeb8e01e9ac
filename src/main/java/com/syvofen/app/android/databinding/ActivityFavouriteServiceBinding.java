/*
 * Binds the favourite-service screen's FrameLayout root and its six child views, such as the
 * toolbar, a SwitchCompat and a RecyclerView, to typed fields. The constructor resolves them
 * through one mapBindings pass: six slots come from the static ID map and slot 0 holds the root.
 * The dirty-flag long is the only mutable state. invalidateAll sets it and executeBindings clears
 * it under the object lock, with no view updates in between. Static inflate and bind methods
 * create instances, and bind rejects roots not tagged for this layout.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvofen.app.android.R;

public class ActivityFavouriteServiceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Keys are view IDs and values are slot indices 1 to 6. Adding a view means adding an
        // entry here, raising the array size of 7 and adding a cast in the constructor.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layout_home, 2);
        sViewsWithIds.put(R.id.layout_feedback, 3);
        sViewsWithIds.put(R.id.offline_line, 4);
        sViewsWithIds.put(R.id.switch_allow_activate_on_click, 5);
        sViewsWithIds.put(R.id.favourite_service_recyclerview, 6);
    }
    // views
    @NonNull
    public final RecyclerView favouriteServiceRecyclerview;
    @NonNull
    public final RelativeLayout layoutFeedback;
    @NonNull
    public final RelativeLayout layoutHome;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final SwitchCompat switchAllowActivateOnClick;
    @NonNull
    public final Toolbar toolbar;

    public ActivityFavouriteServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below depends on the view at that index having the matching type. For example,
        // slot 5 must be a SwitchCompat.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.favouriteServiceRecyclerview = (RecyclerView) bindings[6];
        this.layoutFeedback = (RelativeLayout) bindings[3];
        this.layoutHome = (RelativeLayout) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's marker tag; the root is the only slot found by tag rather than by ID.
        this.mboundView0.setTag(null);
        this.offlineLine = (View) bindings[4];
        this.switchAllowActivateOnClick = (SwitchCompat) bindings[5];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Must follow the field assignments so that the pending rebind starts from a fully built
        // binding.
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x1 under the lock and requests a rebind. Repeated calls leave the
     * same value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work until executeBindings zeroes the flags.
     */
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
     * Returns true for any variable ID but keeps nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Never reports a change, so observed fields cannot trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. No view is written afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityFavouriteServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates activity_favourite_service through DataBindingUtil into root, attaching it only
     * when attachToRoot is true.
     */
    @NonNull
    public static ActivityFavouriteServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityFavouriteServiceBinding>inflate(inflater, com.syvofen.app.android.R.layout.activity_favourite_service, root, attachToRoot, bindingComponent);
    }


    @NonNull
    public static ActivityFavouriteServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached, with a null parent, and then wraps the view through bind.
     */
    @NonNull
    public static ActivityFavouriteServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.activity_favourite_service, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFavouriteServiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFavouriteServiceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the tag is absent or belongs to another layout, and includes the tag it
        // found in the message.
        if (!"layout/activity_favourite_service_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFavouriteServiceBinding(bindingComponent, view);
    }
}
