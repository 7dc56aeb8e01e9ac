/*
 * Wraps the inflated subscribe dialog layout, exposes its views as typed fields and paints one
 * background on two of them. The constructor fills every field from the slots that mapBindings
 * returns, then invalidateAll() sets the single dirty bit and asks for a rebind. A later
 * executeBindings() pass takes and clears the flags under the object lock. Only when bit 0x1 was
 * set does it apply the ic_sim_chip_cut vector background to layoutSim1Sub and lauoutSim2Sub.
 * Nothing else sets a dirty bit, so the backgrounds are applied again only after invalidateAll().
 */
package com.syvofen.app.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;

public class SubscribeDialogLayoutBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns, here slots 3 to 20.
     * Slots 0, 1 and 2 have no id entry, and they are the three views whose tags the constructor
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_for_dualsim, 3);
        sViewsWithIds.put(R.id.layout_sim1, 4);
        sViewsWithIds.put(R.id.text_sim1, 5);
        sViewsWithIds.put(R.id.image_logo1, 6);
        sViewsWithIds.put(R.id.layout_sim2, 7);
        sViewsWithIds.put(R.id.text_sim2, 8);
        sViewsWithIds.put(R.id.image_logo2, 9);
        sViewsWithIds.put(R.id.layout_for_sub_dial, 10);
        sViewsWithIds.put(R.id.layout_active_and_subscribe, 11);
        sViewsWithIds.put(R.id.image_signup, 12);
        sViewsWithIds.put(R.id.text_signup, 13);
        sViewsWithIds.put(R.id.layout_just_subscribe, 14);
        sViewsWithIds.put(R.id.image_already_subcribed, 15);
        sViewsWithIds.put(R.id.text_already_subscribe, 16);
        sViewsWithIds.put(R.id.layout_sure_call, 17);
        sViewsWithIds.put(R.id.image_sure_call, 18);
        sViewsWithIds.put(R.id.text_sure_call, 19);
        sViewsWithIds.put(R.id.image_home, 20);
    }

    /**
     * All bits start set so the first pass of executeBindings() runs every binding; invalidateAll()
     * later narrows this to bit 0x1, the only bit this class reads.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView imageAlreadySubcribed;
    @NonNull
    public final ImageView imageHome;
    @NonNull
    public final ImageView imageLogo1;
    @NonNull
    public final ImageView imageLogo2;
    @NonNull
    public final ImageView imageSignup;
    @NonNull
    public final ImageView imageSureCall;
    @NonNull
    public final RelativeLayout lauoutSim2Sub;
    @NonNull
    public final LinearLayout layoutActiveAndSubscribe;
    @NonNull
    public final LinearLayout layoutForDualsim;
    @NonNull
    public final LinearLayout layoutForSubDial;
    @NonNull
    public final LinearLayout layoutJustSubscribe;
    @NonNull
    public final RelativeLayout layoutSim1;
    @NonNull
    public final RelativeLayout layoutSim1Sub;
    @NonNull
    public final RelativeLayout layoutSim2;
    @NonNull
    public final LinearLayout layoutSureCall;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView textAlreadySubscribe;
    @NonNull
    public final TextView textSignup;
    @NonNull
    public final TextView textSim1;
    @NonNull
    public final TextView textSim2;
    @NonNull
    public final TextView textSureCall;

    public SubscribeDialogLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this binding observes no fields, which is why
        // onFieldChange() has nothing to handle.
        super(bindingComponent, root, 0);
        // The count 21 is one more than the highest slot, 20, so every index read below exists. A
        // view added at slot 21 would need this count raised to 22.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.imageAlreadySubcribed = (ImageView) bindings[15];
        this.imageHome = (ImageView) bindings[20];
        this.imageLogo1 = (ImageView) bindings[6];
        this.imageLogo2 = (ImageView) bindings[9];
        this.imageSignup = (ImageView) bindings[12];
        this.imageSureCall = (ImageView) bindings[18];
        this.lauoutSim2Sub = (RelativeLayout) bindings[2];
        this.lauoutSim2Sub.setTag(null);
        this.layoutActiveAndSubscribe = (LinearLayout) bindings[11];
        this.layoutForDualsim = (LinearLayout) bindings[3];
        this.layoutForSubDial = (LinearLayout) bindings[10];
        this.layoutJustSubscribe = (LinearLayout) bindings[14];
        this.layoutSim1 = (RelativeLayout) bindings[4];
        this.layoutSim1Sub = (RelativeLayout) bindings[1];
        this.layoutSim1Sub.setTag(null);
        this.layoutSim2 = (RelativeLayout) bindings[7];
        this.layoutSureCall = (LinearLayout) bindings[17];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textAlreadySubscribe = (TextView) bindings[16];
        this.textSignup = (TextView) bindings[13];
        this.textSim1 = (TextView) bindings[5];
        this.textSim2 = (TextView) bindings[8];
        this.textSureCall = (TextView) bindings[19];
        setRootTag(root);
        // This runs last, after every field is assigned, so the pass it schedules never reads an
        // unset view field.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings() pass clears the flags, and
            // true again after each invalidateAll(). It is read under the same lock that
            // executeBindings() uses to clear them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing: the value is dropped and true comes back for every variableId.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Flags are set under the lock before requestRebind() is called, so a pass scheduled by
        // requestRebind() sees the dirty bit.
        requestRebind();
    }

    @NonNull
    public static SubscribeDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SubscribeDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind(), so the root's
        // layout tag is checked as it is for any other view.
        return bind(inflater.inflate(R.layout.subscribe_dialog_layout, null, false), bindingComponent);
    }

    @NonNull
    public static SubscribeDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SubscribeDialogLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup viewGroup, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SubscribeDialogLayoutBinding>inflate(inflater, R.layout.subscribe_dialog_layout, viewGroup, attachToRoot, bindingComponent);

    }

    @NonNull
    public static SubscribeDialogLayoutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SubscribeDialogLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout, or one with no tag,
        // fails here and is not cast slot by slot. For example, a null tag gives the message "view
        // tag isn't correct on view:null".
        if (!"layout/subscribe_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SubscribeDialogLayoutBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Always false, since the constructor registered zero observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means that an invalidateAll() landing
        // during the view work below sets a fresh bit for the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after construction the flags hold 1, so 1 & 0x1 is nonzero and both
        // backgrounds are set. A second pass with no invalidateAll() in between reads 0 and skips
        // them.
        if ((dirtyFlags & 0x1L) != 0) {

            BindingAdapterMethods.loadVectorBackground(this.lauoutSim2Sub, R.drawable.ic_sim_chip_cut);
            BindingAdapterMethods.loadVectorBackground(this.layoutSim1Sub, R.drawable.ic_sim_chip_cut);
        }
    }

}
