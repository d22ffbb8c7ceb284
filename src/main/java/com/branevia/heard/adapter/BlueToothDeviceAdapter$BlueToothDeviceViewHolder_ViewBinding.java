/*
 * Binds the name text, state icon and SwitchView of a Bluetooth-device row holder by id, and
 * clears them on unbind. Each binding instance can be unbound only once.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.SwitchView;

public class BlueToothDeviceAdapter$BlueToothDeviceViewHolder_ViewBinding<T extends BlueToothDeviceAdapter.BlueToothDeviceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BlueToothDeviceAdapter$BlueToothDeviceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mIvSelectState = Utils.findRequiredViewAsType(source, R.id.iv_select_state, "field 'mIvSelectState'", ImageView.class);
    // The switch is a custom SwitchView, so the lookup checks for that class and fails at once on
    // a mismatch.
    target.mSvItem = Utils.findRequiredViewAsType(source, R.id.sv_item, "field 'mSvItem'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDeviceName = null;
    target.mIvSelectState = null;
    target.mSvItem = null;

    this.target = null;
  }
}
