/*
 * Measures and lays out children in rows in two separate passes that share one wrap rule: a child
 * starts a new row when its width plus horizontal margins would exceed the space inside padding.
 * onMeasure only sums this into the widest row and the total row height, to size the layout on any
 * side that is not EXACTLY. onLayout rebuilds the rows from measured sizes into allViews and
 * lineHeights, refilled each pass, then places each child.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Places children left to right and wraps when a line exceeds the width inside padding. Children
 * from a layout file or added without params get MarginLayoutParams; params set by hand must be
 * MarginLayoutParams, or the casts throw.
 */
public class FlowLayout extends ViewGroup {
    private List<List<View>> allViews = new ArrayList<>();//所有行的view
    private List<Integer> lineHeights = new ArrayList<>();//所有行的高

    public FlowLayout(Context context) {
        this(context,null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 宽的mode 不为 EXACTLY 时需要算出flowLayout的宽度（所有行中的最大宽度）
     * 高的mode 不为 EXACTLY 时需要算出flowLayout的高度（所有行的总高度）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //viewGroup的宽高
        int viewGroupWidth = MeasureSpec.getSize(widthMeasureSpec);
        // During measuring the spec size is the width wrapped against, while onLayout wraps
        // against getWidth(); both subtract horizontal padding.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int viewGroupHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //宽高经过计算出来的 需要设置
        int allLineHeight = 0;
        int thisLineHeight = 0;
        int allLineWidth = 0;
        int thisLineWidth = 0;
        int viewGroupChildCount = getChildCount();
        for (int i = 0; i < viewGroupChildCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                // When the last child is GONE the open row is closed here, because continue skips
                // the closing step at the end of the loop.
                if (i == viewGroupChildCount - 1) {
                    allLineWidth = Math.max(allLineWidth, thisLineWidth);
                    allLineHeight += thisLineHeight;//最后一行 注意累加过程
                }
                continue;
            }
            // measureChild passes the parent's specs minus padding only; margins are added
            // afterwards to get the space each child takes.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);//测量子view
            MarginLayoutParams childLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            int childWidth = childAt.getMeasuredWidth() + childLayoutParams.leftMargin + childLayoutParams.rightMargin;//子view占的宽度
            int childHeight = childAt.getMeasuredHeight() +  childLayoutParams.topMargin + childLayoutParams.bottomMargin;//子view占的高度
            // Strict '>' keeps a child that exactly fills the rest of the row on it. Example with
            // 100 px inside padding and occupied widths 40, 50, 30: 40 and 90 fit, 120 exceeds, so
            // the row of width 90 closes and 30 starts the next; the width is max(90, 30) = 90. A
            // child wider than the whole space still wraps from an empty row, closing a row of
            // height 0.
            if (thisLineWidth + childWidth > viewGroupWidth - getPaddingLeft() - getPaddingRight()) {//需要换行
                allLineWidth = Math.max(allLineWidth, thisLineWidth);//所有行中的最大宽度
                allLineHeight += thisLineHeight;//所有行累加起来的高度 每行的高度是在下次换行的时候累加的
                thisLineHeight = childHeight;
                thisLineWidth = childWidth;
            } else {
                thisLineHeight = Math.max(thisLineHeight, childHeight);
                thisLineWidth += childWidth;
            }
            // Each row's height is added only when it closes, so the last row is added here; with
            // no children nothing runs and both totals stay 0, so the size is the padding alone.
            if (i == viewGroupChildCount - 1) {
                allLineWidth = Math.max(allLineWidth, thisLineWidth);
                allLineHeight += thisLineHeight;//最后一行 注意累加过程
            }
        }
        // For AT_MOST or UNSPECIFIED the size becomes the rows' extent plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            viewGroupWidth = allLineWidth + getPaddingLeft() + getPaddingRight();//不要忘记加上padding值
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            viewGroupHeight = allLineHeight + getPaddingTop() + getPaddingBottom();//不要忘记加上padding值
        }
        setMeasuredDimension(viewGroupWidth, viewGroupHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //每次都清楚之前的数据 否则会导致加倍
        allViews.clear();
        lineHeights.clear();
        int viewGroupWidth = getWidth();
        List<View> lineViews = new ArrayList<>();
        int thisLineViewGroupHeight = 0;
        int thisLineViewGroupWidth = 0;
        int viewGroupChildCount = getChildCount();
        for (int i = 0; i < viewGroupChildCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams childLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();
            //如果需要换行
            if (childWidth + thisLineViewGroupWidth + childLayoutParams.leftMargin + childLayoutParams.rightMargin > viewGroupWidth - getPaddingLeft() - getPaddingRight()) {
                // A closed row's height and its views are stored at the same position, so index i
                // of lineHeights matches row i of allViews.
                lineHeights.add(thisLineViewGroupHeight);
                allViews.add(lineViews);
                //重置行宽高
                thisLineViewGroupHeight = childLayoutParams.topMargin + childHeight + childLayoutParams.bottomMargin;
                thisLineViewGroupWidth = 0;
                lineViews = new ArrayList<>();
            }
            thisLineViewGroupWidth += childWidth + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
            thisLineViewGroupHeight = Math.max(thisLineViewGroupHeight, childLayoutParams.bottomMargin + childHeight + childLayoutParams.topMargin);
            lineViews.add(childAt);
        }
        //加上最后一行

        lineHeights.add(thisLineViewGroupHeight);
        // The open row is always stored, so with no visible children the lists hold one empty row
        // of height 0.
        allViews.add(lineViews);
        //layout过程
        int left = getPaddingLeft();
        int top= getPaddingTop();
        int lineNumber = allViews.size();
        for (int i = 0; i < lineNumber; i++) {
            //当前行的view
            List<View> views = allViews.get(i);
            int lineHeight = lineHeights.get(i);
            for (int j = 0; j < views.size(); j++) {
                View childAt = views.get(j);
                // GONE children get no position and take no space in their line.
                if (childAt.getVisibility() == GONE) {
                    continue;
                };
                MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
                int leftMargin = layoutParams.leftMargin;
                int topMargin = layoutParams.topMargin;
                // Each child sits at the running x plus its left margin and the row's top plus its
                // top margin, at its measured size; rows are top-aligned, so shorter children
                // leave space below them within lineHeight.
                int lc = leftMargin + left;
                int tc = topMargin + top ;
                int rc = lc + childAt.getMeasuredWidth();
                int bc = tc + childAt.getMeasuredHeight() ;
                childAt.layout(lc, tc, rc, bc);
                // The cursor advances by the child's full occupied width, right margin included,
                // the same width the wrap test uses.
                left += childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            }
            // Each next row starts back at the left padding, one row height lower.
            left = getPaddingLeft();
            top+= lineHeight;
        }

    }
}
