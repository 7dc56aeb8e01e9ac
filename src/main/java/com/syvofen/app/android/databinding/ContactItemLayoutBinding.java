/*
 * Binds one ContactModel to a layout made of a circular image and a text label. A caller hands the
 * model in through setContact, or through setVariable with the matching id; either way its flag
 * bit is set and a rebind is requested, and invalidateAll sets the other bit. When the rebind
 * runs, executeBindings takes and clears the flags under the lock, reads the image, name and
 * display text once, and passes them to the image adapter and the TextView adapter. No field of
 * the model is observed, so edits inside the same object appear only after another setContact or
 * invalidateAll.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.model.ContactModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one ContactModel to a contact of the home screen strip: avatar and name (the phone when
 * there is no name). Bit 0x1 marks a new contact and bit 0x2 a full invalidation.
 */
public class ContactItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final CircleImageView mboundView1;

    @NonNull
    private final TextView mboundView2;

    // values
    @Nullable
    private ContactModel mContact;

    /**
     * The all-ones start value is overwritten with 0x2 by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public ContactItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots, root at 0, all found through binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // All three views lose their binding tags once mapped, so their tags are free for other
        // code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first pass before any contact is set; that pass writes null values into both
        // views.
        invalidateAll();
    }

    @NonNull
    public static ContactItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/contact_item_layout_0".equals(view.getTag())) {
            // Only a view tagged with exactly this string is accepted; a missing tag also fails,
            // because equals is called on the literal.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactItemLayoutBinding(bindingComponent, view);
    }

    @NonNull
    public static ContactItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so bind's tag check applies to the fresh view.
        return bind(inflater.inflate(R.layout.contact_item_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ContactItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil returns a general binding, so it is cast to this type; attaching to root
        // happens only when attachToRoot is true.
        return (ContactItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.contact_item_layout, root,
                attachToRoot, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1, which does no harm because executeBindings
                // tests both bits with the same 0x3 mask.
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
        // Only variable id 1 (contact) is handled. Other ids return false.
        if (BR.contact == variableId) {
            // A value of another type under this id throws ClassCastException; null is accepted
            // and blanks the views on the next pass.
            setContact((ContactModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setContact(@Nullable ContactModel Contact) {
        // The model is stored before the flag is set, so a pass triggered by the flag reads the
        // new model.
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that contact changed, then schedules executeBindings.
        notifyPropertyChanged(BR.contact);
        super.requestRebind();
    }

    @Nullable
    public ContactModel getContact() {
        return mContact;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registered no observable fields, so nothing inside
        // a ContactModel can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String image = null;
        java.lang.String name = null;
        java.lang.String nameOrPhone = null;
        com.syvofen.app.android.model.ContactModel contact = mContact;

        // 0x3 covers both bits: after setContact the flags are 0x1 and 0x1 & 0x3 is 1, after
        // invalidateAll they are 0x2 and 0x2 & 0x3 is 2, and either result is nonzero, so the
        // values are read.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no contact all three strings stay null, and those nulls are still written
                // below.
                if (contact != null) {
                    // read contact.image
                    image = contact.getImage();
                    // read contact.name
                    name = contact.getName();
                    // read contact.nameOrPhone
                    nameOrPhone = contact.getNameOrPhone();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            BindingAdapterMethods.loadImageContact(this.mboundView1, image, name);
            // Both setters run on every pass that had either bit set, even if the same contact was
            // set again.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, nameOrPhone);
        }
    }
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): null
    flag mapping end*/
}
