/*
 * Binds one large SIM subscription card to a MySnapshot<SubscriptionModel>: logo, description, a
 * services-count label, and colours and a check icon chosen by the model's operator, with the
 * check icon shown only while the snapshot is selected. setMySnapshot or invalidateAll sets a bit
 * in mDirtyFlags and schedules a rebind, and executeBindings then reads and clears the bits and
 * writes every view at once. The static bind and inflate methods check the root's layout tag
 * before the constructor caches the six views.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.util.MiscUtil;

public class LayoutSimSubscriptionLargeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 means the snapshot changed and bit 0x2 means a full invalidate; the start value of
     * -1 is replaced with 0x2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final CardView cardviewSubscriptionMain;
    @NonNull
    public final ImageView iconSelected;
    @NonNull
    public final ImageView imageLogo;
    @Nullable
    private MySnapshot<SubscriptionModel> mMySnapshot;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    public final TextView textDescription;

    public LayoutSimSubscriptionLargeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The slot order fixes the casts below: 0 is the card, 1 the selection icon, 2 the logo, 3
        // the description, and 4 and 5 the unnamed text and image.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cardviewSubscriptionMain = (CardView) bindings[0];
        this.cardviewSubscriptionMain.setTag(null);
        this.iconSelected = (ImageView) bindings[1];
        this.iconSelected.setTag(null);
        this.imageLogo = (ImageView) bindings[2];
        this.imageLogo.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.textDescription = (TextView) bindings[3];
        this.textDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static LayoutSimSubscriptionLargeBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSimSubscriptionLargeBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout throws here instead of being cast slot by slot into the
        // wrong view types.
        if (!"layout/layout_sim_subscription_large_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LayoutSimSubscriptionLargeBinding(bindingComponent, root);
    }

    @NonNull
    public static LayoutSimSubscriptionLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSimSubscriptionLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_sim_subscription_large, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutSimSubscriptionLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSimSubscriptionLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutSimSubscriptionLargeBinding) DataBindingUtil.inflate(inflater, R.layout.layout_sim_subscription_large, parent, attachToParent, bindingComponent);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (zero were registered in the constructor), so there is never a
        // change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a snapshot set during this pass stays
        // pending for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String modelServicesCountJavaLangStringServicesJavaLangIntegerModelServicesCountJavaLangString = null;
        int primaryColor = 0;
        SubscriptionModel modelModel = null;
        int checkIcon = 0;
        int mySnapshotIsSelectedViewGONEViewVISIBLE = 0;
        int secondaryTextColor = 0;
        int textColor = 0;
        int modelServicesCount = 0;
        String modelOperator = null;
        String modelDescription = null;
        String modelLogo = null;
        MySnapshot<SubscriptionModel> mySnapshot = this.mMySnapshot;
        boolean mySnapshotIsSelected = false;
        if ((dirtyFlags & 0x3L) != 0) {
            if (mySnapshot != null) {
                // With a null snapshot, selection stays false and the model stays null, so the
                // check icon is hidden and the count is 0.
                mySnapshotIsSelected = mySnapshot.isSelected();
                modelModel = mySnapshot.getModel();
            }
            boolean mySnapshotIsSelectedTrue = mySnapshotIsSelected == true;
            if ((dirtyFlags & 0x3L) != 0) {
                if (mySnapshotIsSelectedTrue) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (modelModel != null) {
                modelOperator = modelModel.getOperator();
                modelServicesCount = modelModel.getServicesCount();
                modelLogo = modelModel.getLogo();
                modelDescription = modelModel.getDescription();
            }
            // Example: a selected snapshot gives VISIBLE for iconSelected, and an unselected one
            // gives GONE, while the icon resource is still set from the operator.
            mySnapshotIsSelectedViewGONEViewVISIBLE = mySnapshotIsSelectedTrue ? View.VISIBLE : View.GONE;
            // All four colour and icon lookups take the same operator string, which is null when
            // there is no model.
            primaryColor = OperatorConstant.getPrimaryColor(modelOperator);
            checkIcon = OperatorConstant.getCheckIcon(modelOperator);
            secondaryTextColor = OperatorConstant.getSecondaryTextColor(modelOperator);
            textColor = OperatorConstant.getTextColor(modelOperator);
            // Combines the fixed label with the services count, which is 0 when no model is
            // present.
            modelServicesCountJavaLangStringServicesJavaLangIntegerModelServicesCountJavaLangString = MiscUtil.join("خدمة ", modelServicesCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Sets the card background from the operator's primary colour on each rebind.
            BindingAdapterMethods.setBackgroundDrawableColor(this.cardviewSubscriptionMain, primaryColor);
            this.iconSelected.setVisibility(mySnapshotIsSelectedViewGONEViewVISIBLE);
            BindingAdapterMethods.setImageResource(this.iconSelected, checkIcon);
            BindingAdapterMethods.loadSubscriptionImage(this.imageLogo, modelLogo);
            TextViewBindingAdapter.setText(this.mboundView4, modelServicesCountJavaLangStringServicesJavaLangIntegerModelServicesCountJavaLangString);
            this.mboundView4.setTextColor(secondaryTextColor);
            TextViewBindingAdapter.setText(this.textDescription, modelDescription);
            this.textDescription.setTextColor(textColor);
            // setImageTintList is only available from API 21, so older devices show mboundView5
            // untinted.
            if (getBuildSdkInt() >= 21) {
                this.mboundView5.setImageTintList(Converters.convertColorToColorStateList(secondaryTextColor));
            }
        }
    }

    @Nullable
    public MySnapshot<SubscriptionModel> getMySnapshot() {
        return mMySnapshot;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x2, which the 0x3 mask in executeBindings still
            // accepts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setMySnapshot(@Nullable MySnapshot<SubscriptionModel> mySnapshot) {
        // The dirty bit set under the lock is what makes the next executeBindings read this new
        // snapshot.
        this.mMySnapshot = mySnapshot;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of BR.mySnapshot, then schedules the rebind.
        notifyPropertyChanged(BR.mySnapshot);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.mySnapshot == variableId) {
            setMySnapshot((MySnapshot<SubscriptionModel>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
