/*
 * Binds the views of a ClassifyListAdapter.DeviceViewHolder: the constructor looks up each
 * required view in the row by id and assigns it to the matching holder field, and unbind clears
 * every field and the stored target. Each lookup names its field, so a missing or wrongly typed
 * view fails with a message pointing at that field. After the first unbind target is null, so a
 * second call throws IllegalStateException.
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

public class ClassifyListAdapter$DeviceViewHolder_ViewBinding<T extends ClassifyListAdapter.DeviceViewHolder> implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is what the repeated-call check
   * tests.
   */
  protected T target;

  @UiThread
  public ClassifyListAdapter$DeviceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class; the string only labels that error.
    target.mTvPushIcon = Utils.findRequiredViewAsType(source, R.id.tv_push_icon, "field 'mTvPushIcon'", ImageView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mIvNew'", ImageView.class);
    target.mTvPushName = Utils.findRequiredViewAsType(source, R.id.tv_push_name, "field 'mTvPushName'", TextView.class);
    target.mTvBorrow = Utils.findRequiredViewAsType(source, R.id.tv_borrow, "field 'mTvBorrow'", TextView.class);
    target.mTvSeriseDes = Utils.findRequiredViewAsType(source, R.id.tv_serise_des, "field 'mTvSeriseDes'", TextView.class);
    target.tvBorrowing = Utils.findRequiredViewAsType(source, R.id.tv_borrowing, "field 'tvBorrowing'", TextView.class);
    target.mTvSeriseCount = Utils.findRequiredViewAsType(source, R.id.tv_serise_count, "field 'mTvSeriseCount'", TextView.class);
    target.mIvSeriseDetial = Utils.findRequiredViewAsType(source, R.id.iv_serise_detial, "field 'mIvSeriseDetial'", ImageView.class);
    target.mTvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mTvBuyCount'", TextView.class);
    // The field named mTvAlreadyBuy is bound to iv_already_buy and typed ImageView, matching its
    // declaration in the holder.
    target.mTvAlreadyBuy = Utils.findRequiredViewAsType(source, R.id.iv_already_buy, "field 'mTvAlreadyBuy'", ImageView.class);
    target.mTvCostTing = Utils.findRequiredViewAsType(source, R.id.tv_cost_ting, "field 'mTvCostTing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding the same holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the holder's references to the row's views.
    target.mTvPushIcon = null;
    target.fl = null;
    target.mIvVip = null;
    target.mIvNew = null;
    target.mTvPushName = null;
    target.mTvBorrow = null;
    target.mTvSeriseDes = null;
    target.tvBorrowing = null;
    target.mTvSeriseCount = null;
    target.mIvSeriseDetial = null;
    target.mTvBuyCount = null;
    target.mTvAlreadyBuy = null;
    target.mTvCostTing = null;

    // Resetting target makes a later unbind hit the check above.
    this.target = null;
  }
}
