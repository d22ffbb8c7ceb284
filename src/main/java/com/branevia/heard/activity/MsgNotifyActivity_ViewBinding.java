/*
 * Looks up rc_notify_list in the source view and stores it in MsgNotifyActivity's mRcNotifyList.
 * unbind clears the field and the target, and throws on a second call.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

/**
 * Binds MsgNotifyActivity's list from activity_msg_notify.
 */
public class MsgNotifyActivity_ViewBinding<T extends MsgNotifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MsgNotifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, and the message names the field.
    target.mRcNotifyList = Utils.findRequiredViewAsType(source, R.id.rc_notify_list, "field 'mRcNotifyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcNotifyList = null;

    this.target = null;
  }
}
