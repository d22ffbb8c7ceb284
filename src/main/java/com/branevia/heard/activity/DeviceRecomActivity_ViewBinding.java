/*
 * Assigns DeviceRecomActivity's mRcRecomList when constructed; unbind drops that reference and the
 * target itself.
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
 * Binds DeviceRecomActivity's list from activity_device_recomlist.
 */
public class DeviceRecomActivity_ViewBinding<T extends DeviceRecomActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceRecomActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field name, when rc_recom_list is absent or is
    // not a RecyclerView.
    target.mRcRecomList = Utils.findRequiredViewAsType(source, R.id.rc_recom_list, "field 'mRcRecomList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcRecomList = null;

    this.target = null;
  }
}
