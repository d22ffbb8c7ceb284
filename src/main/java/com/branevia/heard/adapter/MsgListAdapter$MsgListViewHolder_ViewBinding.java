/*
 * Binds the six TextViews of a MsgListAdapter.MsgListViewHolder from its row view and clears them
 * again. The constructor fills the holder's fields and keeps the holder as target. unbind nulls
 * those fields and drops the target, so it may run only once per binding.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class MsgListAdapter$MsgListViewHolder_ViewBinding<T extends MsgListAdapter.MsgListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MsgListAdapter$MsgListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's findRequiredViewAsType, which fails if the id is absent from
    // source or the view is not a TextView; the quoted field name goes into that error message.
    target.mTvMsgName = Utils.findRequiredViewAsType(source, R.id.tv_msg_name, "field 'mTvMsgName'", TextView.class);
    target.mTvMsgDate = Utils.findRequiredViewAsType(source, R.id.tv_msg_date, "field 'mTvMsgDate'", TextView.class);
    target.mTvMsgPhone = Utils.findRequiredViewAsType(source, R.id.tv_msg_phone, "field 'mTvMsgPhone'", TextView.class);
    target.mTvMsgMessage = Utils.findRequiredViewAsType(source, R.id.tv_msg_message, "field 'mTvMsgMessage'", TextView.class);
    target.mTvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'mTvPass'", TextView.class);
    target.mTvIgnore = Utils.findRequiredViewAsType(source, R.id.tv_ignore, "field 'mTvIgnore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMsgName = null;
    target.mTvMsgDate = null;
    target.mTvMsgPhone = null;
    target.mTvMsgMessage = null;
    target.mTvPass = null;
    target.mTvIgnore = null;

    // Clearing the reference releases the holder and lets the check above detect a repeated
    // unbind.
    this.target = null;
  }
}
