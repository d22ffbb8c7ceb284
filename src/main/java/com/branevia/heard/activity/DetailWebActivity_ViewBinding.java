/*
 * Connects a DetailWebActivity to its layout. The constructor stores the bridge web view, the
 * collection row, the bottom bar, the web container and the title bar in the target's fields. It
 * puts click listeners on four rows: collection, push, share and ll_hui_ben. Each listener
 * forwards to the target's single onViewClicked. unbind clears those fields, detaches the four
 * listeners and drops the target, and a second call throws.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

public class DetailWebActivity_ViewBinding<T extends DetailWebActivity> implements Unbinder {
    protected T target;

    private View llCollectionView;
    private View llPushView;
    private View llShareView;
    private View unnamedClickView;

    @UiThread
    public DetailWebActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mWbAudioDetail = Utils.findRequiredViewAsType(source, R.id.wb_audio_detail, "field 'mWbAudioDetail'", BridgeWebView.class);
        // The collection row is both a target field and a click target, so the same lookup is cast
        // into the field and kept here.
        view = Utils.findRequiredView(source, R.id.ll_collection, "field 'mLlCollection' and method 'onViewClicked'");
        target.mLlCollection = Utils.castView(view, R.id.ll_collection, "field 'mLlCollection'", LinearLayout.class);
        llCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three are plain fields and get no listener.
        target.mLlBottomWeb = Utils.findRequiredViewAsType(source, R.id.ll_bottom_web, "field 'mLlBottomWeb'", LinearLayout.class);
        target.mRlWebView = Utils.findRequiredViewAsType(source, R.id.rl_web_view, "field 'mRlWebView'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.ll_push, "method 'onViewClicked'");
        llPushView = view;
        // Push and share need only a listener, so they are stored here and not on the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
        llShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_hui_ben gets a listener but no field.
        view = Utils.findRequiredView(source, R.id.ll_hui_ben, "method 'onViewClicked'");
        unnamedClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // This check runs before any field is touched, so a repeated unbind fails with this
        // message.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWbAudioDetail = null;
        target.mLlCollection = null;
        target.mLlBottomWeb = null;
        target.mRlWebView = null;
        target.mTitleBar = null;

        // Each of the four kept views loses its listener, so none of them still calls back into
        // the target.
        llCollectionView.setOnClickListener(null);
        llCollectionView = null;
        llPushView.setOnClickListener(null);
        llPushView = null;
        llShareView.setOnClickListener(null);
        llShareView = null;
        unnamedClickView.setOnClickListener(null);
        unnamedClickView = null;

        this.target = null;
    }
}
