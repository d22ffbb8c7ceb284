/*
 * Wraps a bare adapter, whose count comes from the field items, in a FooterRecyclerAdapter, then
 * drives RecyclerViewStateUtils with a page size of 10. Below a full page, no footer is added and
 * the state reads Normal. At a full page, the footer is added one position past the items, and its
 * state and visibility follow each call. The second test checks that the listener passed with
 * NetWorkError receives the footer's click.
 */
package com.branevia.heard.widget.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paged lists: the loading footer appears once a full page is shown, and tells the paging state. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewStateUtilsTest {

    private Activity activity;
    private RecyclerView list;
    /**
     * This field lets a test change the count the inner adapter reports without building a new
     * adapter.
     */
    private int items;

    @Before
    public void setUp() {
        // A set-up Activity supplies the context the footer view is built in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner =
                new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                        };
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    }

                    @Override
                    public int getItemCount() {
                        return items;
                    }
                };
        list.setAdapter(new FooterRecyclerAdapter(inner));
    }

    @Test
    public void footerAppearsOnlyOnceAFullPageIsShown() {
        FooterRecyclerAdapter adapter = (FooterRecyclerAdapter) list.getAdapter();
        items = 5;
        // Five items is under the page size of 10, so the Loading request leaves the list without
        // a footer.
        RecyclerViewStateUtils.setFooterViewState(activity, list, 10, LoadingFooter.State.Loading, null);
        assertNull(adapter.getFooterView());
        assertEquals(5, adapter.getItemCount());
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));

        items = 10;
        RecyclerViewStateUtils.setFooterViewState(activity, list, 10, LoadingFooter.State.Loading, null);
        // At 10 items the footer takes position 10, just after the last item, making 11 positions.
        assertTrue(adapter.getFooterView() instanceof LoadingFooter);
        assertEquals(11, adapter.getItemCount());
        assertTrue(adapter.isFooter(10));
        assertEquals(LoadingFooter.State.Loading, RecyclerViewStateUtils.getFooterViewState(list));
        assertEquals(View.VISIBLE, adapter.getFooterView().getVisibility());

        // The page-size check passes again, so the state changes on the footer that already
        // exists.
        RecyclerViewStateUtils.setFooterViewState(activity, list, 10, LoadingFooter.State.TheEnd, null);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list));

        // This overload needs no context or page size. Normal hides the footer with GONE but keeps
        // it in the adapter.
        RecyclerViewStateUtils.setFooterViewState(list, LoadingFooter.State.Normal);
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));
        assertEquals(View.GONE, adapter.getFooterView().getVisibility());
    }

    @Test
    public void networkErrorFooterRetriesWhenTapped() {
        items = 10;
        // A one-element array lets the lambda change the count, since lambdas capture only
        // effectively final locals.
        int[] retries = {0};
        RecyclerViewStateUtils.setFooterViewState(activity, list, 10,
                LoadingFooter.State.NetWorkError, v -> retries[0]++);
        View footer = ((FooterRecyclerAdapter) list.getAdapter()).getFooterView();
        // performClick calls the view's click listener on this thread, so the count is ready at
        // once.
        footer.performClick();
        assertEquals(1, retries[0]);
    }
}
