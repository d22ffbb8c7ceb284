/*
 * Draws a pill-shaped track, green when opened and grey otherwise, with a white knob at the
 * matching end. A click routes through click(), which flips the state itself only when there is no
 * listener; with one, the state changes only when the listener calls setOpened.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap (or click()) doesn't flip it: it asks the listener (toggleToOn or
 * toggleToOff), and the listener sets the new state with setOpened. Without a listener it flips
 * itself.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> click());
    }

    /** Asks the listener to switch to the other state. */
    public void click() {
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            // Reports the wish to turn off; the drawn state stays until setOpened(false) is
            // called.
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        // Redraws so the track colour and knob position follow the new state.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 48 by 28 dp, yielding to exact or smaller sizes the parent imposes.
        setMeasuredDimension(resolveSize((int) (48 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.parseColor("#33CC71") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float inset = h * 0.1f;
        // The knob's centre sits r from either end; at 96 by 56 px, r is 28, so x is 28 or 68 and
        // the radius is 28 - 5.6 = 22.4.
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }
}
