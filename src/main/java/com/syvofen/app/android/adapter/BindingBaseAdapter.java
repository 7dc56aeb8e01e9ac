/*
 * Generic RecyclerView adapter that inflates one item layout per row and hands each model to the
 * row's data binding under a single variable id. The list changes only through add, remove and
 * update, each followed by the matching notify call; exceptions from those calls are logged, not
 * rethrown. A click on a row goes to an optional listener with the model and its current adapter
 * position. Subclasses can override onParamBind to set more binding variables.
 */
package com.syvofen.app.android.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BindingBaseAdapter<T> extends RecyclerView.Adapter<BindingBaseAdapter<T>.ViewHolder> {

    private ItemClickListener<T> tItemClickListener;
    private List<T> models = new ArrayList<>();
    /**
     * Id of the binding variable in the item layout that receives each model.
     */
    private int modelId;
    private int itemLayout;
    private String TAG = BindingBaseAdapter.class.getSimpleName();

    public BindingBaseAdapter(@LayoutRes int itemLayout, int modelId) {
        this.itemLayout = itemLayout;
        this.modelId = modelId;
    }

    public void add(int position, T model) {
        models.add(position, model);
        try {
            notifyItemInserted(position);
        } catch (Exception e) {
            Log.d(TAG, "add: " + e.getMessage());
        }
    }

    public void add(T model) {
        models.add(model);
        try {
            // Notifies the index of the new last element: with 3 items, the add makes the size 4
            // and position 3 is reported.
            notifyItemInserted(models.size() - 1);
        } catch (Exception e) {
            Log.d(TAG, "add: " + e.getMessage());
        }
    }

    public T getItem(int position) {
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Returns the live backing list, so edits made through it skip every notify call.
     */
    public List<T> getItems() {
        return models;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        onParamBind(holder, models.get(position));
        // Applies the bound values at once rather than on the next frame, so the row is filled
        // before it is measured and drawn.
        holder.binding.executePendingBindings();

        // The position is read at click time, not captured at bind time, so a row moved by later
        // inserts or removals reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tItemClickListener != null) {
                    try {
                        tItemClickListener.onItemClick(models.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public BindingBaseAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // The ViewHolder binds the inflated view with DataBindingUtil, so the item layout must be
        // a data-binding layout.
        return new ViewHolder(v);
    }

    /**
     * Override this method to set variable
     */
    public void onParamBind(ViewHolder holder, T model) {
        holder.binding.setVariable(modelId, model);
    }

    public T remove(int position) {
        try {
            // An index at or beyond the size leaves the list unchanged and returns null. So does
            // any exception from the removal, such as one thrown for a negative index.
            if (models.size() > position) {
                T removed = models.remove(position);
                notifyItemRemoved(position);
                return removed;
            }
        } catch (Exception e) {
            Log.d(TAG, "remove: " + e.getMessage());
        }

        return null;
    }

    public void setOnItemClickListener(ItemClickListener<T> tItemClickListener) {
        this.tItemClickListener = tItemClickListener;
    }

    public void update(List<T> models) {
        // The caller's list is stored as is, not copied, and becomes the backing list; every row
        // is then rebound.
        this.models = models;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.d(TAG, "update: " + e.getMessage());
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(T model, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewDataBinding binding;

        ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }
}
