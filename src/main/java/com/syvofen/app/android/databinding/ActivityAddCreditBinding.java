/*
 * Binds the add-credit screen's view tree to typed fields, and on a full rebind gives the two SIM
 * sub-layouts a vector background. A static map from view ID to slot index lets mapBindings fill
 * one array during construction, and the constructor then casts each slot to its field. The only
 * state is the dirty-flag long: invalidateAll sets bit 0x1 and requests a rebind, and
 * executeBindings later takes and clears the flags under the object lock before it applies the
 * backgrounds. The static inflate and bind methods create instances, and bind rejects any root
 * whose tag does not match this layout.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;

public class ActivityAddCreditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 3 to 14 are found by view ID. Slots 0 to 2 are not listed here, so mapBindings
        // finds the root and the two SIM sub-layouts by their binding tags instead. The size of 15
        // passed in the constructor must stay one above the highest slot.
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.layout_home, 4);
        sViewsWithIds.put(R.id.offline_line, 5);
        sViewsWithIds.put(R.id.layout_dual_sim, 6);
        sViewsWithIds.put(R.id.layout_sim1, 7);
        sViewsWithIds.put(R.id.text_sim1, 8);
        sViewsWithIds.put(R.id.image_logo1, 9);
        sViewsWithIds.put(R.id.layout_sim2, 10);
        sViewsWithIds.put(R.id.text_sim2, 11);
        sViewsWithIds.put(R.id.image_logo2, 12);
        sViewsWithIds.put(R.id.editText, 13);
        sViewsWithIds.put(R.id.button_send, 14);
    }
    // views
    @NonNull
    public final Button buttonSend;
    @NonNull
    public final EditText editText;
    @NonNull
    public final ImageView imageLogo1;
    @NonNull
    public final ImageView imageLogo2;
    @NonNull
    public final LinearLayout layoutDualSim;
    @NonNull
    public final RelativeLayout layoutHome;
    @NonNull
    public final RelativeLayout layoutSim1;
    @NonNull
    public final RelativeLayout layoutSim1Sub;
    @NonNull
    public final RelativeLayout layoutSim2;
    @NonNull
    public final RelativeLayout layoutSim2Sub;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView textSim1;
    @NonNull
    public final TextView textSim2;
    @NonNull
    public final TextView toolbarTitle;

    public ActivityAddCreditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and puts the matched view for each index into its slot. Each cast
        // below relies on the layout's view type matching the field type; a mismatch throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.buttonSend = (Button) bindings[14];
        this.editText = (EditText) bindings[13];
        this.imageLogo1 = (ImageView) bindings[9];
        this.imageLogo2 = (ImageView) bindings[12];
        this.layoutDualSim = (LinearLayout) bindings[6];
        this.layoutHome = (RelativeLayout) bindings[4];
        this.layoutSim1 = (RelativeLayout) bindings[7];
        this.layoutSim1Sub = (RelativeLayout) bindings[1];
        // Clears the marker tag used to locate this slot. Only slots 0 to 2 carry such a tag and
        // are cleared.
        this.layoutSim1Sub.setTag(null);
        this.layoutSim2 = (RelativeLayout) bindings[10];
        this.layoutSim2Sub = (RelativeLayout) bindings[2];
        this.layoutSim2Sub.setTag(null);
        this.offlineLine = (View) bindings[5];
        // The field named root is slot 0 cast to FrameLayout. The constructor parameter of the
        // same name is the plain View passed to setRootTag below.
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.textSim1 = (TextView) bindings[8];
        this.textSim2 = (TextView) bindings[11];
        this.toolbarTitle = (TextView) bindings[3];
        setRootTag(root);
        // Must run after every field is assigned, because the rebind it schedules reads
        // layoutSim1Sub and layoutSim2Sub.
        invalidateAll();
    }

    /**
     * Replaces every flag with the single bit 0x1, which is the only bit executeBindings checks,
     * then asks the base class to schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Stays true from construction or invalidateAll until executeBindings zeroes the flags.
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
     * Accepts any variable ID and returns true, but stores nothing, so binding state never changes
     * through this call.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are tracked, so a field change never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the same lock that invalidateAll uses. An invalidation
        // that arrives during a bind therefore sets fresh bits and causes another pass instead of
        // being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // SIM chip backgrounds are only applied on a full rebind
        if ((dirtyFlags & 0x1L) != 0) {

                // Example: after invalidateAll, dirtyFlags is 0x1 and 0x1 & 0x1 is nonzero, so
                // both SIM sub-layouts get the ic_sim_chip_cut background. A second pass with no
                // new invalidation sees 0 and skips both calls.
                com.syvofen.app.android.adapter.BindingAdapterMethods.loadVectorBackground(this.layoutSim1Sub, R.drawable.ic_sim_chip_cut);
                com.syvofen.app.android.adapter.BindingAdapterMethods.loadVectorBackground(this.layoutSim2Sub, R.drawable.ic_sim_chip_cut);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Uses the default component. DataBindingUtil inflates the layout into root, and attaches it
     * only when attachToRoot is true.
     */
    @NonNull
    public static ActivityAddCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAddCreditBinding>inflate(inflater, com.syvofen.app.android.R.layout.activity_add_credit, root, attachToRoot, bindingComponent);
    }


    @NonNull
    public static ActivityAddCreditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then goes through bind, so the tag check still
     * applies.
     */
    @NonNull
    public static ActivityAddCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.activity_add_credit, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddCreditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddCreditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag also fails, because equals on a non-null string returns false for null; the
        // message then ends in "null".
        if (!"layout/activity_add_credit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddCreditBinding(bindingComponent, view);
    }
}
