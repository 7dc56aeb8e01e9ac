/*
 * Gives typed access to the views of ocr_sim_layout: the imageOcrLogo1 and ocrPinSim1 images and
 * the layoutOcrSim1 RelativeLayout root. Nothing is bound to them, so callers set their content
 * through the public fields. The constructor maps the views once, and the single dirty bit only
 * marks the first, empty binding pass.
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
import android.widget.RelativeLayout;

import com.syvofen.app.android.R;

public class OcrSimLayoutBinding extends ViewDataBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Both images are found by id at slots 1 and 2. Only the root at slot 0 is found by tag
        // and has its tag cleared.
        sViewsWithIds.put(R.id.image_ocr_logo1, 1);
        sViewsWithIds.put(R.id.ocr_pin_sim1, 2);

    }
    @NonNull
    public final ImageView imageOcrLogo1;
    @NonNull
    public final RelativeLayout layoutOcrSim1;
    @NonNull
    public final ImageView ocrPinSim1;

    public OcrSimLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 covers the root plus the two id-mapped images.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageOcrLogo1 = (ImageView) bindings[1];
        this.layoutOcrSim1 = (RelativeLayout) bindings[0];
        this.layoutOcrSim1.setTag(null);
        this.ocrPinSim1 = (ImageView) bindings[2];
        setRootTag(root);
        // Replaces the all-ones start value with 0x1, so hasPendingBindings stays true until the
        // first pass clears it.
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
     * The layout declares no variables: any id yields true and the value is not kept.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the super call passed 0 as their
        // count.
        return false;
    }

    public static OcrSimLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OcrSimLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OcrSimLayoutBinding>inflate(inflater, com.syvofen.app.android.R.layout.ocr_sim_layout, root, attachToRoot, bindingComponent);
    }
    public static OcrSimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static OcrSimLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.ocr_sim_layout, null, false), bindingComponent);
    }
    public static OcrSimLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static OcrSimLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including a null tag, with a
        // RuntimeException that reports the tag found.
        if (!"layout/ocr_sim_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OcrSimLayoutBinding(bindingComponent, view);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is all this pass does, since no expressions are bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
