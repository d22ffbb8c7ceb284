// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget), not served by any registry: only what this app calls.
package com.warkiz.widget;

/** Told of every progress change (by the user or the code) and of the start and end of a drag. */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
