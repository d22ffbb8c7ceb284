/*
 * Binds SeriseListActivity's list: the constructor looks up rc_serise_list under the given view
 * and assigns it to the activity, failing with a message naming mRcSeriseList if the view is
 * missing or of the wrong type, and unbind clears it.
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
 * Binds SeriseListActivity's list from activity_serise_list.
 */
public class SeriseListActivity_ViewBinding<T extends SeriseListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SeriseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcSeriseList = Utils.findRequiredViewAsType(source, R.id.rc_serise_list, "field 'mRcSeriseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcSeriseList = null;

    this.target = null;
  }
}
