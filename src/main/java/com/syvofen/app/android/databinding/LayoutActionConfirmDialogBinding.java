/*
 * Binds a dialog-like layout with a title text, a body text, a back ImageView and an action
 * TextView inside a LinearLayout, all under a root RelativeLayout. The inflate overloads produce
 * the view tree and lead to bind or the library's inflate. bind checks the root's layout tag, and
 * the constructor assigns each view from its slot. The binding has no variables, so its one piece
 * of state is a dirty flag, guarded by the object's lock, that invalidateAll sets and
 * executeBindings clears.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

public class LayoutActionConfirmDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * A TextView, not a Button, so callers attach click handling to a text view.
     */
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final LinearLayout actionButtonLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView body;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Every bit set at first marks the binding as pending; the constructor's invalidateAll changes
     * this to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView title;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.body, 2);
        sViewsWithIds.put(R.id.action_button_layout, 3);
        sViewsWithIds.put(R.id.action_button, 4);
        sViewsWithIds.put(R.id.back_button, 5);
    }

    public LayoutActionConfirmDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Size 6 is the highest slot, 5, plus one, so back_button fits.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each cast must match the view type under its id; for example, slot 4 must hold a
        // TextView or this throws ClassCastException.
        this.actionButton = (TextView) bindings[4];
        this.actionButtonLayout = (LinearLayout) bindings[3];
        this.backButton = (ImageView) bindings[5];
        this.body = (TextView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag has served its purpose and is cleared.
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[1];
        // Saves this binding on the root so that library lookups on that view return it.
        setRootTag(root);
        // Leaves the binding dirty and requests its first rebind.
        invalidateAll();
    }

    @NonNull
    public static LayoutActionConfirmDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutActionConfirmDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects a view whose tag is null or belongs to another layout, throwing with the tag
        // that was found.
        if ("layout/layout_action_confirm_dialog_0".equals(view.getTag())) {
            return new LayoutActionConfirmDialogBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static LayoutActionConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutActionConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and no attachment, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.layout_action_confirm_dialog, null, false), component);
    }

    @NonNull
    public static LayoutActionConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutActionConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
        // The library handles the parent and attachment and returns this layout's binding,
        // narrowed here by the cast.
        return (LayoutActionConfirmDialogBinding) DataBindingUtil.inflate(inflater, R.layout.layout_action_confirm_dialog, parent, attachToParent, component);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed 0 observable fields, so nothing is observed and this stays false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag under the lock without touching any view; the layout binds no
        // expressions.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Nonzero whenever invalidateAll has run since the last executeBindings.
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is raised first so the binding reads as pending until the scheduled
            // executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and value, keeping nothing since no variables exist.
        return true;
    }
}
