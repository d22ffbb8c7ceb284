/*
 * Binds PushTimeActivity's single PlayTimeMenuView field to ptm_time_select on construction and
 * nulls it in unbind, which throws if called a second time.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.PlayTimeMenuView;

public class PushTimeActivity_ViewBinding<T extends PushTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PushTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming mPtmTimeSelect, if the id is missing or is not a PlayTimeMenuView.
    target.mPtmTimeSelect = Utils.findRequiredViewAsType(source, R.id.ptm_time_select, "field 'mPtmTimeSelect'", PlayTimeMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPtmTimeSelect = null;

    this.target = null;
  }
}
