/*
 * Binds a short subscription card to a MySnapshot<SubscriptionModel>. The constructor locates the
 * four views, and setMySnapshot stores the snapshot, marks it dirty and requests a rebind.
 * executeBindings later reads the snapshot's selection state and model, then shows or hides the
 * check icon, loads the logo, colours the card by operator and sets its alpha. The dirty bits in
 * mDirtyFlags are the shared state, read and written under the object's lock: 0x1 means the
 * snapshot changed and 0x2 means a full refresh. Each binding pass clears both bits at its start.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SubscriptionModel;

public class LayoutSimSubscriptionShortBinding extends ViewDataBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView iconSelected;
    @NonNull
    public final ImageView imageLogo;
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    public final CardView shortCardwiew;
    @Nullable
    private MySnapshot<SubscriptionModel> mMySnapshot;

    public LayoutSimSubscriptionShortBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the root at index 0 and the three tagged children at indexes 1 to 3, so the
        // count 4 must stay one above the highest index read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.iconSelected = (ImageView) bindings[3];
        this.iconSelected.setTag(null);
        this.imageLogo = (ImageView) bindings[2];
        this.imageLogo.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.shortCardwiew = (CardView) bindings[1];
        this.shortCardwiew.setTag(null);
        setRootTag(root);
        // The mDirtyFlags field initializer has already run by this point, so this call replaces
        // the all-ones value with 0x2. The first pass then binds every view even if no snapshot is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only the full-refresh bit is enough, because executeBindings tests the mask
            // 0x3 and recomputes every view when either bit is set.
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

    /**
     * Accepts only BR.mySnapshot; for any other id nothing is stored and false is returned. A
     * value that is not a MySnapshot throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.mySnapshot == variableId) {
            setMySnapshot((MySnapshot<SubscriptionModel>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMySnapshot(@Nullable MySnapshot<SubscriptionModel> MySnapshot) {
        this.mMySnapshot = MySnapshot;
        synchronized(this) {
            // The bit is set under the lock, so the next executeBindings sees it and picks up the
            // new field value even if a pass is already running.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mySnapshot);
        super.requestRebind();
    }
    @Nullable
    public MySnapshot<SubscriptionModel> getMySnapshot() {
        return mMySnapshot;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static LayoutSimSubscriptionShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutSimSubscriptionShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutSimSubscriptionShortBinding>inflate(inflater, R.layout.layout_sim_subscription_short, root, attachToRoot, bindingComponent);
    }
    public static LayoutSimSubscriptionShortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutSimSubscriptionShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_sim_subscription_short, null, false), bindingComponent);
    }
    public static LayoutSimSubscriptionShortBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutSimSubscriptionShortBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/layout_sim_subscription_short_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutSimSubscriptionShortBinding(bindingComponent, view);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the bits in one locked step. A setMySnapshot that arrives during
            // this pass sets its bit again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MySnapshot<SubscriptionModel> mySnapshot = mMySnapshot;
        boolean selected = false;
        SubscriptionModel model = null;
        String operator = null;
        String modelLogo = null;
        int selectedVisibility = 0;
        int primaryColour = 0;
        int checkIcon = 0;
        boolean noneSelected = false;
        boolean highlighted = false;
        float cardAlpha = 0f;

        // Either bit triggers a full recompute. With a null snapshot, selected stays false and
        // model stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (mySnapshot != null) {
                    selected = mySnapshot.isSelected();
                    model = mySnapshot.getModel();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // These bits exist only in the local copy and record which branch was taken. 0x10
                // marks the unselected case, the only one in which noneSelected is worked out
                // below.
                if(selected) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                if(model != null) {
                    operator = model.getOperator();
                    modelLogo = model.getLogo();
                }

                selectedVisibility = selected ? View.VISIBLE : View.GONE;
                // operator is still null here when the snapshot or its model is null, and it is
                // passed on as is.
                primaryColour = OperatorConstant.getPrimaryColor(operator);
                checkIcon = OperatorConstant.getCheckIcon(operator);
        }
        if((dirtyFlags & 0x10L) != 0) {
                // Skipped when this card is selected, leaving noneSelected false, since
                // highlighted is true in that case anyway. A null snapshot counts as nothing
                // selected.
                noneSelected = mySnapshot == null || !mySnapshot.isAnySelected();
        }
        if((dirtyFlags & 0x3L) != 0) {
                // the card is dimmed only while another card is selected
                highlighted = selected || noneSelected;
            if((dirtyFlags & 0x3L) != 0) {
                if(highlighted) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // Example: not selected and isAnySelected() true gives noneSelected false,
                // highlighted false and alpha 0.3. If this card is selected, or nothing is, alpha
                // is 1.
                cardAlpha = highlighted ? 1f : 0.3f;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                this.iconSelected.setVisibility(selectedVisibility);
                BindingAdapterMethods.setImageResource(this.iconSelected, checkIcon);
                BindingAdapterMethods.loadSubscriptionImage(this.imageLogo, modelLogo);
                BindingAdapterMethods.setBackgroundDrawableColor(this.shortCardwiew, primaryColour);
            // View.setAlpha exists only from API level 11, so on older devices the card keeps its
            // current alpha.
            if(getBuildSdkInt() >= 11) {
                    this.shortCardwiew.setAlpha(cardAlpha);
            }
        }
    }
    /**
     * The all-ones start value never reaches a binding pass, because the constructor's
     * invalidateAll overwrites it first.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
