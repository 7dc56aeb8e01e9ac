/*
 * Wraps the inflated operator_select_dialog_layout view tree and exposes seventeen id-bearing
 * views as typed final fields. These are a title, four LinearLayouts named layoutCheckbox each
 * with a check ImageView, three icon ImageViews, two texts, and a confirmation layout holding a
 * CheckBox. The static inflate overloads reach either DataBindingUtil or bind, and bind checks the
 * root's layout tag before construction. With no variables, the dirty-flag word only records that
 * a rebind was requested, and executeBindings clears it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * Binding for the operator_select_dialog_layout layout. It has no variables, so it only exposes the
 * views that have ids.
 */
public class OperatorSelectDialogLayoutBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.layout_checkbox_sodani, 2);
        sViewsWithIds.put(R.id.image_check_sodani, 3);
        sViewsWithIds.put(R.id.image_icon_sodani, 4);
        sViewsWithIds.put(R.id.layout_checkbox_zain, 5);
        sViewsWithIds.put(R.id.image_check_zain, 6);
        sViewsWithIds.put(R.id.image_icon_zain, 7);
        sViewsWithIds.put(R.id.layout_checkbox_mtn, 8);
        sViewsWithIds.put(R.id.image_check_mtn, 9);
        sViewsWithIds.put(R.id.image_icon_mtn, 10);
        sViewsWithIds.put(R.id.layout_checkbox_none, 11);
        sViewsWithIds.put(R.id.image_check_none, 12);
        sViewsWithIds.put(R.id.text_none_of_above, 13);
        sViewsWithIds.put(R.id.warning_text, 14);
        sViewsWithIds.put(R.id.confirmation_layout, 15);
        sViewsWithIds.put(R.id.confirmation_checkbox, 16);
        // Ids run 1 to 17 in listing order with slot 0 for the root, so the array must hold 18
        // entries.
        sViewsWithIds.put(R.id.image_save_operator_selecte, 17);
    }
    // views
    @NonNull
    public final CheckBox confirmationCheckbox;
    @NonNull
    public final LinearLayout confirmationLayout;
    @NonNull
    public final ImageView imageCheckMtn;
    @NonNull
    public final ImageView imageCheckNone;
    @NonNull
    public final ImageView imageCheckSodani;
    @NonNull
    public final ImageView imageCheckZain;
    @NonNull
    public final ImageView imageIconMtn;
    @NonNull
    public final ImageView imageIconSodani;
    @NonNull
    public final ImageView imageIconZain;
    @NonNull
    public final TextView imageSaveOperatorSelecte;
    @NonNull
    public final LinearLayout layoutCheckboxMtn;
    @NonNull
    public final LinearLayout layoutCheckboxNone;
    @NonNull
    public final LinearLayout layoutCheckboxSodani;
    @NonNull
    public final LinearLayout layoutCheckboxZain;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView textNoneOfAbove;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView warningText;

    public OperatorSelectDialogLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // For example confirmation_checkbox maps to 16, so bindings[16] is cast to CheckBox; a
        // view of another type in the layout would raise a ClassCastException in these casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.confirmationCheckbox = (CheckBox) bindings[16];
        this.confirmationLayout = (LinearLayout) bindings[15];
        this.imageCheckMtn = (ImageView) bindings[9];
        this.imageCheckNone = (ImageView) bindings[12];
        this.imageCheckSodani = (ImageView) bindings[3];
        this.imageCheckZain = (ImageView) bindings[6];
        this.imageIconMtn = (ImageView) bindings[10];
        this.imageIconSodani = (ImageView) bindings[4];
        this.imageIconZain = (ImageView) bindings[7];
        // Held as a TextView, so only TextView methods are reachable through this field.
        this.imageSaveOperatorSelecte = (TextView) bindings[17];
        this.layoutCheckboxMtn = (LinearLayout) bindings[8];
        this.layoutCheckboxNone = (LinearLayout) bindings[11];
        this.layoutCheckboxSodani = (LinearLayout) bindings[2];
        this.layoutCheckboxZain = (LinearLayout) bindings[5];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's tag after mapping means this root cannot be passed to bind again
        // without failing its check.
        this.mboundView0.setTag(null);
        this.textNoneOfAbove = (TextView) bindings[13];
        this.title = (TextView) bindings[1];
        this.warningText = (TextView) bindings[14];
        setRootTag(root);
        // Starts the binding with flag 0x1 set and a rebind requested, replacing the all-ones
        // field value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag defined; its write is locked, while requestRebind is
                // called after leaving the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero flag word reports a pending rebind.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables exist, so every id is answered with true and the value is not kept.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always declines a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing together under the lock means an invalidateAll racing with this
            // call is either consumed or stays pending.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static OperatorSelectDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Routes through the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OperatorSelectDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OperatorSelectDialogLayoutBinding>inflate(inflater, R.layout.operator_select_dialog_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OperatorSelectDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OperatorSelectDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, leaving the root without parent
        // layout params, then validates it through bind.
        return bind(inflater.inflate(R.layout.operator_select_dialog_layout, null, false), bindingComponent);
    }
    @NonNull
    public static OperatorSelectDialogLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OperatorSelectDialogLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or any tag other than this layout's root tag throws, and the message includes
        // the tag found.
        if (!"layout/operator_select_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OperatorSelectDialogLayoutBinding(bindingComponent, view);
    }
}
