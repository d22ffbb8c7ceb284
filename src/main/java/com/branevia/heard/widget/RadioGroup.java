/*
 * Hooks its own listener onto every RadioButton found in a subtree when that subtree is added, and
 * when a button becomes checked walks the whole subtree unchecking every other RadioButton before
 * reporting the checked button's id.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit anywhere below it, not only as its direct children: checking
 * one unchecks the others and tells the listener the checked button's id.
 */
public class RadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mListener;
    /**
     * True while other buttons are being unchecked, so the listener calls those unchecks raise are
     * ignored.
     */
    private boolean mChanging;

    private final CompoundButton.OnCheckedChangeListener mButtonListener = (button, isChecked) -> {
        // Unchecking events are not reported, and events raised during uncheckOthers must not
        // start another walk.
        if (mChanging || !isChecked) {
            return;
        }
        mChanging = true;
        uncheckOthers(this, button);
        mChanging = false;
        if (mListener != null) {
            mListener.onCheckedChanged(this, button.getId());
        }
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // All ViewGroup addView overloads arrive here, so both inflated and code-added children
        // are hooked; buttons added later inside an already added child are not.
        listenTo(child);
    }

    private void listenTo(View view) {
        // Setting this listener replaces any checked-change listener already on that button.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(mButtonListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenTo(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        // The checked button itself is left alone; every other RadioButton is unchecked.
        if (view instanceof RadioButton && view != checked) {
            ((RadioButton) view).setChecked(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
