/*
 * Wraps the register preface layout in a binding object that holds the root RelativeLayout and a
 * single next button, with no bound variables or expressions. Each static inflate method builds
 * the view tree and ends in bind or the library's inflate, and bind checks the root's layout tag
 * before calling the constructor. The constructor finds the views through the id-to-slot table and
 * marks the binding dirty. After that, invalidateAll raises a dirty flag, executeBindings clears
 * it and hasPendingBindings reports it, and all three hold the object's lock while they touch it.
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
import android.widget.RelativeLayout;

import com.syvofen.app.android.R;

public class FragmentRegisterPrefaceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button buttonNext;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending from the start; the constructor
     * then narrows it to 1, and each executeBindings call drops it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_next, 1);
    }

    public FragmentRegisterPrefaceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Size 2 covers slot 0 for the root and slot 1 for the button, the highest slot in the
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.buttonNext = (Button) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag has been matched at this point, so it is cleared from the view.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so later library lookups on that view return it.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentRegisterPrefaceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterPrefaceBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Any other tag, null included, fails the equals check and ends in the exception below,
        // whose message shows the tag that was found.
        if ("layout/fragment_register_preface_0".equals(view.getTag())) {
            return new FragmentRegisterPrefaceBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static FragmentRegisterPrefaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterPrefaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and no attachment, then hands the new root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.fragment_register_preface, null, false), component);
    }

    @NonNull
    public static FragmentRegisterPrefaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterPrefaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
        // The library builds the binding for this layout id and returns it as a ViewDataBinding,
        // hence the cast.
        return (FragmentRegisterPrefaceBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_register_preface, parent, attachToParent, component);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered 0 observable fields, so no change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty flag under the lock; the layout has no expressions to push into
        // its views.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting one bit and then calling requestRebind schedules executeBindings, which
            // brings the flag back to 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports true for any id and value and stores nothing.
        return true;
    }
}
