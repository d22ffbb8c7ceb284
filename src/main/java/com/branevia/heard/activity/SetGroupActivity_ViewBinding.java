/*
 * Assigns rc_set_group, found under the given root view, to the activity's RecyclerView field on
 * construction, and sets it back to null on unbind.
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
 * Binds SetGroupActivity's list from activity_set_group.
 */
public class SetGroupActivity_ViewBinding<T extends SetGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcSetGroup = Utils.findRequiredViewAsType(source, R.id.rc_set_group, "field 'mRcSetGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcSetGroup = null;

    this.target = null;
  }
}
