/*
 * Accordion-style RecyclerView adapter in which at most one row is expanded. The row at
 * mExpandedPosition shows its subheading layout and is marked activated, and every other row
 * collapses. Tapping a row's head toggles it, animates the change and rebinds all rows; the
 * favourite view forwards the row's model and position to an optional listener. The item layout
 * must contain views with the ids head_layout, layout_service_subheading and layout_favourite.
 */
package com.syvofen.app.android.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.transition.TransitionManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvofen.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter<T> extends RecyclerView.Adapter<ExpandableAdapter<T>.ViewHolder> {

    private ItemClickListener<T> tItemClickListener;
    private List<T> models = new ArrayList<>();
    private int modelId;
    private int itemLayout;
    /**
     * Starts at 0, so the first row opens expanded. A value of -1 matches no position, so no row
     * is expanded.
     */
    private int mExpandedPosition = 0;

    public ExpandableAdapter(@LayoutRes int itemLayout, int modelId) {
        this.itemLayout = itemLayout;
        this.modelId = modelId;
    }

    public void add(T model) {
        try {
            models.add(model);
            notifyItemInserted(models.size() - 1);
        } catch (Exception e) {
            //empty block
        }
    }

    public T getItem(int position) {
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public List<T> getModels() {
        return models;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        T model = models.get(position);
        holder.getBinding().setVariable(modelId, model);
        holder.getBinding().executePendingBindings();

        // Binding drives expansion from this single field, so any rebind of any row reflects the
        // current choice.
        final boolean expanded = position == mExpandedPosition;
        holder.itemView.findViewById(R.id.layout_service_subheading).setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(expanded);

        holder.itemView.findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping row 2 while it is expanded sets -1 and everything collapses.
                // Tapping row 4 while row 2 is open sets 4, and the rebind collapses row 2.
                mExpandedPosition = expanded ? -1 : holder.getAdapterPosition();
                // Starts a transition on the row before the rebind, so the subheading's visibility
                // change animates instead of jumping.
                TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView);
                try {
                    // A full refresh rebinds the previously expanded row as well, collapsing it. A
                    // single-item notify would leave it open.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    //empty block
                }
            }
        });

        holder.itemView.findViewById(R.id.layout_favourite).setOnClickListener(view -> {
            if (tItemClickListener != null) {
                // The model is the one captured at bind time, while the position is read when the
                // click happens.
                tItemClickListener.onFavouriteClick(model, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public ExpandableAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    public void setOnFavoriteClickListener(ItemClickListener<T> tItemClickListener) {
        this.tItemClickListener = tItemClickListener;
    }

    public void update(List<T> models) {
        this.models = models;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            //empty block
        }
    }

    public interface ItemClickListener<T> {
        void onFavouriteClick(T model, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
