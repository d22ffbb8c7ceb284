// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget), not served by any registry: only what this app calls.
package com.warkiz.widget;

/** One progress change of an {@link IndicatorSeekBar}. */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
