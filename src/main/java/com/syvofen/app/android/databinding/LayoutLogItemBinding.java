/*
 * Binds one log-entry row. A snapshot that wraps a LogModel drives the row icon, the text, the
 * relative timestamp and a background colour that depends on whether the entry falls within the
 * last 24 hours. setMySnapshot stores the snapshot, sets a dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock before writing the four bound views.
 * The clock icon, delete button and main body get no bound values and are only exposed as public
 * fields for callers.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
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

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.LogModel;

public class LayoutLogItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView clockIcon;
    @NonNull
    public final ImageView logItemDeleteButton;
    @NonNull
    public final ImageView logItemIcon;
    @NonNull
    public final LinearLayout mainBody;
    @NonNull
    public final RelativeTimeTextView timestamp;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView logText;
    /**
     * Bit 1 marks a new snapshot and bit 2 a full invalidation. Outside the constructor it is only
     * read or written inside synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private MySnapshot<LogModel> mMySnapshot;

    public LayoutLogItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots: indexes 0 to 3 are found through binding tags, and 4 to 6 through the id
        // table built in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // These three views are found by id rather than by binding tag, so unlike the bound views
        // their tags are not cleared.
        this.clockIcon = (ImageView)bindings[5];
        this.logItemDeleteButton = (ImageView)bindings[6];
        this.logItemIcon = (ImageView)bindings[1];
        this.logItemIcon.setTag(null);
        this.mainBody = (LinearLayout)bindings[4];
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.logText = (TextView)bindings[2];
        this.logText.setTag(null);
        this.timestamp = (RelativeTimeTextView)bindings[3];
        this.timestamp.setTag(null);
        this.setRootTag(root);
        // Narrows the all-bits value set above to the full-invalidation bit and schedules the
        // first pass.
        this.invalidateAll();
    }

    @NonNull
    public static LayoutLogItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutLogItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this root tag; any other view fails
        // immediately.
        if(!"layout/layout_log_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayoutLogItemBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static LayoutLogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_log_item, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutLogItemBinding)DataBindingUtil.inflate(inflater, R.layout.layout_log_item, root, attachToRoot, bindingComponent);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags together means a snapshot set during this pass raises
            // a new bit and causes another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MySnapshot<LogModel> mSnapshot = this.mMySnapshot;
        int backgroundColor = 0;
        boolean inDay = false;
        LogModel log = null;
        // Bit 1: snapshot changed, bit 2: full invalidation
        if((dirtyFlags & 3L) != 0) {
            // A null snapshot or model leaves inDay false, so such a row gets the white
            // background.
            if(mSnapshot != null) {
                log = mSnapshot.getModel();
            }

            if(log != null) {
                inDay = log.isIn24Hour();
            }

            if((dirtyFlags & 3L) != 0) {
                if(inDay) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // Entries from the last 24 hours get a highlighted background
            backgroundColor = inDay?this.getColorFromResource(this.rootLayout, R.color.log_highlighted_item):this.getColorFromResource(this.rootLayout, R.color.white);
        }

        if((dirtyFlags & 3L) != 0) {
            // The helpers receive the model itself, even when it is null.
            BindingAdapterMethods.setLogIcon(this.logItemIcon, log);
            // The colour int is wrapped into a drawable because setBackground takes a drawable,
            // not a colour.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(backgroundColor));
            BindingAdapterMethods.setLogText(this.logText, log);
            BindingAdapterMethods.setlogTimestamp(this.timestamp, log);
        }

    }

    @Nullable
    public MySnapshot<LogModel> getMySnapshot() {
        return this.mMySnapshot;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending bits with the full-invalidation bit.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change is ever reported.
        return false;
    }

    public void setMySnapshot(@Nullable MySnapshot<LogModel> MySnapshot) {
        // The field is assigned before the bit is set, so the pass that the bit triggers reads the
        // new snapshot.
        this.mMySnapshot = MySnapshot;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.mySnapshot);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than mySnapshot returns false; a wrongly typed value throws
        // ClassCastException at the cast.
        if(BR.mySnapshot == variableId) {
            this.setMySnapshot((MySnapshot)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        sIncludes = null;
        // Maps ids of views that carry no binding expression to the array slots that mapBindings
        // fills for them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_body, 4);
        sViewsWithIds.put(R.id.clock_icon, 5);
        sViewsWithIds.put(R.id.log_item_delete_button, 6);
    }
}
