/*
 * Sets DiscountActivity's mTitleBar and mRecyclerView from the given view and nulls both in
 * unbind; target is held only between those two calls.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

/**
 * Binds DiscountActivity's title bar (title_bar) and
 * list from activity_discount.
 */
public class DiscountActivity_ViewBinding<T extends DiscountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DiscountActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The list's id is recyclerView, in camel case, while the bar's is title_bar. A missing or
    // mistyped view throws, naming its field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding; a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
