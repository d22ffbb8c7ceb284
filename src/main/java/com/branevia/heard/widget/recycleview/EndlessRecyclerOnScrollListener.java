/*
 * Tracks the last visible position from the layout manager but checks it only when scrolling
 * stops, so a fling to the end calls onLoadNextPage once rather than on every scroll step.
 */
package com.branevia.heard.widget.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onLoadNextPage when the list comes to rest with its last item showing.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int lastVisibleItemPosition = RecyclerView.NO_POSITION;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItemPosition = lastVisiblePosition(recyclerView.getLayoutManager());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        lastVisibleItemPosition = lastVisiblePosition(manager);
        int count = manager.getItemCount();
        // Fires when the last position is showing: with 20 items, a last visible position of 19
        // triggers it. An empty list, or one with no laid-out children, does not.
        if (manager.getChildCount() > 0 && count > 0 && lastVisibleItemPosition >= count - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * The list reached its end; subclasses load the next page.
     */
    public void onLoadNextPage(View view) {
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible item; the furthest of these stands for the
            // whole list.
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Any other layout manager yields NO_POSITION, which can never reach count - 1 while count
        // is positive, so no page is ever loaded for it.
        return RecyclerView.NO_POSITION;
    }
}
