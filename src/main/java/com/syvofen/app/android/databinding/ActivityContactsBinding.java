/*
 * Binds the contacts screen's FrameLayout root and its eight child views, including the toolbar,
 * query field and contacts RecyclerView, to typed fields. The constructor fills one slot array
 * through mapBindings, using the static ID map for slots 1 to 8 and slot 0 for the root, and then
 * casts each slot. A dirty-flag long marks a pending rebind. invalidateAll sets it and
 * executeBindings clears it under the object lock without touching any view. Static inflate and
 * bind methods create instances, and bind first checks that the root carries this layout's tag.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvofen.app.android.R;

public class ActivityContactsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot numbers here must match the indices the constructor reads. For example,
        // edit_query maps to 6, and the constructor casts bindings[6] to EditText.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layout_home, 2);
        sViewsWithIds.put(R.id.layout_manual_number, 3);
        sViewsWithIds.put(R.id.offline_line, 4);
        sViewsWithIds.put(R.id.icon_top_curve, 5);
        sViewsWithIds.put(R.id.edit_query, 6);
        sViewsWithIds.put(R.id.image_clear, 7);
        sViewsWithIds.put(R.id.recycler_view_contacts, 8);
    }
    // views
    @NonNull
    public final EditText editQuery;
    @NonNull
    public final ImageView iconTopCurve;
    @NonNull
    public final ImageView imageClear;
    @NonNull
    public final RelativeLayout layoutHome;
    @NonNull
    public final FrameLayout layoutManualNumber;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final RecyclerView recyclerViewContacts;
    @NonNull
    public final Toolbar toolbar;

    public ActivityContactsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Allocates 9 slots, covering index 0 for the root plus indices 1 to 8 from the ID map.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.editQuery = (EditText) bindings[6];
        this.iconTopCurve = (ImageView) bindings[5];
        this.imageClear = (ImageView) bindings[7];
        this.layoutHome = (RelativeLayout) bindings[2];
        this.layoutManualNumber = (FrameLayout) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root is the only slot located by tag, so it is the only one whose tag is cleared.
        this.mboundView0.setTag(null);
        this.offlineLine = (View) bindings[4];
        this.recyclerViewContacts = (RecyclerView) bindings[8];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Called last so that the rebind request is made only once all fields are set.
        invalidateAll();
    }

    /**
     * Sets the flags to 0x1, which replaces the all-ones starting value, and then schedules a
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true whenever any flag bit is set and false once executeBindings has zeroed them.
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
     * Ignores both arguments and reports success for every ID.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returns false, so no observed change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps hasPendingBindings consistent, even
        // though no binding follows.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to DataBindingUtil, which inflates activity_contacts into root and attaches it
     * only when attachToRoot is true.
     */
    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityContactsBinding>inflate(inflater, com.syvofen.app.android.R.layout.activity_contacts, root, attachToRoot, bindingComponent);
    }


    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and then validates the result through bind, unlike the overload
     * above.
     */
    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.activity_contacts, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityContactsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityContactsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails with RuntimeException for a missing or different tag, for example a view from
        // another layout.
        if (!"layout/activity_contacts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactsBinding(bindingComponent, view);
    }
}
