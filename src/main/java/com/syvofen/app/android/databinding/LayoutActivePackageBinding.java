/*
 * Binds one active-subscription card to a `MySnapshot<SubscriptionModel>`, which is the layout's
 * only variable. `setMySnapshot` sets dirty bit 0x1 and `invalidateAll` sets bit 0x2, and both ask
 * for a rebind. `executeBindings` then takes and clears the flags under the object lock. If either
 * bit was set, it reads the snapshot's model and looks up the SIM slot and number through
 * `App.getUserModel()`. It also derives three colors from the operator through `OperatorConstant`
 * and pushes text, images, tints, background colors and alpha onto the nine mapped views.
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

import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;

public class LayoutActivePackageBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Bit 0x1 means the snapshot changed and bit 0x2 means a full invalidation. The initial -1 is
   * overwritten by the `invalidateAll` call at the end of the constructor. All reads and writes
   * happen inside `synchronized(this)`.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  public final ImageView imageCompanyLogo;

  @NonNull
  public final ImageView imageCompanySubscriptionLogo;

  @NonNull
  private final CardView mboundView0;

  @NonNull
  private final ImageView mboundView1;

  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView4;

  @NonNull
  private final ImageView mboundView6;

  @NonNull
  public final TextView textPhoneSim2;

  @NonNull
  public final TextView textSubscription;

  /**
   * Assigned outside the lock in `setMySnapshot` and read once per pass in `executeBindings`. A
   * null value makes every derived value fall back to null, 0 or false.
   */
  @Nullable
  private MySnapshot<SubscriptionModel> mMySnapshot;

  public LayoutActivePackageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Collects the root and its tagged descendants into a 9-slot array. Each slot is cast to a
    // fixed view type below, so the layout must hold a view of that type at that index or the cast
    // throws.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.imageCompanyLogo = (ImageView) bindings[3];
    this.imageCompanyLogo.setTag(null);
    this.imageCompanySubscriptionLogo = (ImageView) bindings[7];
    this.imageCompanySubscriptionLogo.setTag(null);
    this.mboundView0 = (CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView6 = (ImageView) bindings[6];
    this.mboundView6.setTag(null);
    this.textPhoneSim2 = (TextView) bindings[8];
    this.textPhoneSim2.setTag(null);
    this.textSubscription = (TextView) bindings[5];
    this.textSubscription.setTag(null);
    // The root tag links the view back to this binding. `invalidateAll` then schedules the first
    // full bind.
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static LayoutActivePackageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutActivePackageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view whose tag differs from the expected layout tag, so a view inflated from
    // another layout cannot be bound here.
    if (!"layout/layout_active_package_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutActivePackageBinding(bindingComponent, view);
  }

  @NonNull
  public static LayoutActivePackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutActivePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so layout params that depend on a parent are not applied to the
    // root.
    return bind(inflater.inflate(R.layout.layout_active_package, null, false), bindingComponent);
  }

  @NonNull
  public static LayoutActivePackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutActivePackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // `DataBindingUtil` picks the binding class from the layout id; the cast relies on that id
    // resolving to this class.
    return (LayoutActivePackageBinding) DataBindingUtil.inflate(inflater, R.layout.layout_active_package, root,
        attachToRoot, bindingComponent);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, but since 0x2 lies inside the 0x3 mask, the next pass still
        // recomputes everything.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from any `setMySnapshot` or `invalidateAll` call until `executeBindings`
        // clears the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only `BR.mySnapshot` is accepted; any other id returns false so the caller knows the
      // variable was not taken. A value of the wrong class throws `ClassCastException` at the
      // cast.
      if (BR.mySnapshot == variableId) {
        setMySnapshot((MySnapshot<SubscriptionModel>) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * The field is stored first, then bit 0x1 is set, listeners are notified and a rebind is
   * requested. The views change only when `executeBindings` runs.
   */
  public void setMySnapshot(@Nullable MySnapshot<SubscriptionModel> MySnapshot) {
    this.mMySnapshot = MySnapshot;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.mySnapshot);
    super.requestRebind();
  }

  @Nullable
  public MySnapshot<SubscriptionModel> getMySnapshot() {
    return mMySnapshot;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because the superclass was given zero observable fields, so no field change
    // can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags in one locked step means a setter call made during this pass
    // sets fresh bits and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        MySnapshot<SubscriptionModel> mySnapshot = mMySnapshot;
        boolean mySnapshotDisabled = false;
        String subscriptionSimSlotText = null;
        String mySnapshotModelOperator = null;
        int primaryColor = 0;
        String mySnapshotModelSubscriptionKey = null;
        int secondaryColor = 0;
        int mySnapshotModelServicesCount = 0;
        String mySnapshotModelLogo = null;
        String subscriptionServicesText = null;
        String simNumberText = null;
        int textColor = 0;

        // Either bit triggers a full recompute; nothing is updated piecemeal.
        if ((dirtyFlags & 0x3L) != 0) {
            // The user model is fetched twice and each copy is null-checked on its own before use.
            UserModel numberUserModel = App.getUserModel();
            UserModel slotUserModel = App.getUserModel();
            boolean mySnapshotEnabled;
            SubscriptionModel mySnapshotModel;
            // A null snapshot counts as disabled with no model, so the card is drawn
            // half-transparent with default values.
            if (mySnapshot != null) {
                // read mySnapshot.model
                mySnapshotModel = mySnapshot.getModel();
                // read mySnapshot.enabled
                mySnapshotEnabled = mySnapshot.isEnabled();
            } else {
                mySnapshotEnabled = false;
                mySnapshotModel = null;
            }
            String mySnapshotModelTitle;
            // With a null model the subscription key stays null and the service count stays 0.
            // Those are the values passed to the user-model lookups and shown in the services
            // text.
            if (mySnapshotModel != null) {
                // read mySnapshot.model.title
                mySnapshotModelTitle = mySnapshotModel.getTitle();
                // read mySnapshot.model.operator
                mySnapshotModelOperator = mySnapshotModel.getOperator();
                // read mySnapshot.model.subscriptionKey
                mySnapshotModelSubscriptionKey = mySnapshotModel.getSubscriptionKey();
                // read mySnapshot.model.servicesCount
                mySnapshotModelServicesCount = mySnapshotModel.getServicesCount();
                // read mySnapshot.model.logo
                mySnapshotModelLogo = mySnapshotModel.getLogo();
            } else {
                mySnapshotModelLogo = null;
                mySnapshotModelOperator = null;
                mySnapshotModelTitle = null;
            }
            // read !mySnapshot.enabled
            mySnapshotDisabled = !mySnapshotEnabled;
            // read mySnapshot.model.title + (": ")
            String mySnapshotModelTitlePrefix = mySnapshotModelTitle + ": ";
            // The operator, which may be null, alone decides the card background, the tint and
            // SIM-number background, and the text color.
            primaryColor = OperatorConstant.getPrimaryColor(mySnapshotModelOperator);
            secondaryColor = OperatorConstant.getSecondaryColor(mySnapshotModelOperator);
            textColor = OperatorConstant.getTextColor(mySnapshotModelOperator);
            int subscriptionSimSlot;
            // With no user model the slot defaults to 0, which is displayed as "1" after the
            // increment below.
            if (slotUserModel != null) {
                subscriptionSimSlot = slotUserModel.getSubscriptionSimSlot(mySnapshotModelSubscriptionKey);
            } else {
                subscriptionSimSlot = 0;
            }
            // When there is no user model `simNumberText` stays null, so the SIM-number text is
            // set to null.
            if (numberUserModel != null) {
                simNumberText = numberUserModel.getSimNumberBySubscription(mySnapshotModelSubscriptionKey);
            }
            // Example: title "Gold" and 3 services give "Gold: 3".
            subscriptionServicesText = mySnapshotModelTitlePrefix + mySnapshotModelServicesCount;
            // the slot is shown counting from one
            subscriptionSimSlot++;
            subscriptionSimSlotText = "" + subscriptionSimSlot;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapterMethods.loadOperatorImage(this.imageCompanyLogo, mySnapshotModelOperator);
            BindingAdapterMethods.loadSubscriptionImage(this.imageCompanySubscriptionLogo, mySnapshotModelLogo);
            BindingAdapterMethods.setBackgroundDrawableColor(this.mboundView0, primaryColor);
            // Half alpha is applied when the snapshot is null or not enabled.
            BindingAdapterMethods.setHalfAlpha(this.mboundView0, mySnapshotDisabled);
            TextViewBindingAdapter.setText(this.mboundView2, subscriptionSimSlotText);
            TextViewBindingAdapter.setText(this.mboundView4, subscriptionServicesText);
            this.mboundView4.setTextColor(textColor);
            TextViewBindingAdapter.setText(this.textPhoneSim2, simNumberText);
            BindingAdapterMethods.setBackgroundDrawableColor(this.textPhoneSim2, secondaryColor);
            this.textSubscription.setTextColor(textColor);
            // api target 21
            if (getBuildSdkInt() >= 21) {
                this.mboundView1.setImageTintList(Converters.convertColorToColorStateList(secondaryColor));
                this.mboundView6.setImageTintList(Converters.convertColorToColorStateList(secondaryColor));
            }
        }
  }
}
