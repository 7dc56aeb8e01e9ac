/*
 * Binds a layout with two parallel sections and a footer. Each section has a header, a type
 * heading, a phone TextView, a RelativeLayout and a RecyclerView. The footer has a call area with
 * two images and a text, and a next button, all inside a ScrollView under the root RelativeLayout.
 * Callers reach the views through public final fields that the constructor fills from a fixed
 * id-to-slot table. The class has no variables or expressions, so its only state is a dirty flag,
 * which invalidateAll sets, executeBindings clears and hasPendingBindings reads, each under the
 * object's lock. The static inflate and bind methods are the entry points, and bind refuses any
 * view whose root tag does not match this layout.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvofen.app.android.R;

public class FragmentRegisterSubscription2Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button buttonNext;
    @NonNull
    public final LinearLayout callLayoutHead;
    @NonNull
    public final RelativeLayout customLayoutSim1;
    @NonNull
    public final RelativeLayout customLayoutSim2;
    @NonNull
    public final ImageView ds;
    @NonNull
    public final LinearLayout firstSimLayout;
    @NonNull
    public final ImageView imageTelcomLogo;
    @NonNull
    public final LinearLayout layoutCall;
    @NonNull
    public final LinearLayout layoutSim1Header;
    /**
     * Private; callers get the root through getRoot of the base class.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerViewSim1Subscriptions;
    @NonNull
    public final RecyclerView recyclerViewSim2Subscriptions;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout secondSimLayout;
    @NonNull
    public final TextView textPhoneSim1;
    @NonNull
    public final TextView textPhoneSim2;
    @NonNull
    public final TextView textReceipentNumber;
    @NonNull
    public final TextView textSim1TypeHead;
    @NonNull
    public final TextView textSim2TypeHead;
    /**
     * All bits start set, so the binding is pending until its first executeBindings; the
     * constructor's invalidateAll brings the value to 1 first.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.first_sim_layout, 2);
        sViewsWithIds.put(R.id.layout_sim1_header, 3);
        sViewsWithIds.put(R.id.text_sim1_type_head, 4);
        sViewsWithIds.put(R.id.custom_layout_sim1, 5);
        sViewsWithIds.put(R.id.text_phone_sim1, 6);
        sViewsWithIds.put(R.id.recycler_view_sim1_subscriptions, 7);
        sViewsWithIds.put(R.id.second_sim_layout, 8);
        sViewsWithIds.put(R.id.text_phone_sim2, 9);
        sViewsWithIds.put(R.id.custom_layout_sim2, 10);
        sViewsWithIds.put(R.id.text_sim2_type_head, 11);
        sViewsWithIds.put(R.id.recycler_view_sim2_subscriptions, 12);
        sViewsWithIds.put(R.id.call_layout_head, 13);
        sViewsWithIds.put(R.id.image_telcom_logo, 14);
        sViewsWithIds.put(R.id.layout_call, 15);
        sViewsWithIds.put(R.id.ds, 16);
        sViewsWithIds.put(R.id.text_receipent_number, 17);
        sViewsWithIds.put(R.id.button_next, 18);
    }

    public FragmentRegisterSubscription2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Size 19 is the highest slot, 18, plus one, so every index used below is in range.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Each field takes the slot that the table gave its id, for example R.id.button_next to 18
        // to buttonNext. The order of these assignments does not matter, but if a view under one
        // of these ids has another type, the cast throws ClassCastException.
        this.buttonNext = (Button) bindings[18];
        this.callLayoutHead = (LinearLayout) bindings[13];
        this.customLayoutSim1 = (RelativeLayout) bindings[5];
        this.customLayoutSim2 = (RelativeLayout) bindings[10];
        this.ds = (ImageView) bindings[16];
        this.firstSimLayout = (LinearLayout) bindings[2];
        this.imageTelcomLogo = (ImageView) bindings[14];
        this.layoutCall = (LinearLayout) bindings[15];
        this.layoutSim1Header = (LinearLayout) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag has already been used to pick this class, so it is cleared here.
        this.mboundView0.setTag(null);
        this.recyclerViewSim1Subscriptions = (RecyclerView) bindings[7];
        this.recyclerViewSim2Subscriptions = (RecyclerView) bindings[12];
        this.scrollView = (ScrollView) bindings[1];
        this.secondSimLayout = (LinearLayout) bindings[8];
        this.textPhoneSim1 = (TextView) bindings[6];
        this.textPhoneSim2 = (TextView) bindings[9];
        this.textReceipentNumber = (TextView) bindings[17];
        this.textSim1TypeHead = (TextView) bindings[4];
        this.textSim2TypeHead = (TextView) bindings[11];
        // Links the root view to this binding so that a later library lookup on the root finds it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @NonNull
    public static FragmentRegisterSubscription2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterSubscription2Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A null or different tag, for example one from another layout, skips construction and
        // throws, naming the tag that was found.
        if ("layout/fragment_register_subscription2_0".equals(view.getTag())) {
            return new FragmentRegisterSubscription2Binding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static FragmentRegisterSubscription2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterSubscription2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent and without attaching, then relies on bind to check the tag
        // and build the binding.
        return bind(inflater.inflate(R.layout.fragment_register_subscription2, null, false), component);
    }

    @NonNull
    public static FragmentRegisterSubscription2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterSubscription2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
        // Inflates into the given parent, attaching when asked. The library returns its binding
        // for this layout id, and the cast narrows it to this class.
        return (FragmentRegisterSubscription2Binding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_register_subscription2, parent, attachToParent, component);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist (the constructor passed 0), so this answers false for every
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the dirty flag under the lock and binds nothing, since the layout holds no
        // expressions.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        // True from construction until executeBindings runs, and again after each invalidateAll.
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag must be set before requestRebind so that hasPendingBindings answers true
            // until the scheduled pass clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and value with true and keeps nothing, as the class has no variables.
        return true;
    }
}
