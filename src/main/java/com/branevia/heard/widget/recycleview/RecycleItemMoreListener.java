package com.branevia.heard.widget.recycleview;

/**
 * Taps on an item's "more" button.
 */
public interface RecycleItemMoreListener<T> {
    void OnItemMoreClick(T obj);
}
