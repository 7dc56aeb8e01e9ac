/*
 * Wraps the inflated fragment_change_sim_subscription2 view tree and hands callers five id-bearing
 * views, among them a RecyclerView, as typed final fields. Every inflate path ends in
 * DataBindingUtil or in bind, and bind refuses a root without the expected layout tag. State is a
 * single dirty-flag word guarded by the instance lock: the constructor sets it, and
 * executeBindings clears it without touching any view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * Binding for the fragment_change_sim_subscription2 layout. It has no variables, so it only exposes
 * the views that have ids.
 */
public class FragmentChangeSimSubscription2Binding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow the ids; slot 0 belongs to the root, which mapBindings finds by its
        // layout tag rather than by id.
        sViewsWithIds.put(R.id.custom_layout_sim1, 1);
        sViewsWithIds.put(R.id.text_phone_sim1, 2);
        sViewsWithIds.put(R.id.image_telcom_logo, 3);
        sViewsWithIds.put(R.id.recycler_view_sim1_subscriptions, 4);
        sViewsWithIds.put(R.id.layout_call, 5);
    }
    // views
    @NonNull
    public final RelativeLayout customLayoutSim1;
    @NonNull
    public final ImageView imageTelcomLogo;
    @NonNull
    public final LinearLayout layoutCall;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerViewSim1Subscriptions;
    @NonNull
    public final TextView textPhoneSim1;

    public FragmentChangeSimSubscription2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots cover the root plus five ids; R.id.recycler_view_sim1_subscriptions maps to 4,
        // so bindings[4] is cast to RecyclerView, and a view of another type there would fail the
        // cast with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.customLayoutSim1 = (RelativeLayout) bindings[1];
        this.imageTelcomLogo = (ImageView) bindings[3];
        this.layoutCall = (LinearLayout) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is kept privately and its tag cleared, so a later bind call on this same view
        // fails the tag check.
        this.mboundView0.setTag(null);
        this.recyclerViewSim1Subscriptions = (RecyclerView) bindings[4];
        this.textPhoneSim1 = (TextView) bindings[2];
        setRootTag(root);
        // Resets the flags from all ones to just bit 0 and schedules a rebind, leaving a pending
        // binding once construction ends.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and discards the value, as no variable exists to receive it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset happen inside the lock so a flag set by invalidateAll on another
            // thread is either consumed here or left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static FragmentChangeSimSubscription2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangeSimSubscription2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentChangeSimSubscription2Binding>inflate(inflater, R.layout.fragment_change_sim_subscription2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentChangeSimSubscription2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangeSimSubscription2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Uses a null parent and attachToRoot false, so the root has no layout params from a
        // parent; the view then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_change_sim_subscription2, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentChangeSimSubscription2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangeSimSubscription2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any root that lacks this layout's tag, a null tag included, and puts the tag
        // it found in the message.
        if (!"layout/fragment_change_sim_subscription2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChangeSimSubscription2Binding(bindingComponent, view);
    }
}
