// Stand-in for LoopView (com.weigan.loopview), not served by any registry: only what this app calls.
package com.weigan.loopview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

/** A wheel of text rows that wraps around, built on Android's NumberPicker. */
public class LoopView extends FrameLayout {

    private final NumberPicker picker;
    private OnItemSelectedListener listener;
    private int initPosition;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                if (listener != null) listener.onItemSelected(newVal);
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Text size in sp (applied where the platform allows it, Android 10 and later). */
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29 && size > 0) {
            picker.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    /** Replaces the rows; the selection moves to the first row position set by setInitPosition, if within range. */
    public void setItems(List<String> items) {
        String[] values = items.toArray(new String[0]);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? null : values);
        picker.setValue(initPosition >= 0 && initPosition < values.length ? initPosition : 0);
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        if (initPosition >= picker.getMinValue() && initPosition <= picker.getMaxValue()) picker.setValue(initPosition);
    }

    public void setCurrentPosition(int position) {
        if (position >= picker.getMinValue() && position <= picker.getMaxValue()) picker.setValue(position);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return picker.getValue();
    }
}
