/*
 * Reserves a gap after each item in getItemOffsets, then paints a rectangle of the line colour
 * into that gap in onDraw, which runs beneath the item views. Both steps use the same size and
 * orientation, so the line fills exactly the space that was set aside.
 */
package com.branevia.heard.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line between a list's items: under each row of a vertical list (orientation 1), or
 * right of each column of a horizontal one (orientation 0).
 */
public class DiverDecoration extends RecyclerView.ItemDecoration {

    static final int LINE_COLOR = 0xFFE5E5E5;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public DiverDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Half the screen density, rounded, and never less than one pixel: density 3 gives
        // round(1.5) = 2, and density 1 gives round(0.5) = 1.
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Any orientation other than VERTICAL is laid out as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, so the line sits in the reserved gap,
                // and spans the parent's width inside its padding. Each visible child gets a line,
                // including the last one.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
