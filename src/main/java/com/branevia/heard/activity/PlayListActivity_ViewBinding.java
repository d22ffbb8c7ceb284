/*
 * Looks up rc_play_list in the source view and stores it in PlayListActivity's mRcPopularList.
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
 * Binds PlayListActivity's list from activity_play_list.
 */
public class PlayListActivity_ViewBinding<T extends PlayListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlayListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The id rc_play_list fills the field mRcPopularList. The two names differ, so search by the
    // id when changing the layout.
    target.mRcPopularList = Utils.findRequiredViewAsType(source, R.id.rc_play_list, "field 'mRcPopularList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcPopularList = null;

    this.target = null;
  }
}
