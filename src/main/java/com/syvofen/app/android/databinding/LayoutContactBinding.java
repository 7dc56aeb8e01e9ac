/*
 * Binds one contact row to a `ContactModel`. `setContact` sets dirty bit 0x1 and `invalidateAll`
 * sets bit 0x2, and each requests a rebind. `executeBindings` then takes and clears the flags
 * under the object lock. If either bit was set, it reads the phone, image and name, all null when
 * no contact is set, and sends them to an avatar loader and two text views. The four views come
 * from untagged slots 0 to 3 in the layout.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.model.ContactModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class LayoutContactBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final RelativeLayout mboundView0;

  @NonNull
  private final CircleImageView mboundView1;

  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView3;

  // values
  @Nullable
  private ContactModel mContact;

  /**
   * Bit 0x1 means the contact changed and bit 0x2 means a full invalidation. The initial -1 is
   * replaced by `invalidateAll` in the constructor.
   */
  private long mDirtyFlags = -1L;

  public LayoutContactBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Four slots hold the root, the circular avatar and two text views. The casts below require
    // those view types at those indices.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (CircleImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static LayoutContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContactBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a view carrying this layout's tag is accepted; anything else throws.
    if (!"layout/layout_contact_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutContactBinding(bindingComponent, view);
  }

  @NonNull
  public static LayoutContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.layout_contact, null, false), bindingComponent);
  }

  @NonNull
  public static LayoutContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutContactBinding) DataBindingUtil.inflate(inflater, R.layout.layout_contact, root, attachToRoot,
        bindingComponent);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags with 0x2, which still lies inside the 0x3 mask that
        // `executeBindings` checks.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
      // Only `BR.contact` is accepted; any other id returns false. A non-`ContactModel` value
      // throws `ClassCastException`.
      if (BR.contact == variableId) {
        setContact((ContactModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setContact(@Nullable ContactModel Contact) {
    // The contact is stored outside the lock, and the views update on the later `executeBindings`
    // pass that `requestRebind` schedules.
    this.mContact = Contact;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.contact);
    super.requestRebind();
  }

  @Nullable
  public ContactModel getContact() {
    return mContact;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields were registered (zero in the super call), so field changes never cause
    // a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked step lets a `setContact` during this pass
    // schedule another pass rather than be dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        java.lang.String phone = null;
        java.lang.String image = null;
        java.lang.String name = null;
        com.syvofen.app.android.model.ContactModel contact = mContact;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null contact leaves all three strings null, which clears both texts.
                if (contact != null) {
                    // read contact.phone
                    phone = contact.getPhone();
                    // read contact.image
                    image = contact.getImage();
                    // read contact.name
                    name = contact.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Passes the name along with the image, so the avatar loader has the name to work with
            // beside the image path.
            BindingAdapterMethods.loadImageContact(this.mboundView1, image, name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, phone);
        }
  }
}
