/*
 * ButterKnife binding for AiPushingActivity: the constructor looks up three views in source, casts
 * them into the activity's fields, and routes clicks on tv_title_right to onViewClicked().
 * unbind() reverses all of it, clearing the listener and the fields.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class AiPushingActivity_ViewBinding<T extends AiPushingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind() can detach the click listener.
     */
    private View viewClicked;

    @UiThread
    public AiPushingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvGettingTips = Utils.findRequiredViewAsType(source, R.id.tv_getting_tips, "field 'mTvGettingTips'", TextView.class);
        target.mIvGettingImg = Utils.findRequiredViewAsType(source, R.id.iv_getting_img, "field 'mIvGettingImg'", ImageView.class);
        target.mRcPushGetting = Utils.findRequiredViewAsType(source, R.id.rc_push_getting, "field 'mRcPushGetting'", RecyclerView.class);
        viewClicked = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap calls onViewClicked() once.
        viewClicked.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here because target is cleared last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvGettingTips = null;
        target.mIvGettingImg = null;
        target.mRcPushGetting = null;

        viewClicked.setOnClickListener(null);
        viewClicked = null;

        this.target = null;
    }
}
