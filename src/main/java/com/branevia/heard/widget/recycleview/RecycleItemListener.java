package com.branevia.heard.widget.recycleview;

/**
 * Taps on a list's items; the second form also says which part or kind of tap it was.
 */
public interface RecycleItemListener<T> {
    void OnItemClick(T obj);

    void OnItemClick(T obj, int type);
}
