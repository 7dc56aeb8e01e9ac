/*
 * Wraps the view tree inflated from facebook_login_dialog_simple_layout. It uses the same three
 * ids, slot numbers and field types as FacebookLoginDialogLayoutBinding, so the two differ only in
 * the layout resource they inflate and the root tag they require. A static inflate or bind factory
 * builds the instance. The constructor has mapBindings fill a four-slot array, casts the slots
 * into the LoginButton, ImageView and LinearLayout fields, clears the root's binding tag and
 * schedules one pass, which resets the dirty flag and writes nothing.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.login.widget.LoginButton;
import com.syvofen.app.android.R;

/**
 * Binding for the facebook_login_dialog_simple_layout layout. It has no variables, so it only
 * exposes the views that have ids.
 */
public class FacebookLoginDialogSimpleLayoutBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 go to the id views because slot 0 is reserved for the root; the casts below
        // rely on these exact numbers.
        sViewsWithIds.put(R.id.layout_facebook_page, 1);
        sViewsWithIds.put(R.id.facebook_login__button_hidden, 2);
        sViewsWithIds.put(R.id.image_facebook_dialog_dismiss, 3);
    }
    // views
    @NonNull
    public final LoginButton facebookLoginButtonHidden;
    @NonNull
    public final ImageView imageFacebookDialogDismiss;
    @NonNull
    public final LinearLayout layoutFacebookPage;
    @NonNull
    private final FrameLayout mboundView0;

    public FacebookLoginDialogSimpleLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The trailing 0 is the observable field count; no fields are watched, so onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        // Four slots cover the root plus the three id views; adding an id at index 4 would need a
        // count of 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // A view type in the layout that no longer matches the cast throws ClassCastException
        // here.
        this.facebookLoginButtonHidden = (LoginButton) bindings[2];
        this.imageFacebookDialogDismiss = (ImageView) bindings[3];
        this.layoutFacebookPage = (LinearLayout) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // The binding tag is cleared after mapping so it no longer occupies the view's tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass; hasPendingBindings stays true until executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag, 0x1, marks a full invalidation, so assigning it loses no other
                // state.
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
        boolean variableSet = true;
        // No variables exist here, so every id is accepted and the value is discarded.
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
            // Reading and clearing in one locked step keeps an invalidateAll from another thread
            // from falling between them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static FacebookLoginDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FacebookLoginDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding, adding the view to root
        // only if attachToRoot is true.
        return DataBindingUtil.<FacebookLoginDialogSimpleLayoutBinding>inflate(inflater, R.layout.facebook_login_dialog_simple_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FacebookLoginDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FacebookLoginDialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the result goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.facebook_login_dialog_simple_layout, null, false), bindingComponent);
    }
    @NonNull
    public static FacebookLoginDialogSimpleLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FacebookLoginDialogSimpleLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this exact string is accepted; any other tag, or none, throws
        // RuntimeException.
        if (!"layout/facebook_login_dialog_simple_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FacebookLoginDialogSimpleLayoutBinding(bindingComponent, view);
    }
}
