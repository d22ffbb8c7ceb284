/*
 * Connects DeviceAddActivity's two row fields to their views and sends clicks on both rows to
 * onViewClicked. It keeps each view so that unbind can detach its listener. findRequiredView fails
 * as soon as either id is absent from the bound layout. DebouncingOnClickListener drops a second
 * click that arrives before the first has been handled.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class DeviceAddActivity_ViewBinding<T extends DeviceAddActivity> implements Unbinder {
  @UiThread
  public DeviceAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_device_school, "field 'mLlDeviceSchool' and method 'onViewClicked'");
    target.mLlDeviceSchool = Utils.castView(view, R.id.ll_device_school, "field 'mLlDeviceSchool'", LinearLayout.class);
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_family, "field 'mLlDeviceFamily' and method 'onViewClicked'");
    target.mLlDeviceFamily = Utils.castView(view, R.id.ll_device_family, "field 'mLlDeviceFamily'", LinearLayout.class);
    familyView = view;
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
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlDeviceSchool = null;
    target.mLlDeviceFamily = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    schoolView.setOnClickListener(null);
    schoolView = null;
    familyView.setOnClickListener(null);
    familyView = null;

    this.target = null;
  }

  /**
   * Null after unbind; this is the marker that the bindings are cleared.
   */
  protected T target;

  private View schoolView;

  private View familyView;
}
