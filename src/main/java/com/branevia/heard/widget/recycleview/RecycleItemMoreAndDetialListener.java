package com.branevia.heard.widget.recycleview;

/**
 * Taps on an item's "more" button and on its details.
 */
public interface RecycleItemMoreAndDetialListener<T> {
    void OnItemMoreClick(T obj);

    void OnItemDetailClick(T obj);
}
