/*
 * Sets DevicePlayListActivity's mRcDeviceList from the view on construction and nulls it in
 * unbind, after which the binding holds no target.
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
 * Binds DevicePlayListActivity's list from activity_device_playlist.
 */
public class DevicePlayListActivity_ViewBinding<T extends DevicePlayListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DevicePlayListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming mRcDeviceList, if rc_device_list is missing or isn't a RecyclerView.
    target.mRcDeviceList = Utils.findRequiredViewAsType(source, R.id.rc_device_list, "field 'mRcDeviceList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcDeviceList = null;

    this.target = null;
  }
}
