/*
 * Binds ChangeOrgActivity's views. The constructor stores the org RecyclerView and routes taps on
 * the create and join entries to onViewClicked through a debouncing listener. unbind detaches both
 * listeners and clears the field and the target.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class ChangeOrgActivity_ViewBinding<T extends ChangeOrgActivity> implements Unbinder {
  protected T target;

  private View view2131296911;

  private View view2131296927;

  @UiThread
  public ChangeOrgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRcOrgList = Utils.findRequiredViewAsType(source, R.id.rc_org_list, "field 'mRcOrgList'", RecyclerView.class);
    // These two views are looked up only to attach the click listener; no activity field holds
    // them.
    view = Utils.findRequiredView(source, R.id.ll_create_org, "method 'onViewClicked'");
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_join_org, "method 'onViewClicked'");
    view2131296927 = view;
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
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcOrgList = null;

    // Both listeners are removed so the views stop referring to the activity.
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;

    this.target = null;
  }
}
