// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: only what this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view (its first child in the layout). Pulling down while the content is at its
 * top calls the refresh listener, pulling up while it is at its bottom calls the load-more listener;
 * each stays open, with a line of text above or below the content, until finishRefresh or
 * finishLoadmore is called. Refresh and load-more can each be turned off, and load-more can be
 * marked finished (no more data).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private static final long ANIMATION_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int indicatorHeight;
    /**
     * Plain text rows stand in for the library's header and footer views, so there is no arrow,
     * spinner or last-update time. The texts are fixed Chinese strings, and no setter changes
     * them.
     */
    private TextView header;
    private TextView footer;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private int state = IDLE;
    private float downY;
    private float offset;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (56 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureIndicators();
    }

    private void ensureIndicators() {
        if (header != null) return;
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    private TextView indicator(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setVisibility(View.INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return view;
    }

    /**
     * Any child other than the two indicators counts as content, and the first such child wins.
     * The library also accepts header and footer views declared among the children; here the first
     * of those would be taken as the content and the rest ignored.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /**
     * This only stops further pulls up. Unlike the library's classic footer, no "no more data"
     * text is shown.
     */
    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    /** Opens the header and calls the refresh listener as if the user had pulled; false when refresh is off or busy. */
    public boolean autoRefresh() {
        if (!enableRefresh || state != IDLE) return false;
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) reset();
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) reset();
            }
        }, Math.max(0, delayed));
        return this;
    }

    private boolean canPullDown() {
        View content = content();
        return enableRefresh && refreshListener != null && content != null && !content.canScrollVertically(-1);
    }

    /**
     * Load-more starts only from a pull up here. The library, whose auto load-more is on by
     * default, also starts it when the content is scrolled to its bottom.
     */
    private boolean canPullUp() {
        View content = content();
        return enableLoadmore && !loadmoreFinished && loadmoreListener != null && content != null
                && !content.canScrollVertically(1);
    }

    /** Starts a pull when the finger has moved past the touch slop towards an end the content is at. */
    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > touchSlop && canPullDown()) {
            state = PULL_DOWN;
        } else if (-dy > touchSlop && canPullUp()) {
            state = PULL_UP;
        } else {
            return false;
        }
        downY = ev.getY();
        return true;
    }

    private boolean busy() {
        return !isEnabled() || state == REFRESHING || state == LOADING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy()) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && startPull(ev)) return true;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy()) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: follow it anyway, so empty content can be pulled.
                downY = ev.getY();
                state = IDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && !startPull(ev)) return true;
                float dy = (ev.getY() - downY) / 2;
                offset = state == PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy);
                moveTo(offset);
                return true;
            case MotionEvent.ACTION_UP:
                if (state == PULL_DOWN && offset >= indicatorHeight) {
                    startRefresh();
                } else if (state == PULL_UP && -offset >= indicatorHeight) {
                    startLoadmore();
                } else if (state != IDLE) {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (state != IDLE) reset();
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float y) {
        ensureIndicators();
        View content = content();
        if (content != null) content.setTranslationY(y);
        if (y > 0) {
            header.setVisibility(View.VISIBLE);
            header.setText(y >= indicatorHeight ? "释放立即刷新" : "下拉刷新");
            header.setTranslationY(y - indicatorHeight);
        } else if (y < 0) {
            footer.setVisibility(View.VISIBLE);
            footer.setText(-y >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
            footer.setTranslationY(y + indicatorHeight);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        settle(indicatorHeight);
        header.setText("正在刷新...");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    private void startLoadmore() {
        state = LOADING;
        settle(-indicatorHeight);
        footer.setText("正在加载...");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING && loadmoreListener != null) loadmoreListener.onLoadmore(SmartRefreshLayout.this);
            }
        });
    }

    private void settle(float y) {
        ensureIndicators();
        offset = y;
        View content = content();
        if (content != null) content.animate().translationY(y).setDuration(ANIMATION_MS).start();
        TextView shown = y >= 0 ? header : footer;
        shown.setVisibility(y == 0 ? View.INVISIBLE : View.VISIBLE);
        shown.animate().translationY(y >= 0 ? y - indicatorHeight : y + indicatorHeight).setDuration(ANIMATION_MS).start();
    }

    private void reset() {
        state = IDLE;
        offset = 0;
        ensureIndicators();
        View content = content();
        if (content != null) content.animate().translationY(0).setDuration(ANIMATION_MS).start();
        header.setVisibility(View.INVISIBLE);
        footer.setVisibility(View.INVISIBLE);
    }
}
