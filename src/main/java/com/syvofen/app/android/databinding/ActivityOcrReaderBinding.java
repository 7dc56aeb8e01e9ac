/*
 * Wraps the OCR reader screen's view tree and exposes typed references to its eighteen id-bearing
 * views and its private root layout. A static table gives each view id a slot index. The
 * constructor has mapBindings walk the tree into a 19-slot array and casts each slot into its
 * field. Every static inflate and bind method ends in that constructor. The dirty-flag methods
 * share one lock-guarded long but never write to any view.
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
import com.syvofen.app.android.ocr.camera.CameraSourcePreview;
import com.syvofen.app.android.ocr.camera.GraphicOverlay;

/**
 * Binding for the activity_ocr_reader layout. It has no variables, so it only exposes the views
 * that have ids.
 */
public class ActivityOcrReaderBinding extends ViewDataBinding  {

    /**
     * Null tells mapBindings there are no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the array built by mapBindings; slot 0 is the
        // root, so numbering starts at 1. For example, R.id.text_status maps to 9, and the
        // constructor reads bindings[9] into textStatus. Changing an index here means changing the
        // matching cast in the constructor, and keeping the size passed to mapBindings above the
        // largest index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview, 1);
        sViewsWithIds.put(R.id.graphicOverlay, 2);
        sViewsWithIds.put(R.id.image_home, 3);
        sViewsWithIds.put(R.id.image_hash, 4);
        sViewsWithIds.put(R.id.image_flash_onoff, 5);
        sViewsWithIds.put(R.id.text_refs, 6);
        sViewsWithIds.put(R.id.logo_operator, 7);
        sViewsWithIds.put(R.id.image_arrow, 8);
        sViewsWithIds.put(R.id.text_status, 9);
        sViewsWithIds.put(R.id.layout_sim_select, 10);
        sViewsWithIds.put(R.id.layout_ocr_sim1, 11);
        sViewsWithIds.put(R.id.image_ocr_logo1, 12);
        sViewsWithIds.put(R.id.ocr_pin_sim1, 13);
        sViewsWithIds.put(R.id.layout_ocr_sim2, 14);
        sViewsWithIds.put(R.id.image_ocr_logo2, 15);
        sViewsWithIds.put(R.id.ocr_pin_sim2, 16);
        sViewsWithIds.put(R.id.layout_free_subscriber, 17);
        sViewsWithIds.put(R.id.image_excuse_iknow, 18);
    }
    // views
    @NonNull
    public final GraphicOverlay graphicOverlay;
    @NonNull
    public final ImageView imageArrow;
    @NonNull
    public final TextView imageExcuseIknow;
    @NonNull
    public final ImageView imageFlashOnoff;
    @NonNull
    public final ImageView imageHash;
    @NonNull
    public final ImageView imageHome;
    @NonNull
    public final ImageView imageOcrLogo1;
    @NonNull
    public final ImageView imageOcrLogo2;
    @NonNull
    public final LinearLayout layoutFreeSubscriber;
    @NonNull
    public final RelativeLayout layoutOcrSim1;
    @NonNull
    public final RelativeLayout layoutOcrSim2;
    @NonNull
    public final LinearLayout layoutSimSelect;
    @NonNull
    public final ImageView logoOperator;
    /**
     * The root layout is kept private and is held here only so its tag can be cleared after
     * mapping.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView ocrPinSim1;
    @NonNull
    public final ImageView ocrPinSim2;
    @NonNull
    public final CameraSourcePreview preview;
    @NonNull
    public final TextView textRefs;
    @NonNull
    public final TextView textStatus;

    public ActivityOcrReaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 19 covers slot 0 for the root plus slots 1 to 18 from sViewsWithIds; the size must stay
        // larger than the largest index in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Each cast relies on the layout placing a view of this class at that id; a different
        // class throws ClassCastException here.
        this.graphicOverlay = (GraphicOverlay) bindings[2];
        this.imageArrow = (ImageView) bindings[8];
        this.imageExcuseIknow = (TextView) bindings[18];
        this.imageFlashOnoff = (ImageView) bindings[5];
        this.imageHash = (ImageView) bindings[4];
        this.imageHome = (ImageView) bindings[3];
        this.imageOcrLogo1 = (ImageView) bindings[12];
        this.imageOcrLogo2 = (ImageView) bindings[15];
        this.layoutFreeSubscriber = (LinearLayout) bindings[17];
        this.layoutOcrSim1 = (RelativeLayout) bindings[11];
        this.layoutOcrSim2 = (RelativeLayout) bindings[14];
        this.layoutSimSelect = (LinearLayout) bindings[10];
        this.logoOperator = (ImageView) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, now that the tree has been mapped.
        this.mboundView0.setTag(null);
        this.ocrPinSim1 = (ImageView) bindings[13];
        this.ocrPinSim2 = (ImageView) bindings[16];
        this.preview = (CameraSourcePreview) bindings[1];
        this.textRefs = (TextView) bindings[6];
        this.textStatus = (TextView) bindings[9];
        // Links this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // The field initializer has already set every dirty bit; this narrows the flags to 0x1 and
        // schedules a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings reads and resets under the same
        // monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result is true from construction until executeBindings has run, and true again
            // after each invalidateAll; there are no child bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The id and value are both ignored, and true is returned for every input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock turns hasPendingBindings false; the
            // copied value is not used for any view update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static ActivityOcrReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOcrReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout by id and builds the binding; when attachToRoot is
        // true the new tree is added to root.
        return DataBindingUtil.<ActivityOcrReaderBinding>inflate(inflater, R.layout.activity_ocr_reader, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityOcrReaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOcrReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params that depend on a parent are not applied, then
        // goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_ocr_reader, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityOcrReaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityOcrReaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_ocr_reader carries this tag. Any other view,
        // including one with a null tag, throws before a binding is built.
        if (!"layout/activity_ocr_reader_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOcrReaderBinding(bindingComponent, view);
    }
}
