/*
 * Passes all four scroll values to the hosting Context, which is looked up once at construction;
 * if that Context does not implement ScrollListener, changes go nowhere.
 */
package com.branevia.heard.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to the screen it sits in, when that screen
 * implements ScrollListener.
 */
public class OnChangeScorllView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanges(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private final ScrollListener scrollListener;

    public OnChangeScorllView(Context context) {
        this(context, null);
    }

    public OnChangeScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is fixed here; a Context that does not itself implement ScrollListener,
        // such as a wrapper around the screen, leaves this null for the view's whole life.
        scrollListener = context instanceof ScrollListener ? (ScrollListener) context : null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.onScrollChanges(l, t, oldl, oldt);
    }
}
