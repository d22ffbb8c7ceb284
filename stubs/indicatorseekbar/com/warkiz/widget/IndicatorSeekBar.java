// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget), not served by any registry: only what this app calls.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A seek bar with float max and progress (whole steps), built on Android's SeekBar. Each change is
 * reported to the {@link OnSeekChangeListener} with whether the user made it, and so are the start
 * and end of a drag. A view that the layout places inside this one is its indicator: it is shown
 * above the thumb, following it, while the bar is dragged.
 */
public class IndicatorSeekBar extends LinearLayout {

    private final SeekBar seekBar;
    private final SeekParams seekParams = new SeekParams(this);
    private Indicator indicator = new Indicator(null);
    private OnSeekChangeListener listener;
    private float min = 0;
    private float max = 100;
    private int lastProgress;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax((int) max);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // A new max redraws the bar with an unchanged value: that is no change to report.
                if (progress == lastProgress && !fromUser) return;
                lastProgress = progress;
                placeIndicator();
                if (listener != null) {
                    seekParams.progress = getProgress();
                    seekParams.fromUser = fromUser;
                    listener.onSeeking(seekParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                View content = indicator.getContentView();
                if (content != null) {
                    content.setVisibility(VISIBLE);
                    placeIndicator();
                }
                if (listener != null) listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                View content = indicator.getContentView();
                if (content != null) content.setVisibility(INVISIBLE);
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's own child (added after the bar) becomes the indicator, placed above the bar.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != seekBar) {
                child.setVisibility(INVISIBLE);
                indicator = new Indicator(child);
                removeView(seekBar);
                addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                break;
            }
        }
    }

    private void placeIndicator() {
        View content = indicator.getContentView();
        if (content == null || seekBar.getWidth() == 0) return;
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float fraction = seekBar.getMax() == 0 ? 0 : (float) seekBar.getProgress() / seekBar.getMax();
        float thumbX = seekBar.getLeft() + seekBar.getPaddingLeft() + track * fraction;
        content.setTranslationX(thumbX - content.getWidth() / 2f - content.getLeft());
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public OnSeekChangeListener getOnSeekChangeListener() {
        return listener;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public float getMax() {
        return max;
    }

    /** Sets the largest value; the progress is kept within it. */
    public synchronized void setMax(float max) {
        this.max = Math.max(min, max);
        float progress = getProgressFloat();
        seekBar.setMax(Math.round(this.max - min));
        setProgress(Math.min(progress, this.max));
    }

    public int getProgress() {
        return Math.round(getProgressFloat());
    }

    private float getProgressFloat() {
        return min + seekBar.getProgress();
    }

    /** Moves the thumb (the value is kept between min and max); the listener hears it as not from the user. */
    public synchronized void setProgress(float progress) {
        float clamped = Math.max(min, Math.min(max, progress));
        seekBar.setProgress(Math.round(clamped - min));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }
}
