// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget), not served by any registry: only what this app calls.
package com.warkiz.widget;

import android.view.View;

/** The bubble an {@link IndicatorSeekBar} shows over its thumb while it is dragged. */
public class Indicator {
    private View contentView;

    Indicator(View contentView) {
        this.contentView = contentView;
    }

    /** The bubble's view: the child the layout put inside the seek bar, or null when it has none. */
    public View getContentView() {
        return contentView;
    }
}
