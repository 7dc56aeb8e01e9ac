/*
 * Exposes typed references to the thirteen id-bearing views of an inflated activity_main tree.
 * Among them are three RecyclerViews, the settings count text and the feedback, transfer and log
 * sections. The static table numbers each id with a slot in the array mapBindings fills, and the
 * constructor casts each slot to its field, so the table and the casts must agree. With no
 * variables, the single dirty flag set by invalidateAll is simply cleared by executeBindings.
 * Instances come from the inflate and bind factories, and bind refuses views lacking this layout's
 * marker tag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * Binding for the activity_main layout. It has no variables, so it only exposes the views that have
 * ids.
 */
public class ActivityMainBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids receive slots 1 to 13 in order; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.layout_setting, 1);
        sViewsWithIds.put(R.id.text_setting_count, 2);
        sViewsWithIds.put(R.id.layout_feedback, 3);
        sViewsWithIds.put(R.id.offline_line, 4);
        sViewsWithIds.put(R.id.recycler_view_contacts, 5);
        sViewsWithIds.put(R.id.layout_favorit_services, 6);
        sViewsWithIds.put(R.id.recycler_view_favorite_service, 7);
        sViewsWithIds.put(R.id.layout_detail_subscriptions, 8);
        sViewsWithIds.put(R.id.recycler_view_subscription, 9);
        sViewsWithIds.put(R.id.layout_transfer_balance, 10);
        sViewsWithIds.put(R.id.layout_equal, 11);
        sViewsWithIds.put(R.id.layout_plus, 12);
        sViewsWithIds.put(R.id.layout_activity_log, 13);
    }
    // views
    @NonNull
    public final LinearLayout layoutActivityLog;
    @NonNull
    public final LinearLayout layoutDetailSubscriptions;
    @NonNull
    public final LinearLayout layoutEqual;
    @NonNull
    public final LinearLayout layoutFavoritServices;
    @NonNull
    public final RelativeLayout layoutFeedback;
    @NonNull
    public final LinearLayout layoutPlus;
    @NonNull
    public final LinearLayout layoutSetting;
    @NonNull
    public final LinearLayout layoutTransferBalance;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final RecyclerView recyclerViewContacts;
    @NonNull
    public final RecyclerView recyclerViewFavoriteService;
    @NonNull
    public final RecyclerView recyclerViewSubscription;
    @NonNull
    public final TextView textSettingCount;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields, matching the onFieldChange that always returns false.
        super(bindingComponent, root, 0);
        // Fourteen slots: the root plus the thirteen ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.layoutActivityLog = (LinearLayout) bindings[13];
        this.layoutDetailSubscriptions = (LinearLayout) bindings[8];
        this.layoutEqual = (LinearLayout) bindings[11];
        this.layoutFavoritServices = (LinearLayout) bindings[6];
        // Slot 3 comes from layout_feedback above, and the cast expects a RelativeLayout. If the
        // XML declares another type under that id, the constructor throws ClassCastException.
        this.layoutFeedback = (RelativeLayout) bindings[3];
        this.layoutPlus = (LinearLayout) bindings[12];
        this.layoutSetting = (LinearLayout) bindings[1];
        this.layoutTransferBalance = (LinearLayout) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker string on the root before setRootTag attaches this binding.
        this.mboundView0.setTag(null);
        // offlineLine is typed as plain View, so any widget under offline_line fits the cast.
        this.offlineLine = (View) bindings[4];
        this.recyclerViewContacts = (RecyclerView) bindings[5];
        this.recyclerViewFavoriteService = (RecyclerView) bindings[7];
        this.recyclerViewSubscription = (RecyclerView) bindings[9];
        this.textSettingCount = (TextView) bindings[2];
        setRootTag(root);
        // The flags start with every bit set; this call narrows them to 0x1 and asks for the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; setting it schedules one rebind through requestRebind.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags share one lock, so no invalidation is lost between the
        // two.
        synchronized(this) {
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
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // a container.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views from an activity_main inflation carry this tag; a missing or different tag raises
        // a RuntimeException showing the tag found.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
