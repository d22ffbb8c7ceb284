/*
 * Finds the required WebView wb_audio_detail in source and assigns it to the target's
 * mWbAudioDetail, so the view must exist in the layout. unbind clears that field and the target. A
 * second unbind throws IllegalStateException.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

/**
 * Binds WebActivity's page view from activity_web.
 */
public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWbAudioDetail = Utils.findRequiredViewAsType(source, R.id.wb_audio_detail, "field 'mWbAudioDetail'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWbAudioDetail = null;

    this.target = null;
  }
}
