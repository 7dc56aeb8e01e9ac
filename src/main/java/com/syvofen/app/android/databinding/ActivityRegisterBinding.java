/*
 * Wraps the registration screen's view tree and exposes typed references to its ten id-bearing
 * views and its private root layout. The constructor asks mapBindings for an 11-slot array and
 * casts each slot into a field, using the index table in the static block. The inflate and bind
 * overloads all funnel into that constructor, after a layout-tag check on the root. The dirty-flag
 * methods only track whether a rebind is pending.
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
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * Binding for the activity_register layout. It has no variables, so it only exposes the views that
 * have ids.
 */
public class ActivityRegisterBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has nothing to expand.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to array slots starting at 1, because slot 0 holds the root; for example,
        // R.id.fragment_container maps to 10 and becomes fragmentContainer.
        sViewsWithIds.put(R.id.image_back, 1);
        sViewsWithIds.put(R.id.check_preface, 2);
        sViewsWithIds.put(R.id.bar_preface, 3);
        sViewsWithIds.put(R.id.check_numbers, 4);
        sViewsWithIds.put(R.id.bar_numbers, 5);
        sViewsWithIds.put(R.id.text_numbers, 6);
        sViewsWithIds.put(R.id.check_subscription, 7);
        sViewsWithIds.put(R.id.bar_subscription, 8);
        sViewsWithIds.put(R.id.text_subscription, 9);
        sViewsWithIds.put(R.id.fragment_container, 10);
    }
    // views
    @NonNull
    public final View barNumbers;
    @NonNull
    public final View barPreface;
    @NonNull
    public final View barSubscription;
    @NonNull
    public final ImageView checkNumbers;
    @NonNull
    public final ImageView checkPreface;
    @NonNull
    public final ImageView checkSubscription;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final ImageView imageBack;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView textNumbers;
    @NonNull
    public final TextView textSubscription;

    public ActivityRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 is the root slot plus ten id slots, one more than the largest index, 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // These bars are typed as plain View, so any view class at those ids passes the cast.
        this.barNumbers = (View) bindings[5];
        this.barPreface = (View) bindings[3];
        this.barSubscription = (View) bindings[8];
        this.checkNumbers = (ImageView) bindings[4];
        this.checkPreface = (ImageView) bindings[2];
        this.checkSubscription = (ImageView) bindings[7];
        this.fragmentContainer = (FrameLayout) bindings[10];
        this.imageBack = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root once the tree is mapped.
        this.mboundView0.setTag(null);
        this.textNumbers = (TextView) bindings[6];
        this.textSubscription = (TextView) bindings[9];
        // Stores this binding on the root view so it can be retrieved from it later.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the same lock that executeBindings takes.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts and discards any variable, reporting true whatever the id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There is nothing observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and resets the flags atomically; no view is changed afterward.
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
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil performs the inflation and the binding in one call, honouring root and
        // attachToRoot.
        return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A parentless inflate followed by bind; the new root must carry the activity_register tag
        // or bind throws.
        return bind(inflater.inflate(R.layout.activity_register, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, fails here with its tag in the
        // message.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
