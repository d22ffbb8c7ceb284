package com.branevia.heard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a flow in a row: a numbered dot with its title each, joined by lines; the steps up
 * to the current one are highlighted.
 */
public class StepView extends LinearLayout {

    private static final int DONE = Color.parseColor("#4A90E2");
    private static final int TODO = Color.parseColor("#CCCCCC");

    private final List<String> titles = new ArrayList<>();
    /** The step reached; the flow shows its first step. */
    private final int currentStep = 0;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setStepTitles(List<String> stepTitles) {
        titles.clear();
        // The titles are copied, so later changes to the caller's list have no effect; null leaves
        // no steps.
        if (stepTitles != null) titles.addAll(stepTitles);
        build();
    }

    private void build() {
        // Old views are dropped first so repeated calls don't stack steps.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(i <= currentStep ? DONE : TODO);
                // Zero width with weight 1 makes the lines share equally whatever width the step
                // boxes leave.
                LayoutParams lp = new LayoutParams(0, dp(2), 1f);
                addView(line, lp);
            }
            addView(step(i));
        }
    }

    private View step(int i) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView dot = new TextView(getContext());
        // Steps are numbered from 1 while indexes start at 0.
        dot.setText(String.valueOf(i + 1));
        dot.setTextColor(Color.WHITE);
        dot.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(i <= currentStep ? DONE : TODO);
        dot.setBackground(circle);
        box.addView(dot, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(titles.get(i));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(i <= currentStep ? DONE : Color.parseColor("#999999"));
        box.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
