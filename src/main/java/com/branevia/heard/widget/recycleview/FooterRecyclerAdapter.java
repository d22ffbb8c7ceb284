/*
 * Sits in front of the inner adapter and answers for one extra position, equal to the inner item
 * count, where the footer view lives. The observer re-announces each inner change at the same
 * positions; these stay valid because the footer comes after every inner item. Footer rows are
 * created and bound here, and every other position goes straight to the inner adapter. Grid and
 * staggered layouts are told to stretch the footer across all columns.
 */
package com.branevia.heard.widget.recycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list's adapter and adds one footer row after its items (the LoadingFooter of a paged
 * list). Changes to the wrapped adapter are passed on.
 */
public class FooterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An inner view type equal to this value would be taken for the footer, so inner adapters must
     * not use it.
     */
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter innerAdapter;
    private View footerView;

    private final RecyclerView.AdapterDataObserver observer =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A moved range is not forwarded as a move; the whole list is refreshed
                    // instead.
                    notifyDataSetChanged();
                }
            };

    public FooterRecyclerAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(observer);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footer) {
        boolean had = footerView != null;
        footerView = footer;
        if (had) {
            // The footer position is the inner count: with 10 items it is 10, and getItemCount()
            // returns 11.
            notifyItemChanged(innerAdapter.getItemCount());
        } else {
            notifyItemInserted(innerAdapter.getItemCount());
        }
    }

    public void removeFooterView() {
        if (footerView != null) {
            footerView = null;
            notifyItemRemoved(innerAdapter.getItemCount());
        }
    }

    public boolean isFooter(int position) {
        return footerView != null && position == innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // One view instance serves as the footer, and a view may have only one parent, so it
            // is detached from any earlier parent first.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            RecyclerView.LayoutManager manager = parent instanceof RecyclerView
                    ? ((RecyclerView) parent).getLayoutManager() : null;
            // Staggered layouts need their own LayoutParams to carry the full-span flag set in
            // onBindViewHolder, so plain params are converted here.
            if (manager instanceof StaggeredGridLayoutManager
                    && !(footerView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                ViewGroup.LayoutParams lp = footerView.getLayoutParams();
                footerView.setLayoutParams(lp == null ? manager.generateDefaultLayoutParams()
                        : manager.generateLayoutParams(lp));
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        // Other view types go to the inner adapter with unchanged positions, which match because
        // the footer is last.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
            // The footer position is never passed to the inner adapter, whose own count ends just
            // before it.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager that is already set on the RecyclerView when this adapter
        // attaches gets the wrapped lookup.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes the full span count; other positions keep the sizes from
                    // the lookup that was in place before.
                    return isFooter(position) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }
}
