/*
 * Wraps the inflated fragment_change_sim_subscription view tree and exposes eight id-bearing views
 * as typed final fields, including two LinearLayouts held as buttonPrepaid1 and buttonPostpaid1.
 * Creation runs through the static inflate and bind methods; bind verifies the root's layout tag
 * and then calls the constructor, which fills the fields and marks the binding dirty. The flag
 * word is guarded by the instance lock, and executeBindings only clears it since there are no
 * variables to apply.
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

/**
 * Binding for the fragment_change_sim_subscription layout. It has no variables, so it only exposes
 * the views that have ids.
 */
public class FragmentChangeSimSubscriptionBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_layout_sim1, 1);
        sViewsWithIds.put(R.id.text_phone_sim1, 2);
        sViewsWithIds.put(R.id.image_telcom_logo, 3);
        // Ids are numbered in the order listed, from 1 to 8, with 0 left for the root;
        // button_prepaid1 takes 4 and button_postpaid1 takes 6.
        sViewsWithIds.put(R.id.button_prepaid1, 4);
        sViewsWithIds.put(R.id.image_check_sim1_prepaid, 5);
        sViewsWithIds.put(R.id.button_postpaid1, 6);
        sViewsWithIds.put(R.id.image_check_sim1_postpaid, 7);
        sViewsWithIds.put(R.id.layout_call, 8);
    }
    // views
    @NonNull
    public final LinearLayout buttonPostpaid1;
    @NonNull
    public final LinearLayout buttonPrepaid1;
    @NonNull
    public final RelativeLayout customLayoutSim1;
    @NonNull
    public final ImageView imageCheckSim1Postpaid;
    @NonNull
    public final ImageView imageCheckSim1Prepaid;
    @NonNull
    public final ImageView imageTelcomLogo;
    @NonNull
    public final LinearLayout layoutCall;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView textPhoneSim1;

    public FragmentChangeSimSubscriptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots are the root plus eight ids; each field is cast from the slot its id was
        // given, so buttonPostpaid1 reads index 6 and imageCheckSim1Postpaid reads index 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonPostpaid1 = (LinearLayout) bindings[6];
        this.buttonPrepaid1 = (LinearLayout) bindings[4];
        this.customLayoutSim1 = (RelativeLayout) bindings[1];
        this.imageCheckSim1Postpaid = (ImageView) bindings[7];
        this.imageCheckSim1Prepaid = (ImageView) bindings[5];
        this.imageTelcomLogo = (ImageView) bindings[3];
        this.layoutCall = (LinearLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // After mapping, the root's layout tag is removed, so handing this root to bind a second
        // time throws.
        this.mboundView0.setTag(null);
        this.textPhoneSim1 = (TextView) bindings[2];
        setRootTag(root);
        // Leaves the flags at 0x1 instead of the all-ones field initializer and schedules a
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in the mapping; it is written under the lock, and
                // requestRebind runs outside it.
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
        // Any id is reported as handled and the value is dropped, since no variables exist.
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
            // Copying and then zeroing under the lock makes hasPendingBindings return false until
            // the next invalidateAll.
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
    public static FragmentChangeSimSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangeSimSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and builds this binding type for it.
        return DataBindingUtil.<FragmentChangeSimSubscriptionBinding>inflate(inflater, R.layout.fragment_change_sim_subscription, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentChangeSimSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangeSimSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null and attachToRoot false, so no parent layout params are applied before
        // bind checks the tag.
        return bind(inflater.inflate(R.layout.fragment_change_sim_subscription, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentChangeSimSubscriptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentChangeSimSubscriptionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or one from any other layout fails this check and raises a RuntimeException
        // naming the tag.
        if (!"layout/fragment_change_sim_subscription_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChangeSimSubscriptionBinding(bindingComponent, view);
    }
}
