/*
 * Wraps the view tree inflated from activity_upgrade_sim_entry and exposes its views as typed
 * fields. These are two RelativeLayout, ImageView and TextView trios, a LinearLayout around them,
 * an EditText, a Button and the home container. A static inflate or bind factory builds the
 * instance. The constructor has mapBindings fill a twelve-slot array, casts every slot into its
 * field, links the root and schedules a first pass. There are no variables and no observed fields,
 * so the dirty flag only records whether that pass has run; executeBindings resets it and touches
 * no view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * Binding for the activity_upgrade_sim_entry layout. It has no variables, so it only exposes the
 * views that have ids.
 */
public class ActivityUpgradeSimEntryBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put pairs a view id with the array slot that mapBindings will store that view in.
        // Slot 0 belongs to the root, so the eleven ids use slots 1 to 11.
        sViewsWithIds.put(R.id.layout_home, 1);
        sViewsWithIds.put(R.id.offline_line, 2);
        sViewsWithIds.put(R.id.layout_dual_sim, 3);
        sViewsWithIds.put(R.id.layout_sim1, 4);
        sViewsWithIds.put(R.id.image_logo1, 5);
        sViewsWithIds.put(R.id.text_sim1, 6);
        sViewsWithIds.put(R.id.layout_sim2, 7);
        sViewsWithIds.put(R.id.image_logo2, 8);
        sViewsWithIds.put(R.id.text_sim2, 9);
        // This id is camel case in the layout, unlike the others, so its field name comes out as
        // editTextPhone.
        sViewsWithIds.put(R.id.editTextPhone, 10);
        sViewsWithIds.put(R.id.button_next, 11);
    }
    // views
    @NonNull
    public final Button buttonNext;
    @NonNull
    public final EditText editTextPhone;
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
    public final RelativeLayout layoutSim2;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final TextView textSim1;
    @NonNull
    public final TextView textSim2;

    public ActivityUpgradeSimEntryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class this binding observes no fields, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        // 12 slots: the root at 0 plus eleven id views; a new id with index 12 would need this
        // count raised to 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // Each index must match the one given to that id in sViewsWithIds, e.g. button_next is put
        // at 11 and read from bindings[11]. A view whose type in the layout differs from the cast
        // throws ClassCastException.
        this.buttonNext = (Button) bindings[11];
        this.editTextPhone = (EditText) bindings[10];
        this.imageLogo1 = (ImageView) bindings[5];
        this.imageLogo2 = (ImageView) bindings[8];
        this.layoutDualSim = (LinearLayout) bindings[3];
        this.layoutHome = (RelativeLayout) bindings[1];
        this.layoutSim1 = (RelativeLayout) bindings[4];
        this.layoutSim2 = (RelativeLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the binding tag that mapBindings used to find the root slot, leaving the tag free
        // for other code.
        this.mboundView0.setTag(null);
        this.offlineLine = (View) bindings[2];
        this.textSim1 = (TextView) bindings[6];
        this.textSim2 = (TextView) bindings[9];
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 stands for a full invalidation; assigning rather than OR-ing
                // is enough because no other bits exist.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Stays true from construction until the scheduled executeBindings pass zeroes the
                // flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is declared to bind, so every id returns true and the value is dropped.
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
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags together under the lock keeps a concurrent
            // invalidateAll from being lost between the two steps.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static ActivityUpgradeSimEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpgradeSimEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which creates the binding for this layout and
        // attaches the view to root only if attachToRoot is true.
        return DataBindingUtil.<ActivityUpgradeSimEntryBinding>inflate(inflater, R.layout.activity_upgrade_sim_entry, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUpgradeSimEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpgradeSimEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so layout parameters from a container are not applied; bind then
        // checks the root's tag.
        return bind(inflater.inflate(R.layout.activity_upgrade_sim_entry, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUpgradeSimEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpgradeSimEntryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with exactly this string is accepted. Any other tag, including none,
        // throws RuntimeException, because equals is called on the literal and so handles a null
        // tag.
        if (!"layout/activity_upgrade_sim_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpgradeSimEntryBinding(bindingComponent, view);
    }
}
