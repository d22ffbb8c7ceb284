// Stand-in for XPopup (com.lxj.xpopup), not served by any registry: only what this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Entry point: XPopup.get(context).asCustom(popup).show() shows a popup and
 * XPopup.get(context).dismiss() closes the one showing for that context; new XPopup.Builder(context)
 * makes ready-made popups. watch(view) follows a view's touches so an attached popup without an
 * anchor opens where the view was last touched.
 */
public class XPopup {

    private static final LinkedList<BasePopupView> showing = new LinkedList<>();
    private static PointF lastTouch;

    private final Context context;
    private BasePopupView popup;

    private XPopup(Context context) {
        this.context = context;
    }

    public static XPopup get(Context context) {
        return new XPopup(context);
    }

    public XPopup asCustom(BasePopupView popupView) {
        this.popup = popupView;
        return this;
    }

    public XPopup hasShadowBg(boolean hasShadowBg) {
        if (popup != null) popup.setHasShadowBg(hasShadowBg);
        return this;
    }

    public void show() {
        if (popup != null) popup.show();
    }

    /** Closes the popups showing for this context. */
    public void dismiss() {
        LinkedList<BasePopupView> shown;
        synchronized (showing) {
            shown = new LinkedList<>(showing);
        }
        for (BasePopupView view : shown) {
            if (view.getContext() == context) view.dismiss();
        }
    }

    /** Records where the view is touched, for attached popups that have no anchor. */
    public void watch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) lastTouch = new PointF(event.getRawX(), event.getRawY());
                return false;
            }
        });
    }

    public static PointF lastTouchPoint() {
        return lastTouch;
    }

    public static void remember(BasePopupView view) {
        synchronized (showing) {
            if (!showing.contains(view)) showing.add(view);
        }
    }

    public static void forget(BasePopupView view) {
        synchronized (showing) {
            for (Iterator<BasePopupView> it = showing.iterator(); it.hasNext(); ) {
                if (it.next() == view) it.remove();
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public AttachPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            AttachListPopupView view = new AttachListPopupView(context, data, iconIds, listener);
            view.setAtView(atView);
            return view;
        }
    }
}
