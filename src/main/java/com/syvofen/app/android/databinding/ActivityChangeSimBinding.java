/*
 * Binds the change-SIM screen's LinearLayout root and ten child views to typed fields, with no
 * values bound into them. The ID map supplies slots 1 to 10 and the root takes slot 0, and one
 * mapBindings pass in the constructor fills them all. invalidateAll sets the dirty-flag long and
 * executeBindings clears it under the object lock, and that is the whole rebind cycle here. Static
 * inflate and bind methods create instances, and bind rejects a root whose tag is not this
 * layout's.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

public class ActivityChangeSimBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each ID's value is its index in the bindings array. The size of 11 passed to mapBindings
        // must exceed the largest index, 10.
        sViewsWithIds.put(R.id.image_profile, 1);
        sViewsWithIds.put(R.id.image_back, 2);
        sViewsWithIds.put(R.id.text_numbers, 3);
        sViewsWithIds.put(R.id.bar_numbers, 4);
        sViewsWithIds.put(R.id.check_numbers, 5);
        sViewsWithIds.put(R.id.text_subscription, 6);
        sViewsWithIds.put(R.id.bar_subscription, 7);
        sViewsWithIds.put(R.id.check_subscription, 8);
        sViewsWithIds.put(R.id.offline_line, 9);
        sViewsWithIds.put(R.id.fragment_container, 10);
    }
    // views
    @NonNull
    public final View barNumbers;
    @NonNull
    public final View barSubscription;
    @NonNull
    public final ImageView checkNumbers;
    @NonNull
    public final ImageView checkSubscription;
    @NonNull
    public final RelativeLayout fragmentContainer;
    @NonNull
    public final ImageView imageBack;
    @NonNull
    public final RelativeLayout imageProfile;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final TextView textNumbers;
    @NonNull
    public final TextView textSubscription;

    public ActivityChangeSimBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and is not listed in the ID map. It is cast to LinearLayout, so a
        // layout whose root is another view type fails here.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.barNumbers = (View) bindings[4];
        this.barSubscription = (View) bindings[7];
        this.checkNumbers = (ImageView) bindings[5];
        this.checkSubscription = (ImageView) bindings[8];
        this.fragmentContainer = (RelativeLayout) bindings[10];
        this.imageBack = (ImageView) bindings[2];
        this.imageProfile = (RelativeLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's marker tag once the root is captured. setRootTag then links the root
        // view back to this binding.
        this.mboundView0.setTag(null);
        this.offlineLine = (View) bindings[9];
        this.textNumbers = (TextView) bindings[3];
        this.textSubscription = (TextView) bindings[6];
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * The flag field starts with every bit set, and the constructor's call to this method narrows
     * it to 0x1.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the lock, so it sees whatever invalidateAll or executeBindings last
     * wrote.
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
     * Returns true for any ID without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is observed, so a change never sets a dirty bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only takes and clears the flags. No view is updated, so a rebind just empties the
        // pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityChangeSimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout under root and attaches it only when attachToRoot is
     * true, using the given component or the default one from the overload above.
     */
    @NonNull
    public static ActivityChangeSimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityChangeSimBinding>inflate(inflater, com.syvofen.app.android.R.layout.activity_change_sim, root, attachToRoot, bindingComponent);
    }


    @NonNull
    public static ActivityChangeSimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent, so no container supplies layout params, and then checks the
     * view through bind.
     */
    @NonNull
    public static ActivityChangeSimBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.activity_change_sim, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChangeSimBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityChangeSimBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any other tag, including null, and puts the actual tag in the message.
        if (!"layout/activity_change_sim_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChangeSimBinding(bindingComponent, view);
    }
}
