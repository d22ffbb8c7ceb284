package com.branevia.heard.widget.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row under a paged list that tells whether more is loading, the list has ended, or loading
 * failed (tap to retry). Built in code; Normal shows nothing.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        /** Nothing to tell: the row is hidden. */
        Normal,
        /** No more pages. */
        TheEnd,
        /** The next page is loading. */
        Loading,
        /** The last page failed to load; tapping retries. */
        NetWorkError
    }

    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        progressBar = new ProgressBar(context);
        int size = height / 2;
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = size / 2;
        addView(textView, textParams);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state == null ? State.Normal : state;
        switch (this.state) {
            case Loading:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText("没有更多了");
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText("网络不给力，点击重试");
                break;
            case Normal:
            default:
                setVisibility(GONE);
                progressBar.setVisibility(GONE);
                textView.setText("");
                break;
        }
    }
}
