package com.branevia.heard.widget.layoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A LinearLayoutManager that survives a list changed under it without a notify: the layout pass
 * that would throw IndexOutOfBoundsException is skipped and the next one catches up.
 */
public class CLinearLayoutManager extends LinearLayoutManager {

    public CLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("CLinearLayoutManager", "list changed without a notify", e);
        }
    }
}
