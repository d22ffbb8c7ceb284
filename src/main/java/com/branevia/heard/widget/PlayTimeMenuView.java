/*
 * Builds four coloured, rounded duration tiles entirely in code, two per row in two equally
 * weighted horizontal rows, and forwards each tile's click to the listener method for its corner
 * index: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two by two menu of push durations (10, 30, 60 and 120 minutes); each tile reports its corner
 * to the listener.
 */
public class PlayTimeMenuView extends LinearLayout {

    public interface OnTimeMenuClickListener {
        void onLeftUpClick();

        void onRightUpClick();

        void onLeftDownClick();

        void onRightDownClick();
    }

    /**
     * Null until set; clicks before then are ignored by the tile click handler.
     */
    private OnTimeMenuClickListener mOnTimeMenuClickListener;

    public PlayTimeMenuView(Context context) {
        this(context, null);
    }

    public PlayTimeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout up = row();
        up.addView(tile("10分钟", "#4A90E2", 0));
        up.addView(tile("30分钟", "#50B86C", 1));
        LinearLayout down = row();
        down.addView(tile("60分钟", "#F5A623", 2));
        down.addView(tile("120分钟", "#D0021B", 3));
        addView(up);
        addView(down);
    }

    public void setmOnTimeMenuClickListener(OnTimeMenuClickListener listener) {
        this.mOnTimeMenuClickListener = listener;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Zero height with weight 1 makes the two rows split the view's height equally.
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return row;
    }

    private TextView tile(String text, String color, int corner) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(color));
        bg.setCornerRadius(dp(8));
        tv.setBackground(bg);
        int minHeight = dp(120);
        tv.setMinHeight(minHeight);
        // Zero width with weight 1 splits each row's width equally between its two tiles, with 8
        // dp margins on every side.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        int m = dp(8);
        lp.setMargins(m, m, m, m);
        tv.setLayoutParams(lp);
        // The listener field is read at click time, so a listener set after construction still
        // receives clicks.
        tv.setOnClickListener(v -> {
            if (mOnTimeMenuClickListener == null) return;
            switch (corner) {
                case 0: mOnTimeMenuClickListener.onLeftUpClick(); break;
                case 1: mOnTimeMenuClickListener.onRightUpClick(); break;
                case 2: mOnTimeMenuClickListener.onLeftDownClick(); break;
                // Default handles corner 3 and any other index.
                default: mOnTimeMenuClickListener.onRightDownClick(); break;
            }
        });
        return tv;
    }

    private int dp(int v) {
        // Converts dp to pixels by rounding half up: at density 2.75, dp(8) is 8 * 2.75 + 0.5 =
        // 22.5, cast to 22.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
