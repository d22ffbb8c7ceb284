/*
 * Connects clicks on the create and join rows of a CreateOrJoinActivity layout to its
 * onViewClicked, and removes them again in unbind. Neither row is stored on the activity. The two
 * View fields exist only so unbind can clear their listeners.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class CreateOrJoinActivity_ViewBinding<T extends CreateOrJoinActivity> implements Unbinder {
  protected T target;

  private View llCreateOrgView;

  private View llJoinOrgView;

  @UiThread
  public CreateOrJoinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so a layout without either row
    // fails here rather than on a later tap.
    view = Utils.findRequiredView(source, R.id.ll_create_org, "method 'onViewClicked'");
    llCreateOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_join_org, "method 'onViewClicked'");
    llJoinOrgView = view;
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
    // A second unbind throws, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    llCreateOrgView.setOnClickListener(null);
    llCreateOrgView = null;
    llJoinOrgView.setOnClickListener(null);
    llJoinOrgView = null;

    this.target = null;
  }
}
