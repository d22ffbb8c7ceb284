/*
 * Binds the icon, title, more-icon and date views of a MsgNotifyAdapter.MsgNotifyViewHolder, and
 * clears them again in unbind. The holder is kept as target until unbind, which nulls the four
 * fields and may run only once.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class MsgNotifyAdapter$MsgNotifyViewHolder_ViewBinding<T extends MsgNotifyAdapter.MsgNotifyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MsgNotifyAdapter$MsgNotifyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent from source or its view has another type;
    // the quoted field name appears in that error.
    target.mIvNotifyIcon = Utils.findRequiredViewAsType(source, R.id.iv_notify_icon, "field 'mIvNotifyIcon'", ImageView.class);
    target.mTvMsgName = Utils.findRequiredViewAsType(source, R.id.tv_msg_name, "field 'mTvMsgName'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mTvMsgDate = Utils.findRequiredViewAsType(source, R.id.tv_msg_date, "field 'mTvMsgDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvNotifyIcon = null;
    target.mTvMsgName = null;
    target.mIvMore = null;
    target.mTvMsgDate = null;

    this.target = null;
  }
}
