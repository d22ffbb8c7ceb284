package com.branevia.heard.widget.recycleview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets and reads the loading footer of a list whose adapter is a FooterRecyclerAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Shows the footer in the given state once the list holds at least one page (pageSize
     * items); a shorter list has no next page to tell about. NetWorkError makes the footer retry
     * through errorListener when tapped.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView,
                                          long pageSize, LoadingFooter.State state,
                                          View.OnClickListener errorListener) {
        if (activity == null || activity.isFinishing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof FooterRecyclerAdapter)) {
            return;
        }
        FooterRecyclerAdapter footerAdapter = (FooterRecyclerAdapter) adapter;
        if (footerAdapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer;
        if (footerAdapter.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) footerAdapter.getFooterView();
        } else {
            footer = new LoadingFooter(activity);
            footerAdapter.setFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        if (state == LoadingFooter.State.NetWorkError && errorListener == null) {
            footer.setClickable(false);
        }
        recyclerView.scrollToPosition(footerAdapter.getItemCount() - 1);
    }

    /**
     * Sets the state of a footer the list already has.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof FooterRecyclerAdapter
                && ((FooterRecyclerAdapter) adapter).getFooterView() instanceof LoadingFooter) {
            ((LoadingFooter) ((FooterRecyclerAdapter) adapter).getFooterView()).setState(state);
        }
    }

    /**
     * The footer's state, Normal when the list has none.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof FooterRecyclerAdapter
                    && ((FooterRecyclerAdapter) adapter).getFooterView() instanceof LoadingFooter) {
                return ((LoadingFooter) ((FooterRecyclerAdapter) adapter).getFooterView())
                        .getState();
            }
        }
        return LoadingFooter.State.Normal;
    }
}
