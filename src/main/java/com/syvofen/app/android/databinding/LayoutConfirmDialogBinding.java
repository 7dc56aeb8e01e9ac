/*
 * Binds a confirmation-dialog layout that has no data variables. Its views are located by id
 * through the static id-to-slot table and are exposed as public fields, so the caller wires
 * titles, buttons and the checkbox directly. The dirty-flag methods keep the binding lifecycle
 * working, but `executeBindings` has nothing to push and only clears the flags.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

public class LayoutConfirmDialogBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array built by `mapBindings`. Slot 0 is left for the
    // root, and slots 1 to 11 line up with the casts in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.positive_button, 2);
    sViewsWithIds.put(R.id.positive_button_image, 3);
    sViewsWithIds.put(R.id.positive_button_text, 4);
    sViewsWithIds.put(R.id.negative_button, 5);
    sViewsWithIds.put(R.id.negative_button_image, 6);
    sViewsWithIds.put(R.id.negative_button_text, 7);
    sViewsWithIds.put(R.id.confirmation_layout, 8);
    sViewsWithIds.put(R.id.confirmation_checkbox, 9);
    sViewsWithIds.put(R.id.confirmation_text, 10);
    sViewsWithIds.put(R.id.negative_button1, 11);
  }
  // views
  @NonNull
  public final CheckBox confirmationCheckbox;
  @NonNull
  public final LinearLayout confirmationLayout;
  @NonNull
  public final TextView confirmationText;
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  public final LinearLayout negativeButton;
  @NonNull
  public final ImageView negativeButton1;
  @NonNull
  public final ImageView negativeButtonImage;
  @NonNull
  public final TextView negativeButtonText;
  @NonNull
  public final LinearLayout positiveButton;
  @NonNull
  public final ImageView positiveButtonImage;
  @NonNull
  public final TextView positiveButtonText;
  @NonNull
  public final TextView title;

  private long mDirtyFlags = -1L;
  public LayoutConfirmDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Twelve slots hold the root plus the eleven views looked up by id from `sViewsWithIds`.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    this.confirmationCheckbox = (CheckBox) bindings[9];
    this.confirmationLayout = (LinearLayout) bindings[8];
    this.confirmationText = (TextView) bindings[10];
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Only the root has its tag cleared. The other views are found by id, so their tags are left
    // as they are.
    this.mboundView0.setTag(null);
    this.negativeButton = (LinearLayout) bindings[5];
    this.negativeButton1 = (ImageView) bindings[11];
    this.negativeButtonImage = (ImageView) bindings[6];
    this.negativeButtonText = (TextView) bindings[7];
    this.positiveButton = (LinearLayout) bindings[2];
    this.positiveButtonImage = (ImageView) bindings[3];
    this.positiveButtonText = (TextView) bindings[4];
    this.title = (TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static LayoutConfirmDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutConfirmDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag; otherwise `bind` throws before any view is cast.
    if (!"layout/layout_confirm_dialog_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutConfirmDialogBinding(bindingComponent, view);
  }

  @NonNull
  public static LayoutConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so parent-dependent layout params are not applied to the root.
    return bind(inflater.inflate(R.layout.layout_confirm_dialog, null, false), bindingComponent);
  }

  @NonNull
  public static LayoutConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutConfirmDialogBinding) DataBindingUtil.inflate(inflater, R.layout.layout_confirm_dialog, root,
        attachToRoot, bindingComponent);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag; once set, `hasPendingBindings` reports true until the next
        // `executeBindings` clears it.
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
    // There are no variables to store, so the value is ignored and every id, known or not, reports
    // true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags under the lock is the whole pass, and afterwards `hasPendingBindings`
    // returns false.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

}
