/*
 * Binds a layout of one RecyclerView inside a root FrameLayout, with no bound variables. The
 * inflate overloads create the view tree and reach the binding either through bind, which accepts
 * only a root with this layout's tag, or through the library's inflate. The constructor fills the
 * public RecyclerView field from its slot and leaves the binding dirty. That dirty flag is the
 * only mutable state: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reads it, each under the object's lock.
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
import android.widget.FrameLayout;

import com.syvofen.app.android.R;

public class FragmentSubscriptionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * All bits start set, so a pending state is reported from construction on; the constructor's
     * invalidateAll then stores 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RecyclerView subscriptionRecyclerview;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscription_recyclerview, 1);
    }

    public FragmentSubscriptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Two entries cover the root and the single listed view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The layout tag has been matched, so it is removed from the root.
        this.mboundView0.setTag(null);
        this.subscriptionRecyclerview = (RecyclerView) bindings[1];
        // Ties this binding to the root view for later library lookups.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentSubscriptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSubscriptionBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A null tag or one from another layout throws instead of constructing; the message shows
        // the tag that was found.
        if ("layout/fragment_subscription_0".equals(view.getTag())) {
            return new FragmentSubscriptionBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates unattached, with no parent, and passes the root to bind.
        return bind(inflater.inflate(R.layout.fragment_subscription, null, false), component);
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
        // Inflating into a given parent is left to the library, which returns its binding for this
        // layout; the cast makes it this class.
        return (FragmentSubscriptionBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_subscription, parent, attachToParent, component);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the lock, clears the flag and binds nothing, as there are no expressions.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Nonzero means invalidateAll has run since the last executeBindings.
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After the flag is set, requestRebind below schedules the pass that clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every call returns true, and no value is stored.
        return true;
    }
}
