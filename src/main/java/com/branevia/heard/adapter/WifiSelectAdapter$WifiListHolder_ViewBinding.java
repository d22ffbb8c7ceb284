/*
 * Connects the SSID text and the check icon of a WifiSelectAdapter.WifiListHolder to views in its
 * item layout, and clears both on unbind. Each lookup is by resource id with a type check. After
 * unbind the holder reference is null, and a second unbind throws IllegalStateException.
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

public class WifiSelectAdapter$WifiListHolder_ViewBinding<T extends WifiSelectAdapter.WifiListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WifiSelectAdapter$WifiListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mIvWifiCheck = Utils.findRequiredViewAsType(source, R.id.iv_wifi_check, "field 'mIvWifiCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWifiName = null;
    target.mIvWifiCheck = null;

    this.target = null;
  }
}
