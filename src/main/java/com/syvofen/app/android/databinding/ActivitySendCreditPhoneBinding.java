/*
 * Connects the views of the activity_send_credit_phone layout to typed fields and sets a SIM chip
 * background on the two SIM sub-layouts. Construction maps the whole view tree once through
 * mapBindings and then calls invalidateAll. invalidateAll sets dirty bit 0x1 and requests a
 * rebind. executeBindings takes and clears that bit under the object lock and performs the only
 * binding work, the two background loads. No layout variables or observed fields exist, so
 * invalidation is the only path to a rebind.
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
import com.syvofen.app.android.adapter.BindingAdapterMethods;

public class ActivitySendCreditPhoneBinding extends ViewDataBinding {

  /**
   * Stays null because the layout has no included binding layouts.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Gives slots 3 through 15 to views found by resource id. Slots 0 to 2 hold the root
   * LinearLayout and the two SIM sub-layouts, which mapBindings finds by tag.
   */
  private static final SparseIntArray sViewsWithIds;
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
  public final RelativeLayout layoutFeedback;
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
  private final LinearLayout mboundView0;
  @NonNull
  public final View offlineLine;
  @NonNull
  public final TextView textSim1;
  @NonNull
  public final TextView textSim2;
  @NonNull
  public final TextView toolbarTitle;
  /**
   * Holds all bits set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_title, 3);
    sViewsWithIds.put(R.id.layout_home, 4);
    sViewsWithIds.put(R.id.layout_feedback, 5);
    sViewsWithIds.put(R.id.offline_line, 6);
    sViewsWithIds.put(R.id.layout_dual_sim, 7);
    sViewsWithIds.put(R.id.layout_sim1, 8);
    sViewsWithIds.put(R.id.text_sim1, 9);
    sViewsWithIds.put(R.id.image_logo1, 10);
    sViewsWithIds.put(R.id.layout_sim2, 11);
    sViewsWithIds.put(R.id.text_sim2, 12);
    sViewsWithIds.put(R.id.image_logo2, 13);
    sViewsWithIds.put(R.id.editTextPhone, 14);
    sViewsWithIds.put(R.id.button_next, 15);
  }

  public ActivitySendCreditPhoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Fills a 16-slot array from the view tree. The slot numbers used in the casts must agree with
    // sViewsWithIds and the layout, or a cast fails or binds the wrong view.
    final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
    this.buttonNext = (Button) bindings[15];
    this.editTextPhone = (EditText) bindings[14];
    this.imageLogo1 = (ImageView) bindings[10];
    this.imageLogo2 = (ImageView) bindings[13];
    this.layoutDualSim = (LinearLayout) bindings[7];
    this.layoutFeedback = (RelativeLayout) bindings[5];
    this.layoutHome = (RelativeLayout) bindings[4];
    this.layoutSim1 = (RelativeLayout) bindings[8];
    this.layoutSim1Sub = (RelativeLayout) bindings[1];
    // Clears the lookup tag once the view is referenced, leaving the tag free.
    this.layoutSim1Sub.setTag(null);
    this.layoutSim2 = (RelativeLayout) bindings[11];
    this.layoutSim2Sub = (RelativeLayout) bindings[2];
    this.layoutSim2Sub.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.offlineLine = (View) bindings[6];
    this.textSim1 = (TextView) bindings[9];
    this.textSim2 = (TextView) bindings[12];
    this.toolbarTitle = (TextView) bindings[3];
    // Registers this binding on the root view so the root can lead back to it.
    setRootTag(root);
    // Schedules the first and only binding pass, which applies the SIM backgrounds.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigns bit 0x1 inside the lock so a concurrent executeBindings sees either the old or the
    // new value, never a partial state.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work while any flag bit is set. That lasts from invalidation until
    // executeBindings zeroes the flags.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * With no declared variables, every id is accepted and the value is discarded; the result is
   * always true.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        mDirtyFlags = 0;
    }
    // Example: flags 0x1 & 0x1 equals 1, so both sub-layouts get ic_sim_chip_cut. Flags of 0 skip
    // the loads entirely.
    if ((dirtyFlags & 0x1L) != 0) {

                BindingAdapterMethods.loadVectorBackground(this.layoutSim1Sub, R.drawable.ic_sim_chip_cut);
                BindingAdapterMethods.loadVectorBackground(this.layoutSim2Sub, R.drawable.ic_sim_chip_cut);
    }
  }
  @NonNull
  public static ActivitySendCreditPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySendCreditPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivitySendCreditPhoneBinding>inflate(inflater, R.layout.activity_send_credit_phone, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivitySendCreditPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySendCreditPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached from any parent and goes through bind, so the tag check guards this path
    // too.
    return bind(inflater.inflate(R.layout.activity_send_credit_phone, null, false), bindingComponent);
  }
  @NonNull
  public static ActivitySendCreditPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySendCreditPhoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Throws unless the view carries this layout's root tag, which stops a foreign view from being
    // bound.
    if (!"layout/activity_send_credit_phone_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySendCreditPhoneBinding(bindingComponent, view);
  }
}
