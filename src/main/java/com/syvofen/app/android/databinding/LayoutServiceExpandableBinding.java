/*
 * Binds one expandable service row to a MySnapshot<ServiceModel>, filling description, cost,
 * favourite label and image, colouring the header and the cost text by the model's operator, and
 * showing or hiding views by USSD codes and by the SIM slots stored in App.getUserModel().
 * setMySnapshot or invalidateAll sets a bit in mDirtyFlags and schedules a rebind, and the later
 * executeBindings pass reads and clears those bits, then pushes every value to the views at once.
 * The static bind and inflate methods check the root's layout tag and then call the constructor,
 * which caches each view in a field.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.UserModel;

public class LayoutServiceExpandableBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 11 to 14 in the binding array to views that have ids but no bound expressions,
     * so mapBindings still hands them out as public fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_service_subheading, 11);
        sViewsWithIds.put(R.id.image_head_fav, 12);
        sViewsWithIds.put(R.id.image_head_fav2, 13);
        sViewsWithIds.put(R.id.layout_favourite, 14);
    }

    /**
     * Bit 0x1 is set by setMySnapshot and bit 0x2 by invalidateAll, and executeBindings rebinds
     * when either is set. The start value of -1 sets every bit, but the constructor's
     * invalidateAll call replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final ImageView imageHeadFav;
    @NonNull
    public final ImageView imageHeadFav2;
    @NonNull
    public final ImageView imageHeadFav3;
    @NonNull
    public final RelativeLayout layoutActivate;
    @NonNull
    public final RelativeLayout layoutDeactivate;
    @NonNull
    public final RelativeLayout layoutFavourite;
    @NonNull
    public final LinearLayout layoutServiceSubheading;
    @Nullable
    private MySnapshot<ServiceModel> mMySnapshot;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final ImageView mboundView8;
    @NonNull
    private final ImageView mboundView9;

    public LayoutServiceExpandableBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the root's view tree into 15 slots: indices 0 to 10 come from tagged views and 11
        // to 14 from sViewsWithIds, and the casts below depend on that index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.headLayout = (RelativeLayout) bindings[7];
        // Clears the lookup tag once the view is cached, so the view no longer carries the
        // layout's tag string.
        this.headLayout.setTag(null);
        this.imageHeadFav = (ImageView) bindings[12];
        this.imageHeadFav2 = (ImageView) bindings[13];
        this.imageHeadFav3 = (ImageView) bindings[5];
        this.imageHeadFav3.setTag(null);
        this.layoutActivate = (RelativeLayout) bindings[3];
        this.layoutActivate.setTag(null);
        this.layoutDeactivate = (RelativeLayout) bindings[4];
        this.layoutDeactivate.setTag(null);
        this.layoutFavourite = (RelativeLayout) bindings[14];
        this.layoutServiceSubheading = (LinearLayout) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Ties this binding to the root view, so it can be looked up again from that view.
        setRootTag(root);
        // Schedules a first full bind, so the views get their empty-model state even before any
        // snapshot is set.
        invalidateAll();
    }

    @NonNull
    public static LayoutServiceExpandableBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutServiceExpandableBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from layout_service_expandable carries this tag; any other view
        // throws here before the index-based casts could pick the wrong view types.
        if (!"layout/layout_service_expandable_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LayoutServiceExpandableBinding(bindingComponent, root);
    }

    @NonNull
    public static LayoutServiceExpandableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutServiceExpandableBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned root is detached and has no parent layout
        // params.
        return bind(inflater.inflate(R.layout.layout_service_expandable, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutServiceExpandableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutServiceExpandableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutServiceExpandableBinding) DataBindingUtil.inflate(inflater, R.layout.layout_service_expandable, parent, attachToParent, bindingComponent);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers zero observed fields, so there is no field change to react to
        // and this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setMySnapshot that runs during this
        // pass sets 0x1 again and is bound on the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String modelDeactivateUssdCode = null;
        MySnapshot<ServiceModel> mySnapshot = this.mMySnapshot;
        int mySnapshotModelDeactivateUssdCodeIsEmptyJavaLangStringViewGONEViewVISIBLE = 0;
        int favVisibility = 0;
        String modelOperator = null;
        int servicesColor = 0;
        int mySnapshotModelActivateUssdCodeIsEmptyJavaLangStringViewGONEViewVISIBLE = 0;
        int textColor = 0;
        UserModel userModel = null;
        ServiceModel modelModel = null;
        String modelSubscriptionKey = null;
        int favIcon = 0;
        String modelServiceKey = null;
        int primaryColor = 0;
        String modelCost = null;
        String costText = null;
        String modelActivateUssdCode = null;
        String modelDescription = null;
        String modelFavoriteLabel = null;
        int viewGONEViewVISIBLE2 = 0;
        // Runs when the snapshot changed (0x1) or everything was invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // The user model is read again on each pass, but nothing in this class marks the
            // binding dirty when it changes, so new SIM choices show only after setMySnapshot or
            // invalidateAll.
            userModel = App.getUserModel();
            if (mySnapshot != null) {
                modelModel = mySnapshot.getModel();
            }
            // With a null snapshot or model every string stays null, so the OperatorConstant
            // lookups below get a null operator.
            if (modelModel != null) {
                modelDeactivateUssdCode = modelModel.getDeactivateUssdCode();
                modelOperator = modelModel.getOperator();
                modelSubscriptionKey = modelModel.getSubscriptionKey();
                modelServiceKey = modelModel.getServiceKey();
                modelFavoriteLabel = modelModel.getFavoriteLabel();
                modelCost = modelModel.getCost();
                modelActivateUssdCode = modelModel.getActivateUssdCode();
                modelDescription = modelModel.getDescription();
            }
            // TextUtils.isEmpty is true for both null and "", so a missing or blank deactivate
            // code hides the deactivate row.
            boolean stringModelDeactivateUssdCodeIsEmpty = TextUtils.isEmpty(modelDeactivateUssdCode);
            primaryColor = OperatorConstant.getPrimaryColor(modelOperator);
            servicesColor = OperatorConstant.getSecondaryColor(modelOperator);
            textColor = OperatorConstant.getTextColor(modelOperator);
            // Appends a fixed Arabic suffix to the cost; the string is built even when modelCost
            // is null.
            costText = modelCost + " جنيه";
            boolean stringModelActivateUssdCodeIsEmpty = TextUtils.isEmpty(modelActivateUssdCode);
            if ((dirtyFlags & 0x3L) != 0) {
                if (stringModelDeactivateUssdCodeIsEmpty) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (stringModelActivateUssdCodeIsEmpty) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Both slots stay 0 when there is no user model, and 0 counts as a chosen slot: the
            // subscription row is shown and the filled star is visible.
            int userModelGetSubscriptionSimSlotJavaLangStringModelSubscriptionKeyInt = 0;
            int userModelGetServiceSimSlotJavaLangStringModelServiceKeyInt = 0;
            if (userModel != null) {
                userModelGetSubscriptionSimSlotJavaLangStringModelSubscriptionKeyInt = userModel.getSubscriptionSimSlot(modelSubscriptionKey);
                userModelGetServiceSimSlotJavaLangStringModelServiceKeyInt = userModel.getServiceSimSlot(modelServiceKey);
            }
            mySnapshotModelDeactivateUssdCodeIsEmptyJavaLangStringViewGONEViewVISIBLE = stringModelDeactivateUssdCodeIsEmpty ? View.GONE : View.VISIBLE;
            mySnapshotModelActivateUssdCodeIsEmptyJavaLangStringViewGONEViewVISIBLE = stringModelActivateUssdCodeIsEmpty ? View.GONE : View.VISIBLE;
            // A slot of -1 means no SIM has been chosen
            boolean subscriptionSimSlotSet = userModelGetSubscriptionSimSlotJavaLangStringModelSubscriptionKeyInt != -1;
            boolean serviceSimSlotUnset = userModelGetServiceSimSlotJavaLangStringModelServiceKeyInt == -1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (subscriptionSimSlotSet) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (serviceSimSlotUnset) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            // Example: a subscription slot of 1 gives VISIBLE for mboundView2, and a service slot
            // of -1 gives GONE for mboundView8 with the empty-star icon in imageHeadFav3.
            viewGONEViewVISIBLE2 = subscriptionSimSlotSet ? View.VISIBLE : View.GONE;
            favVisibility = serviceSimSlotUnset ? View.GONE : View.VISIBLE;
            favIcon = serviceSimSlotUnset
                    ? R.drawable.ic_star_border_black_24dp
                    : R.drawable.ic_star_fill_black_24dp;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Writes every view together, so a single dirty bit refreshes the whole row.
            BindingAdapterMethods.setBackgroundDrawableColor(this.headLayout, primaryColor);
            BindingAdapterMethods.loadVectorSrc(this.imageHeadFav3, favIcon);
            this.layoutActivate.setVisibility(mySnapshotModelActivateUssdCodeIsEmptyJavaLangStringViewGONEViewVISIBLE);
            this.layoutDeactivate.setVisibility(mySnapshotModelDeactivateUssdCodeIsEmptyJavaLangStringViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView1, modelDescription);
            TextViewBindingAdapter.setText(this.mboundView10, costText);
            this.mboundView10.setTextColor(textColor);
            this.mboundView2.setVisibility(viewGONEViewVISIBLE2);
            TextViewBindingAdapter.setText(this.mboundView6, modelFavoriteLabel);
            this.mboundView8.setVisibility(favVisibility);
            BindingAdapterMethods.loadServiceImage(this.mboundView9, modelModel);
            // setImageTintList exists only from API 21, so on older devices mboundView8 keeps its
            // untinted drawable.
            if (getBuildSdkInt() >= 21) {
                this.mboundView8.setImageTintList(Converters.convertColorToColorStateList(servicesColor));
            }
        }
    }

    @Nullable
    public MySnapshot<ServiceModel> getMySnapshot() {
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
            // Replaces any pending bits with 0x2, which still satisfies the 0x3 mask in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setMySnapshot(@Nullable MySnapshot<ServiceModel> mySnapshot) {
        // The field is written before the lock; the dirty bit set inside the lock is what makes
        // executeBindings pick it up.
        this.mMySnapshot = mySnapshot;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of BR.mySnapshot about the change, then schedules the rebind that
        // applies it.
        notifyPropertyChanged(BR.mySnapshot);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.mySnapshot == variableId) {
            setMySnapshot((MySnapshot<ServiceModel>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
