// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: only what this app calls.
package com.scwang.smartrefresh.layout.api;

/** What refresh and load-more listeners may do with the layout that called them. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout setLoadmoreFinished(boolean finished);
}
