package com.branevia.heard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to uncover its menu (e.g. a delete button). It holds one layout
 * whose last child is the menu; the content before it is as wide as the row. Let go past half the
 * menu and it opens, else it closes. The listener hears of each touch (to close another row's
 * open menu) and of the menu opening.
 */
public class SlideButtonView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlideButtonView slideButtonView);
    }

    private IonSlidingButtonListener mListener;
    private boolean slidable = true;
    private boolean opened;

    public SlideButtonView(Context context) {
        this(context, null);
    }

    public SlideButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    /** false keeps the row still: the menu can't be uncovered. */
    public void setSlidalbe(boolean slidable) {
        this.slidable = slidable;
        if (!slidable) closeMenu();
    }

    /** Width of the menu: the last child of the held layout. */
    private int menuWidth() {
        if (getChildCount() == 0) return 0;
        View child = getChildAt(0);
        if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            if (group.getChildCount() > 1) return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return Math.max(0, child.getWidth() - getWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !opened) scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slidable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidable) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) mListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        int menu = menuWidth();
        if (menu > 0 && getScrollX() >= menu / 2) {
            smoothScrollTo(menu, 0);
            opened = true;
            if (mListener != null) mListener.onMenuIsOpen(this);
        } else {
            smoothScrollTo(0, 0);
            opened = false;
        }
    }

    /** Covers the menu again. */
    public void closeMenu() {
        if (getScrollX() != 0) smoothScrollTo(0, 0);
        opened = false;
    }
}
