/*
 * Binds one favorite-service item to its views. A snapshot that wraps a ServiceModel sets the card
 * colour, the service image, the icon tint, the SIM slot number and the cost text. setMySnapshot
 * stores the snapshot, sets a dirty bit and asks for a rebind. executeBindings then takes and
 * clears the bits under the lock and writes every view in one pass. The constructor calls
 * invalidateAll, so the first pass runs even before any snapshot is set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.UserModel;

public class LayoutFavoriteServicesBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView textServiceType;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final ImageView serviceImage;
    @NonNull
    private final ImageView tintedIcon;
    @NonNull
    private final TextView simNumberText;
    /**
     * Bit 1 marks a new snapshot and bit 2 a full invalidation; zero means the views already match
     * the current snapshot. Outside the constructor it is only touched inside synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private MySnapshot<ServiceModel> mMySnapshot;

    public LayoutFavoriteServicesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set, so the binding counts as pending until invalidateAll below narrows it
        // to the full-invalidation bit.
        this.mDirtyFlags = -1L;
        // Collects the six tagged views into an array indexed by binding slot. No views are found
        // through includes or by id alone, so both static tables are null.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the tag that mapBindings used to locate each view, so after setup these views
        // carry no binding tag.
        this.rootLayout.setTag(null);
        this.cardView = (CardView)bindings[1];
        this.cardView.setTag(null);
        this.serviceImage = (ImageView)bindings[2];
        this.serviceImage.setTag(null);
        this.tintedIcon = (ImageView)bindings[3];
        this.tintedIcon.setTag(null);
        this.simNumberText = (TextView)bindings[4];
        this.simNumberText.setTag(null);
        this.textServiceType = (TextView)bindings[5];
        this.textServiceType.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can find it again from the
        // view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static LayoutFavoriteServicesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutFavoriteServicesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout by checking the tag on the layout root, so a
        // wrong view fails here rather than in the casts inside the constructor.
        if(!"layout/layout_favorite_services_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayoutFavoriteServicesBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static LayoutFavoriteServicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutFavoriteServicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.layout_favorite_services, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutFavoriteServicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutFavoriteServicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id, and that id maps to this
        // class, so the cast holds.
        return (LayoutFavoriteServicesBinding)DataBindingUtil.inflate(inflater, R.layout.layout_favorite_services, root, attachToRoot, bindingComponent);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setMySnapshot that arrives
            // during this pass sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MySnapshot<ServiceModel> mSnapshot = this.mMySnapshot;
        ServiceModel service = null;
        String operator = null;
        int primaryColor = 0;
        int secondaryColor = 0;
        int simSlot = 0;
        boolean enabled = false;
        String costText = null;
        String subscriptionKey = null;
        String simNumber = null;
        // Bit 1: snapshot changed, bit 2: full invalidation
        if((dirtyFlags & 3L) != 0) {
            // Read on every pass, so a changed user model is only picked up when this binding is
            // dirty for another reason.
            UserModel userModel = App.getUserModel();
            if(mSnapshot != null) {
                service = mSnapshot.getModel();
                enabled = mSnapshot.isEnabled();
            }

            // With a null snapshot or model, operator, key and cost stay null and the views are
            // still written with fallback values.
            if(service != null) {
                operator = service.getOperator();
                subscriptionKey = service.getSubscriptionKey();
                costText = service.getCost();
            }

            // The flag is inverted before it reaches setHalfAlpha. An enabled snapshot passes
            // false; a disabled or absent snapshot passes true.
            enabled = !enabled;
            // Both colours are looked up from the operator string, which is still null when there
            // is no model.
            primaryColor = OperatorConstant.getPrimaryColor(operator);
            secondaryColor = OperatorConstant.getSecondaryColor(operator);
            costText = costText + " جنيه";
            if(userModel != null) {
                // Without a user model the slot stays 0; for example, slot 0 is displayed as "1"
                // and slot 1 as "2".
                simSlot = userModel.getSubscriptionSimSlot(subscriptionKey);
            }

            // SIM slots are shown 1-based
            simNumber = "" + (simSlot + 1);
        }

        // Uses the same mask as above, so a pass with no dirty bits leaves every view untouched.
        if((dirtyFlags & 3L) != 0) {
            BindingAdapterMethods.setHalfAlpha(this.rootLayout, enabled);
            BindingAdapterMethods.setBackgroundDrawableColor(this.cardView, primaryColor);
            BindingAdapterMethods.loadServiceImage(this.serviceImage, service);
            TextViewBindingAdapter.setText(this.simNumberText, simNumber);
            TextViewBindingAdapter.setText(this.textServiceType, costText);
            // setImageTintList exists only from API 21. On older devices the icon keeps its
            // untinted look.
            if(getBuildSdkInt() >= 21) {
                this.tintedIcon.setImageTintList(Converters.convertColorToColorStateList(secondaryColor));
            }
        }

    }

    @Nullable
    public MySnapshot<ServiceModel> getMySnapshot() {
        return this.mMySnapshot;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any bits with the full-invalidation bit, which executeBindings handles
            // exactly like a snapshot change.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes zero observable fields to the superclass, so there is never a
        // field change to react to.
        return false;
    }

    public void setMySnapshot(@Nullable MySnapshot<ServiceModel> MySnapshot) {
        this.mMySnapshot = MySnapshot;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Tells property listeners about the new value, then schedules executeBindings instead of
        // running it now.
        this.notifyPropertyChanged(BR.mySnapshot);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for ids other than mySnapshot, so generic callers can tell the variable
        // does not belong to this layout. The cast is unchecked, so an object that is not a
        // MySnapshot throws ClassCastException here.
        if(BR.mySnapshot == variableId) {
            this.setMySnapshot((MySnapshot)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
