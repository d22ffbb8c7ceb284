package com.branevia.heard.widget.scrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A NestedScrollView whose views tagged "sticky" (android:tag) stay pinned at its top once
 * scrolled past, each pushing the one above it up as it arrives.
 */
public class StickyScrollView extends NestedScrollView {

    private static final String STICKY = "sticky";

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        pin(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pin(t);
    }

    /** Moves each sticky view down by how far it went above the top, but not past the next one. */
    private void pin(int scrollY) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup content = (ViewGroup) getChildAt(0);
        View previous = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (!STICKY.equals(child.getTag())) continue;
            float shift = Math.max(0, scrollY - child.getTop());
            child.setTranslationY(shift);
            child.setTranslationZ(shift > 0 ? 1f : 0f);
            if (previous != null) {
                float room = child.getTop() + shift - (previous.getTop() + previous.getTranslationY()) - previous.getHeight();
                if (room < 0) previous.setTranslationY(previous.getTranslationY() + room);
            }
            previous = child;
        }
    }
}
