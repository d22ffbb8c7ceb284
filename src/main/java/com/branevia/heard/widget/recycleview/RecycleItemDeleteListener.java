package com.branevia.heard.widget.recycleview;

/**
 * Taps on an item's delete button.
 */
public interface RecycleItemDeleteListener<T> {
    void onDeleteClick(T item);
}
