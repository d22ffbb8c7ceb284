/*
 * Connects a DayListNewActivity to its layout. The constructor fills eight view fields on the
 * target and puts click listeners on five views: share, detail, multi-select, add-local and push.
 * All five listeners forward to the target's onViewClicked. Each clickable view is also kept in a
 * field here, so that unbind can null the target's fields, detach every listener and then release
 * the target. unbind may run only once.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.scrollview.GrayScaleImageView;

public class DayListNewActivity_ViewBinding<T extends DayListNewActivity> implements Unbinder {
    protected T target;

    /**
     * Share, detail and multi-select are both target fields and click targets; the two fields
     * below serve only as listener holders.
     */
    private View ivShareView;
    private View ivDetailView;
    private View tvMultiSelectView;
    private View view2131296875;
    private View view2131296961;

    @UiThread
    public DayListNewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", GrayScaleImageView.class);
        // One lookup serves both roles here: the view is cast into the target's typed field and
        // also kept for its listener.
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        ivShareView = view;
        // onViewClicked branches on the view id and applies its own AntiShake check on top of this
        // debouncing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_detail, "field 'ivDetail' and method 'onViewClicked'");
        target.ivDetail = Utils.castView(view, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
        ivDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_multi_select, "field 'tvMulSelect' and method 'onViewClicked'");
        target.tvMulSelect = Utils.castView(view, R.id.tv_multi_select, "field 'tvMulSelect'", TextView.class);
        tvMultiSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
        target.tvCollects = Utils.findRequiredViewAsType(source, R.id.tv_collects, "field 'tvCollects'", TextView.class);
        target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
        // The add-local and push rows need only a listener, so they are not cast or stored on the
        // target.
        view = Utils.findRequiredView(source, R.id.ll_add_local, "method 'onViewClicked'");
        view2131296875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_push_to_audio, "method 'onViewClicked'");
        view2131296961 = view;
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

        target.recyclerView = null;
        target.ivBg = null;
        target.ivShare = null;
        target.ivDetail = null;
        target.tvMulSelect = null;
        target.cbSelectAll = null;
        target.tvCollects = null;
        target.llBottomMenu = null;

        // Fields are nulled first, and then each of the five listeners is removed, so no view
        // keeps a callback into the target.
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        ivDetailView.setOnClickListener(null);
        ivDetailView = null;
        tvMultiSelectView.setOnClickListener(null);
        tvMultiSelectView = null;
        view2131296875.setOnClickListener(null);
        view2131296875 = null;
        view2131296961.setOnClickListener(null);
        view2131296961 = null;

        this.target = null;
    }
}
