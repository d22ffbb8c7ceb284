/*
 * Binds the eight views of an AiPushingViewHolder from its item view onto the holder's fields, and
 * unbind sets them back to null. No listeners are attached here, so unbinding only clears fields.
 * A second unbind throws.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

/**
 * T lets the same binding serve the holder type and any subclass of it; target is held until
 * unbind.
 */
public class AiPushingAdapter$AiPushingViewHolder_ViewBinding<T extends AiPushingAdapter.AiPushingViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AiPushingAdapter$AiPushingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name appears only in that message.
    target.mTvPushIcon = Utils.findRequiredViewAsType(source, R.id.tv_push_icon, "field 'mTvPushIcon'", ImageView.class);
    target.mTvPushName = Utils.findRequiredViewAsType(source, R.id.tv_push_name, "field 'mTvPushName'", TextView.class);
    target.mTvTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'mTvTimeLabel'", TextView.class);
    target.mTvPushLength = Utils.findRequiredViewAsType(source, R.id.tv_push_length, "field 'mTvPushLength'", TextView.class);
    target.mTvPushDate = Utils.findRequiredViewAsType(source, R.id.tv_push_date, "field 'mTvPushDate'", TextView.class);
    target.mTvPushTime = Utils.findRequiredViewAsType(source, R.id.tv_push_time, "field 'mTvPushTime'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'mRlDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPushIcon = null;
    target.mTvPushName = null;
    target.mTvTimeLabel = null;
    target.mTvPushLength = null;
    target.mTvPushDate = null;
    target.mTvPushTime = null;
    target.mLlContent = null;
    target.mRlDelete = null;

    // Dropping the reference lets the holder be collected and makes later unbind calls fail fast.
    this.target = null;
  }
}
