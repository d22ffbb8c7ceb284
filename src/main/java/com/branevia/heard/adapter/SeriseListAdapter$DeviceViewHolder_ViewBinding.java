/*
 * Connects the views of one series row to the fields of a SeriseListAdapter.DeviceViewHolder and
 * releases them again. The constructor finds each view under the source root by id and expected
 * type and stores it in the matching holder field. unbind clears those same fields and drops the
 * holder. Binding happens once per holder, and unbind may run only once after it.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class SeriseListAdapter$DeviceViewHolder_ViewBinding<T extends SeriseListAdapter.DeviceViewHolder> implements Unbinder {
    /**
     * The bound holder; a null value marks that unbind has already run.
     */
    protected T target;

    /**
     * Must run on the UI thread; each lookup throws if the layout lacks the id or the view there
     * has another type, so the row layout must contain all thirteen views.
     */
    @UiThread
    public SeriseListAdapter$DeviceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvPushIcon = Utils.findRequiredViewAsType(source, R.id.tv_push_icon, "field 'mTvPushIcon'", ImageView.class);
        target.mTvBorrow = Utils.findRequiredViewAsType(source, R.id.tv_borrow, "field 'mTvBorrow'", TextView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
        target.tvBorrowing = Utils.findRequiredViewAsType(source, R.id.tv_borrowing, "field 'tvBorrowing'", TextView.class);
        target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
        target.mTvPushName = Utils.findRequiredViewAsType(source, R.id.tv_push_name, "field 'mTvPushName'", TextView.class);
        target.mTvSeriseDes = Utils.findRequiredViewAsType(source, R.id.tv_series_des, "field 'mTvSeriseDes'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mTvAlreadyBuy = Utils.findRequiredViewAsType(source, R.id.iv_already_buy, "field 'mTvAlreadyBuy'", ImageView.class);
        target.mTvCostTing = Utils.findRequiredViewAsType(source, R.id.tv_cost_ting, "field 'mTvCostTing'", TextView.class);
        target.mTvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mTvBuyCount'", TextView.class);
        target.mIvSeriseDetial = Utils.findRequiredViewAsType(source, R.id.iv_serise_detail, "field 'mIvSeriseDetial'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and fails here rather than touching a released
        // holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field means the holder no longer references the inflated views once
        // unbound.
        target.mTvPushIcon = null;
        target.mTvBorrow = null;
        target.mIvVip = null;
        target.fl = null;
        target.tvBorrowing = null;
        target.mIvNew = null;
        target.mTvPushName = null;
        target.mTvSeriseDes = null;
        target.mTvTotal = null;
        target.mTvAlreadyBuy = null;
        target.mTvCostTing = null;
        target.mTvBuyCount = null;
        target.mIvSeriseDetial = null;

        // Clearing target last is what makes the check above trip on any later call.
        this.target = null;
    }
}
