// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar), not served by any registry: only what this app calls.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar row: a back button, a left text, the title, a right text and a right button. A tap
 * on one of the four side parts reaches the listener with its action code (1 left text, 2 left
 * button, 3 right text, 4 right button) and that part's text. The texts start empty and hidden;
 * the back button shows "‹".
 */
public class CommonTitleBar extends LinearLayout {

    private static final int ACTION_LEFT_TEXT = 1;
    private static final int ACTION_LEFT_BUTTON = 2;
    private static final int ACTION_RIGHT_TEXT = 3;
    private static final int ACTION_RIGHT_BUTTON = 4;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        part("‹", ACTION_LEFT_BUTTON, 0);
        part("", ACTION_LEFT_TEXT, 0).setVisibility(GONE);
        TextView title = part("", 0, 1);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        part("", ACTION_RIGHT_TEXT, 0).setVisibility(GONE);
        part("", ACTION_RIGHT_BUTTON, 0).setVisibility(GONE);
    }

    private TextView part(String text, final int action, float weight) {
        final TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(action == ACTION_LEFT_BUTTON ? 24 : 15);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        if (action != 0) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClicked(v, action, view.getText().toString());
                }
            });
        }
        return view;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
