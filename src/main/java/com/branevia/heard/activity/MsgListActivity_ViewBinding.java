/*
 * Looks up rc_msg_list in the source view and stores it in MsgListActivity's mRcMsgList. unbind
 * clears that field and the target, and throws if it is called a second time.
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
 * Binds MsgListActivity's list of join requests.
 */
public class MsgListActivity_ViewBinding<T extends MsgListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MsgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a RecyclerView, and the message names the field.
    target.mRcMsgList = Utils.findRequiredViewAsType(source, R.id.rc_msg_list, "field 'mRcMsgList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcMsgList = null;

    this.target = null;
  }
}
