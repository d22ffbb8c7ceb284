package com.branevia.heard.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its listener; a screen that implements
 * ScrollListener hears of them without registering.
 */
public class OnChangeScorllView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanges(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private ScrollListener scrollListener;

    public OnChangeScorllView(Context context) {
        this(context, null);
    }

    public OnChangeScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof ScrollListener) scrollListener = (ScrollListener) context;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.onScrollChanges(l, t, oldl, oldt);
    }
}
