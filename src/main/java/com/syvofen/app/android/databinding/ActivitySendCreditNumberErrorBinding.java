/*
 * Connects the views of the activity_send_credit_number_error layout to typed fields and paints a
 * SIM chip background onto both SIM sub-layouts. The constructor finds every view in one pass
 * through mapBindings, keeps references in public final fields, and then calls invalidateAll.
 * invalidateAll marks the binding dirty and asks for a rebind. Later, executeBindings reads and
 * clears the dirty flags under the object lock and applies the two backgrounds. The layout
 * declares no variables, so the only thing that ever triggers binding work is invalidation.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivitySendCreditNumberErrorBinding extends ViewDataBinding {

  /**
   * Stays null because this layout includes no other binding layouts, so mapBindings has no nested
   * bindings to create.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps view resource ids to their slots in the bindings array, 3 through 16. Slots 0 to 2 (the
   * root and the two SIM sub-layouts) are found by their binding tags, not through this table.
   */
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  public final Button buttonSend;
  @NonNull
  public final EditText editTextNumber;
  @NonNull
  public final CircleImageView imageContact;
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
  private final FrameLayout mboundView0;
  @NonNull
  public final View offlineLine;
  @NonNull
  public final TextView textContactName;
  @NonNull
  public final TextView textSim1;
  @NonNull
  public final TextView textSim2;
  /**
   * Starts with every bit set; the constructor replaces it with 0x1 through invalidateAll before
   * any binding runs.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_contact_name, 3);
    sViewsWithIds.put(R.id.layout_home, 4);
    sViewsWithIds.put(R.id.layout_feedback, 5);
    sViewsWithIds.put(R.id.image_contact, 6);
    sViewsWithIds.put(R.id.offline_line, 7);
    sViewsWithIds.put(R.id.layout_dual_sim, 8);
    sViewsWithIds.put(R.id.layout_sim1, 9);
    sViewsWithIds.put(R.id.text_sim1, 10);
    sViewsWithIds.put(R.id.image_logo1, 11);
    sViewsWithIds.put(R.id.layout_sim2, 12);
    sViewsWithIds.put(R.id.text_sim2, 13);
    sViewsWithIds.put(R.id.image_logo2, 14);
    sViewsWithIds.put(R.id.editTextNumber, 15);
    sViewsWithIds.put(R.id.button_send, 16);
  }

  public ActivitySendCreditNumberErrorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Walks the view tree under root and fills a 17-slot array. Each cast below depends on a slot
    // number matching both sViewsWithIds and the layout, so a change to one must be mirrored in
    // the others.
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.buttonSend = (Button) bindings[16];
    this.editTextNumber = (EditText) bindings[15];
    this.imageContact = (CircleImageView) bindings[6];
    this.imageLogo1 = (ImageView) bindings[11];
    this.imageLogo2 = (ImageView) bindings[14];
    this.layoutDualSim = (LinearLayout) bindings[8];
    this.layoutFeedback = (RelativeLayout) bindings[5];
    this.layoutHome = (RelativeLayout) bindings[4];
    this.layoutSim1 = (RelativeLayout) bindings[9];
    this.layoutSim1Sub = (RelativeLayout) bindings[1];
    // The tag was only needed so mapBindings could find this view, so it is cleared once the view
    // is held.
    this.layoutSim1Sub.setTag(null);
    this.layoutSim2 = (RelativeLayout) bindings[12];
    this.layoutSim2Sub = (RelativeLayout) bindings[2];
    this.layoutSim2Sub.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.offlineLine = (View) bindings[7];
    this.textContactName = (TextView) bindings[3];
    this.textSim1 = (TextView) bindings[10];
    this.textSim2 = (TextView) bindings[13];
    // Attaches this binding to the root view, so the root can later lead back to it.
    setRootTag(root);
    // Without this call the SIM backgrounds would never be applied, because no variable setter
    // exists to mark the binding dirty.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  /**
   * The layout declares no variables, so the id and value are ignored and true is returned for
   * every id.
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
    // Example: after invalidateAll the copied flags are 0x1, and 0x1 & 0x1 is not 0, so both
    // backgrounds load. A second pass with nothing invalidated sees 0 and changes nothing.
    if ((dirtyFlags & 0x1L) != 0) {

                BindingAdapterMethods.loadVectorBackground(this.layoutSim1Sub, R.drawable.ic_sim_chip_cut);
                BindingAdapterMethods.loadVectorBackground(this.layoutSim2Sub, R.drawable.ic_sim_chip_cut);
    }
  }
  @NonNull
  public static ActivitySendCreditNumberErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySendCreditNumberErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivitySendCreditNumberErrorBinding>inflate(inflater, R.layout.activity_send_credit_number_error, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivitySendCreditNumberErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySendCreditNumberErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through bind, so the root tag check
    // also applies here.
    return bind(inflater.inflate(R.layout.activity_send_credit_number_error, null, false), bindingComponent);
  }
  @NonNull
  public static ActivitySendCreditNumberErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySendCreditNumberErrorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view whose tag does not name this layout's root, so a view from another layout
    // cannot be cast into these fields.
    if (!"layout/activity_send_credit_number_error_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySendCreditNumberErrorBinding(bindingComponent, view);
  }
}
