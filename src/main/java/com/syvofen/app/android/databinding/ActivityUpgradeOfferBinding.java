/*
 * Wraps the view tree inflated from activity_upgrade_offer and hands out typed references to its
 * button, text view, plain view and containers. A static inflate or bind factory creates the
 * instance. The constructor has mapBindings gather the views into a slot array, casts each slot
 * into a field, links the root to the binding and schedules a first pass. With no variables and no
 * observed fields, mDirtyFlags only records whether that pass is still pending, and
 * executeBindings clears it without writing to any view.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * Binding for the activity_upgrade_offer layout. It has no variables, so it only exposes the views
 * that have ids.
 */
public class ActivityUpgradeOfferBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the array mapBindings fills; slot 0 is kept for
        // the root, so the ids take slots 1 to 4. The constructor reads the same numbers back, so
        // text_offer lands in slot 3 and becomes textOffer.
        sViewsWithIds.put(R.id.layout_home, 1);
        sViewsWithIds.put(R.id.offline_line, 2);
        sViewsWithIds.put(R.id.text_offer, 3);
        sViewsWithIds.put(R.id.button_upgrade, 4);
    }
    // views
    @NonNull
    public final Button buttonUpgrade;
    @NonNull
    public final RelativeLayout layoutHome;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final TextView textOffer;

    public ActivityUpgradeOfferBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observable fields this binding watches; it is 0,
        // which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // The 5 is the slot count, the root plus four id views; it has to stay one above the
        // largest index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // If the view under this id changes type in the layout, this cast throws
        // ClassCastException.
        this.buttonUpgrade = (Button) bindings[4];
        this.layoutHome = (RelativeLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the binding tag that mapBindings matched on frees the view's tag for ordinary
        // use.
        this.mboundView0.setTag(null);
        this.offlineLine = (View) bindings[2];
        this.textOffer = (TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty so a first pass is scheduled, even though there is nothing to
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and means a full invalidation; hasPendingBindings reports
                // true until executeBindings zeroes it.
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
        boolean variableSet = true;
        // With no variables declared, any id is accepted and nothing is stored.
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
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under one lock means an invalidateAll from another thread is
            // either taken in this pass or left pending for the next.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static ActivityUpgradeOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpgradeOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for it; with attachToRoot
        // true the new view is also added to root.
        return DataBindingUtil.<ActivityUpgradeOfferBinding>inflate(inflater, R.layout.activity_upgrade_offer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUpgradeOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpgradeOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and sends the result through bind, so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.activity_upgrade_offer, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUpgradeOfferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpgradeOfferBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a view with no tag fails the check instead of
        // throwing NullPointerException, and the message then shows "null".
        if (!"layout/activity_upgrade_offer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpgradeOfferBinding(bindingComponent, view);
    }
}
