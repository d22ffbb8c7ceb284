/*
 * Banner that shows a network warning with an icon and text, and stays hidden until one of the
 * show methods runs. Every constructor funnels into the three-argument one, which inflates the
 * layout into this view and hides it. showNoNet and showWeakNet set their own icon and message
 * each time they are called. hide removes the banner from the layout.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.heard.R;

public class NetTipView extends LinearLayout {

    private ImageView ivTip;
    private TextView tvTip;
    private Context context;

    public NetTipView(Context context) {
        this(context, null);
    }

    public NetTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each shorter constructor passes null or 0 down to here, so initView always runs once.
     */
    public NetTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.include_net_status_change_tip, this);
        ivTip = findViewById(R.id.iv_net_state);
        tvTip = findViewById(R.id.tv_net_state);
        hide();
    }


    /**
     * Both branches set the same icon and text. The only difference is that a GONE view becomes
     * VISIBLE first, while an INVISIBLE view stays invisible.
     */
    public void showNoNet() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            ivTip.setImageResource(R.mipmap.no_net_tip);
            tvTip.setText("当前网络不可用，请检查手机网络设置");
        } else {
            ivTip.setImageResource(R.mipmap.no_net_tip);
            tvTip.setText("当前网络不可用，请检查手机网络设置");
        }
    }

    /**
     * Same pattern as showNoNet, with the weak-network icon and message.
     */
    public void showWeakNet() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            ivTip.setImageResource(R.mipmap.weak_net_tip);
            tvTip.setText("当前网络不稳定，听学机响应可能延迟");
        } else {
            ivTip.setImageResource(R.mipmap.weak_net_tip);
            tvTip.setText("当前网络不稳定，听学机响应可能延迟");
        }
    }

    /**
     * Acts only from VISIBLE, so an INVISIBLE banner is left as it is.
     */
    public void hide() {
        if (getVisibility() == VISIBLE){
            setVisibility(GONE);
        }
    }
}
