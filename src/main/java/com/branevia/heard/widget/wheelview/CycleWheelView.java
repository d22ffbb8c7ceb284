/*
 * Draws a vertical wheel of text rows positioned by one float offset: row i is centred when offset
 * equals i × itemHeight, and getSelection rounds offset to the nearest row, wrapping it with
 * floorMod when cycling and clamping it otherwise. Drags change offset directly, while flings and
 * snaps run through an OverScroller that computeScroll reads each frame. When a scroll ends
 * between rows, onScrollEnded starts another snap. Once the wheel rests on a row, it reports the
 * selection and skips repeats.
 */
package com.branevia.heard.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of labels to pick one from: wheelSize rows show, the middle one is the selection. It is
 * dragged or flung and always comes to rest on a row; with cycling on, the labels repeat without
 * end. The listener hears each selection it comes to rest on (and each setSelection).
 */
public class CycleWheelView extends View {

    /** Told of the selected position (in the labels) and its label. */
    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    /** A wheel size that can't have a middle row. */
    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }

    private final List<String> labels = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    /**
     * Created on the first touch and released on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;

    private int wheelSize = 5;
    private boolean cycleEnable;
    /**
     * Row height in px, 40dp by default. Every rest position is a multiple of it, which is why
     * getSelection, onDraw and onScrollEnded check for zero.
     */
    private int itemHeight;
    private float textSize;
    private float alphaGradual = 0.7f;
    private int dividerColor = Color.parseColor("#DEDEDE");
    private int dividerWidth = 2;
    private int solidColor = Color.WHITE;
    private int selectedSolidColor = Color.WHITE;
    private int labelColor = Color.parseColor("#999999");
    private int labelSelectColor = Color.parseColor("#333333");
    private WheelItemSelectedListener listener;

    /** Scroll offset in px: row i sits in the middle when offset == i * itemHeight. */
    private float offset;
    /**
     * The Y of the last applied move. It only advances while dragging, so small moves add up until
     * they pass touchSlop.
     */
    private float lastY;
    /**
     * Set once a move passes touchSlop; until then, an ACTION_UP counts as a tap.
     */
    private boolean dragging;
    /**
     * -1 means nothing has been reported yet, so the first rest after setLabels always reaches the
     * listener.
     */
    private int lastReported = -1;

    public CycleWheelView(Context context) {
        this(context, null);
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        // Converts 40dp to px for the current display density; the next line converts 16sp the
        // same way.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        if (labels != null) this.labels.addAll(labels);
        // Starts again at the first row without reporting; the listener hears nothing until the
        // next time the wheel settles.
        offset = 0;
        lastReported = -1;
        scroller.forceFinished(true);
        invalidate();
    }

    /** Replaces the labels but keeps the selection (the last label if it is past the end). */
    public void reFreshLabels(List<String> labels) {
        // Read before the list changes, because getSelection depends on labels.size().
        int selection = getSelection();
        this.labels.clear();
        if (labels != null) this.labels.addAll(labels);
        scroller.forceFinished(true);
        // For example, selection 7 with 5 new labels lands on row 4; an empty list gives max(0,
        // -1) = 0.
        offset = Math.max(0, Math.min(this.labels.size() - 1, selection)) * (float) itemHeight;
        invalidate();
    }

    public List<String> getLabels() {
        return labels;
    }

    /** How many rows show; it must be odd (so there is a middle row) and at least 1. */
    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        if (wheelSize < 1 || wheelSize % 2 == 0) {
            throw new CycleWheelViewException("Wheel size must be an odd number.");
        }
        this.wheelSize = wheelSize;
        // The measured height depends on wheelSize, so a layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    public void setCycleEnable(boolean cycleEnable) {
        this.cycleEnable = cycleEnable;
        // Turning cycling off pulls a possibly large or negative offset back to the wrapped
        // selection, inside the range that scrollBy and the fling clamp to.
        if (!cycleEnable) offset = getSelection() * (float) itemHeight;
        invalidate();
    }

    /** Takes the row height and text size from a row layout and its label view. */
    public void setWheelItemLayout(int itemResId, int labelId) {
        try {
            // Inflated without a parent, only to be measured; the row itself is then dropped.
            View row = LayoutInflater.from(getContext()).inflate(itemResId, null, false);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Measured UNSPECIFIED, the row reports its natural height; a height of zero keeps the
            // current itemHeight.
            if (row.getMeasuredHeight() > 0) itemHeight = row.getMeasuredHeight();
            View label = row.findViewById(labelId);
            if (label instanceof TextView) {
                textSize = ((TextView) label).getTextSize();
                textPaint.setTextSize(textSize);
            }
        } catch (RuntimeException e) {
            // A row layout that can't be inflated here leaves the default row look.
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        if (labels.isEmpty()) return;
        // Out-of-range values are clamped, so -3 selects 0 and 99 with 10 labels selects 9.
        int index = Math.max(0, Math.min(labels.size() - 1, selection));
        scroller.forceFinished(true);
        offset = index * (float) itemHeight;
        invalidate();
        // Passing true notifies the listener even if this row was already the last one reported.
        report(true);
    }

    /** The selected position in the labels. */
    public int getSelection() {
        if (labels.isEmpty() || itemHeight == 0) return 0;
        // For example, itemHeight 120 and offset 250 give round(2.08) = 2; with cycling and 3
        // labels, offset -120 gives row -1, which floorMod maps to 2.
        int row = Math.round(offset / itemHeight);
        return cycleEnable ? Math.floorMod(row, labels.size()) : Math.max(0, Math.min(labels.size() - 1, row));
    }

    /** Rows fade by this factor per row away from the middle. */
    public void setAlphaGradual(float alphaGradual) {
        this.alphaGradual = alphaGradual;
        invalidate();
    }

    public void setDivider(int dividerColor, int dividerWidth) {
        this.dividerColor = dividerColor;
        this.dividerWidth = dividerWidth;
        invalidate();
    }

    /** Background of the rows, and of the selected row. */
    public void setSolid(int unselectedSolidColor, int selectedSolidColor) {
        this.solidColor = unselectedSolidColor;
        this.selectedSolidColor = selectedSolidColor;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLabelSelectColor(int labelSelectColor) {
        this.labelSelectColor = labelSelectColor;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken as given; the height asks for wheelSize rows, e.g. 5 × 120 = 600 px, and
        // resolveSize trims that to the parent's limit.
        setMeasuredDimension(width, resolveSize(itemHeight * wheelSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows are placed relative to this band, so the selection sits centred even when the
        // height is not a multiple of itemHeight.
        float middleTop = (getHeight() - itemHeight) / 2f;
        fillPaint.setColor(solidColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        fillPaint.setColor(selectedSolidColor);
        canvas.drawRect(0, middleTop, getWidth(), middleTop + itemHeight, fillPaint);
        fillPaint.setColor(dividerColor);
        // The dividers are centred on the band's top and bottom edges.
        canvas.drawRect(0, middleTop - dividerWidth / 2f, getWidth(), middleTop + dividerWidth / 2f, fillPaint);
        canvas.drawRect(0, middleTop + itemHeight - dividerWidth / 2f, getWidth(), middleTop + itemHeight + dividerWidth / 2f, fillPaint);
        if (labels.isEmpty() || itemHeight == 0) return;

        int centreRow = Math.round(offset / itemHeight);
        // One extra row on each side, so partly visible edge rows are drawn during a scroll.
        int reach = wheelSize / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text in a row: ascent is negative, so subtracting half of ascent + descent
        // puts the text's midline on the row's midline.
        float baseline = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int row = centreRow - reach; row <= centreRow + reach; row++) {
            int index = cycleEnable ? Math.floorMod(row, labels.size()) : row;
            // Without cycling, rows outside the list are skipped, leaving blank space above the
            // first label and below the last.
            if (index < 0 || index >= labels.size()) continue;
            // For example, itemHeight 120, offset 250 and row 2 give top = middleTop - 10,
            // slightly above the band.
            float top = middleTop + row * itemHeight - offset;
            int distance = Math.abs(row - centreRow);
            textPaint.setColor(distance == 0 ? labelSelectColor : labelColor);
            // For example, with alphaGradual 0.7, a row two away gets (int) (255 × 0.49) = 124.
            textPaint.setAlpha((int) (255 * Math.pow(alphaGradual, distance)));
            canvas.drawText(labels.get(index), getWidth() / 2f, top + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the parent.
        if (labels.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = false;
                // Stops a scrolling parent from taking over a gesture that starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // The first move past touchSlop scrolls its whole distance from ACTION_DOWN, so
                // none of the finger's motion is lost.
                if (!dragging && Math.abs(dy) > touchSlop) dragging = true;
                if (dragging) {
                    // Negated so the content follows the finger: moving the finger down lowers the
                    // offset.
                    scrollBy(-dy);
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in px per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float vy = velocityTracker.getYVelocity();
                if (!dragging) {
                    // A tap on a row brings it to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    settleTo(Math.round(offset / itemHeight) + rows);
                } else if (Math.abs(vy) > minFling) {
                    // With cycling, the bounds are effectively open; without it, the fling stops
                    // at the first and last rows.
                    int min = cycleEnable ? Integer.MIN_VALUE / 2 : 0;
                    int max = cycleEnable ? Integer.MAX_VALUE / 2 : (labels.size() - 1) * itemHeight;
                    // The fling may stop between rows; onScrollEnded then snaps to the nearest
                    // one.
                    scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    settleTo(Math.round(offset / itemHeight));
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(offset / itemHeight));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void scrollBy(float dy) {
        offset += dy;
        // Without cycling, offset is clamped to the first and last rows; with cycling it can grow
        // without limit until onScrollEnded wraps it.
        if (!cycleEnable) offset = Math.max(0, Math.min((labels.size() - 1) * (float) itemHeight, offset));
        invalidate();
    }

    private void settleTo(int row) {
        if (!cycleEnable) row = Math.max(0, Math.min(labels.size() - 1, row));
        int target = row * itemHeight;
        // A 200 ms scroll from the current offset to the row, applied frame by frame in
        // computeScroll.
        scroller.startScroll(0, (int) offset, 0, target - (int) offset, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // getCurrY is an int, so offset stays whole while the scroller runs.
            offset = scroller.getCurrY();
            invalidate();
            // Checked after the final position is read, so the end is handled in the same frame
            // that reaches it.
            if (scroller.isFinished()) onScrollEnded();
            return;
        }
        // When the scroller is idle, no drag is in progress and offset lies between rows, a snap
        // to the nearest row starts.
        if (!dragging && itemHeight > 0 && offset % itemHeight != 0 && !labels.isEmpty()) {
            settleTo(Math.round(offset / itemHeight));
        }
    }

    private void onScrollEnded() {
        if (itemHeight == 0) return;
        // A fling can stop between rows; the wheel snaps again and reports only when that snap
        // ends.
        if (offset % itemHeight != 0) {
            settleTo(Math.round(offset / itemHeight));
            return;
        }
        if (cycleEnable && !labels.isEmpty()) {
            // Keeps the offset small without moving what shows.
            offset = getSelection() * (float) itemHeight;
        }
        // Passing false skips the listener when the wheel settles back on the row it last
        // reported.
        report(false);
    }

    private void report(boolean always) {
        if (labels.isEmpty()) return;
        int selection = getSelection();
        if (!always && selection == lastReported) return;
        lastReported = selection;
        // The index is in range because getSelection wraps or clamps into 0..size-1.
        if (listener != null) listener.onItemSelected(selection, labels.get(selection));
    }
}
