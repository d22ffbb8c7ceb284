// Stand-in for XPopup (com.lxj.xpopup), not served by any registry: only what this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.XPopup;

/**
 * A popup placed by another view: below its anchor (above it when there is no room below), or,
 * with no anchor, at the last touch point of a view that XPopup.watch() follows.
 */
public class AttachPopupView extends BasePopupView {

    private View atView;

    public AttachPopupView(Context context) {
        super(context);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        card.setStroke(1, Color.LTGRAY);
        setBackground(card);
    }

    public void setAtView(View atView) {
        this.atView = atView;
    }

    @Override
    protected void placeWindow(Window window) {
        measureContent();
        int[] screen = screenSize();
        int x, y, below, above;
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationOnScreen(location);
            x = location[0];
            below = location[1] + atView.getHeight();
            above = location[1] - getMeasuredHeight();
        } else {
            PointF touch = XPopup.lastTouchPoint();
            if (touch == null) {
                super.placeWindow(window);
                return;
            }
            x = (int) touch.x;
            below = (int) touch.y;
            above = (int) touch.y - getMeasuredHeight();
        }
        y = below + getMeasuredHeight() > screen[1] && above >= 0 ? above : below;
        x = Math.max(0, Math.min(x, screen[0] - getMeasuredWidth()));
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }
}
