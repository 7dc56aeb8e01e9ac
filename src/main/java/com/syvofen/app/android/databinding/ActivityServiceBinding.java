/*
 * Binds one SubscriptionModel onto the activity_service layout, showing its screen logo,
 * description text and an operator icon in three unnamed views. The remaining views are exposed as
 * public fields for callers. setSubscription stores the model, sets dirty bit 0x1, notifies
 * listeners and requests a rebind, and invalidateAll sets bit 0x2. executeBindings clears the
 * flags under the lock and re-reads the model whenever either bit is set. It then hands the values
 * to BindingAdapterMethods and TextViewBindingAdapter. The subscription field is the only shared
 * state between setters and the binding pass.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SubscriptionModel;

public class ActivityServiceBinding extends ViewDataBinding {

  /**
   * Stays null because the layout includes no nested binding layouts.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Gives slots 4 through 13 to views found by resource id. Slots 0 to 3 (the root and the three
   * views bound to subscription data) are located by tag.
   */
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  public final ViewPager container;
  @NonNull
  public final ImageView iconSelected;
  @NonNull
  public final RelativeLayout layoutFeedback;
  @NonNull
  public final RelativeLayout layoutHome;
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final ImageView mboundView3;
  @NonNull
  public final View offlineLine;
  @NonNull
  public final FrameLayout subscribeFab;
  @NonNull
  public final FrameLayout subscriptionFab;
  @NonNull
  public final TabLayout tablayout;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final TextView toolbarTitle;
  /**
   * Stays null until setSubscription or setVariable supplies a model, and it may be set back to
   * null. The binding pass handles null.
   */
  private SubscriptionModel mSubscription;
  /**
   * Bit 0x1 marks a new subscription and bit 0x2 marks a full invalidation. The initial -1 is
   * replaced by the constructor.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.toolbar_title, 5);
    sViewsWithIds.put(R.id.layout_home, 6);
    sViewsWithIds.put(R.id.layout_feedback, 7);
    sViewsWithIds.put(R.id.offline_line, 8);
    sViewsWithIds.put(R.id.icon_selected, 9);
    sViewsWithIds.put(R.id.tablayout, 10);
    sViewsWithIds.put(R.id.container, 11);
    sViewsWithIds.put(R.id.subscribe_fab, 12);
    sViewsWithIds.put(R.id.subscription_fab, 13);
  }

  public ActivityServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Builds a 14-slot array from the view tree. The casts below index into it, so slot numbers
    // must stay in step with sViewsWithIds and the layout.
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.container = (ViewPager) bindings[11];
    this.iconSelected = (ImageView) bindings[9];
    this.layoutFeedback = (RelativeLayout) bindings[7];
    this.layoutHome = (RelativeLayout) bindings[6];
    this.mboundView0 = (FrameLayout) bindings[0];
    // Each tag served only to find the view during mapping and is cleared once the reference is
    // kept.
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (ImageView) bindings[3];
    this.mboundView3.setTag(null);
    this.offlineLine = (View) bindings[8];
    this.subscribeFab = (FrameLayout) bindings[12];
    this.subscriptionFab = (FrameLayout) bindings[13];
    this.tablayout = (TabLayout) bindings[10];
    this.toolbar = (Toolbar) bindings[4];
    this.toolbarTitle = (TextView) bindings[5];
    setRootTag(root);
    // Forces a first pass that binds the current subscription, which is still null at this point.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs 0x2, which drops a pending 0x1. Nothing is lost, because
        // executeBindings tests both bits with the same mask and re-reads mSubscription either
        // way.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True whenever either the subscription bit or the invalidation bit is still waiting for
    // executeBindings.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Routes only the subscription variable id to setSubscription and returns false for any other
   * id. A value of another type at that id fails the cast with ClassCastException.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
        // 3 is the generated id of the "subscription" variable
        if (BR.subscription == variableId) {
            setSubscription((SubscriptionModel) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  public void setSubscription(@Nullable SubscriptionModel Subscription) {
    // The field is written outside the lock; only the dirty bit is set under it, and
    // executeBindings reads the field after taking the flags.
    this.mSubscription = Subscription;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Tells property listeners that subscription changed before the rebind is scheduled.
    notifyPropertyChanged(BR.subscription);
    super.requestRebind();
  }
  @Nullable
  public SubscriptionModel getSubscription() {
    return mSubscription;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Default values kept when the subscription is null. The strings stay null, and the icon is
    // whatever the lookup returns for a null operator.
    int operatorLightIcon = 0;
    java.lang.String subscriptionServiceScreenLogo = null;
    long dirtyFlags = 0;
    java.lang.String subscriptionOperator = null;
    java.lang.String subscriptionDescription = null;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Taking and clearing the flags together means a setSubscription that runs during this
        // pass leaves bit 0x1 set, so another pass follows.
        mDirtyFlags = 0;
    }
    // Read once into a local so every value in this pass comes from the same model, even if
    // setSubscription runs meanwhile.
    com.syvofen.app.android.model.SubscriptionModel subscription = mSubscription;

    // Example: flags 0x1 (new model) or 0x2 (invalidation) each give a non-zero result against
    // mask 0x3, so values are recomputed. Flags of 0 skip the work.
    if ((dirtyFlags & 0x3L) != 0) {



                // With a null subscription, logo, operator and description all stay null, and the
                // views are then bound with those nulls.
                if (subscription != null) {
                    // read subscription.serviceScreenLogo
                    subscriptionServiceScreenLogo = subscription.getServiceScreenLogo();
                    // read subscription.operator
                    subscriptionOperator = subscription.getOperator();
                    // read subscription.description
                    subscriptionDescription = subscription.getDescription();
                }


                // read OperatorConstant.getOperatorLightIconByKey(subscription.operator)
                operatorLightIcon = OperatorConstant.getOperatorLightIconByKey(subscriptionOperator);
    }
    // The same mask as the read step, so the views are written exactly when their values were just
    // recomputed.
    if ((dirtyFlags & 0x3L) != 0) {

                // The logo string is passed on as read, so it may be null, and
                // loadSubscriptionImage decides what a null means.
                BindingAdapterMethods.loadSubscriptionImage(this.mboundView1, subscriptionServiceScreenLogo);
        TextViewBindingAdapter.setText(this.mboundView2, subscriptionDescription);
                // operatorLightIcon stays 0 only if the lookup returns 0; setImageRes receives
                // whatever the lookup gives.
                BindingAdapterMethods.setImageRes(this.mboundView3, operatorLightIcon);
    }
  }
  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityServiceBinding>inflate(inflater, R.layout.activity_service, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent and binds, so the root tag check runs on this path too.
    return bind(inflater.inflate(R.layout.activity_service, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityServiceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Throws a RuntimeException that includes the actual tag when the view is not this layout's
    // root.
    if (!"layout/activity_service_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityServiceBinding(bindingComponent, view);
  }
}
