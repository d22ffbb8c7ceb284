/*
 * Connects MoveMemberActivity to its layout. The constructor looks up the member list and bottom
 * bar by id and stores them in the activity's fields. It also attaches debouncing listeners to the
 * move and remove buttons, so a burst of taps reaches onViewClicked once. unbind undoes each of
 * these steps and works only once per binding.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

/**
 * Binds MoveMemberActivity's member list and bottom bar, and sends taps on the bar's move and
 * remove buttons to onViewClicked.
 */
public class MoveMemberActivity_ViewBinding<T extends MoveMemberActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listener, since the activity keeps no field for this
   * button.
   */
  private View tvMoveMemberView;

  private View tvRemoveMemberView;

  @UiThread
  public MoveMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mRcMemberList = Utils.findRequiredViewAsType(source, R.id.rc_member_list, "field 'mRcMemberList'", RecyclerView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // This lookup is required: if the layout lacks tv_move_member, findRequiredView throws, and
    // its message names the onViewClicked binding.
    view = Utils.findRequiredView(source, R.id.tv_move_member, "method 'onViewClicked'");
    tvMoveMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_member, "method 'onViewClicked'");
    tvRemoveMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag. It is null after the first unbind, so a second call fails
    // here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcMemberList = null;
    target.mLlBottom = null;

    // Each anonymous listener captured the activity, so it is removed before the view reference is
    // dropped.
    tvMoveMemberView.setOnClickListener(null);
    tvMoveMemberView = null;
    tvRemoveMemberView.setOnClickListener(null);
    tvRemoveMemberView = null;

    this.target = null;
  }
}
