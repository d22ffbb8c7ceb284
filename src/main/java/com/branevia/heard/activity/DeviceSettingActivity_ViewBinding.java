/*
 * Wires nine rows of the device settings screen to the activity's single onViewClicked handler,
 * and later removes that wiring. The constructor looks up each row in the source view and keeps it
 * in its own field. It then attaches a debouncing listener that passes the clicked view on, so the
 * activity tells the rows apart by view id. unbind may be called once; afterwards the binding
 * holds neither views nor target.
 */
package com.branevia.heard.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public final class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null target is how a second unbind call is detected.
   */
  private DeviceSettingActivity target;

  /**
   * Each clickableViewN field keeps a row only so unbind can detach its listener. Without these
   * fields the rows would keep referencing the activity through their listeners after unbinding.
   */
  private View clickableView1;

  private View clickableView2;

  private View clickableView3;

  private View clickableView4;

  private View clickableView5;

  private View clickableView6;

  private View clickableView7;

  private View clickableView8;

  private View clickableView9;

  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_voice_reports, "method 'onViewClicked'");
    clickableView1 = view;
    // The debouncing base class drops a click that arrives while an earlier click is still
    // pending, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_device, "method 'onViewClicked'");
    clickableView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_silent_reply, "method 'onViewClicked'");
    clickableView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temp_unbind, "method 'onViewClicked'");
    clickableView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sms_record, "method 'onViewClicked'");
    clickableView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_record, "method 'onViewClicked'");
    clickableView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_work_time, "method 'onViewClicked'");
    clickableView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin_family_number, "method 'onViewClicked'");
    clickableView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alarm_clock, "method 'onViewClicked'");
    clickableView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws IllegalStateException, because target is already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Each listener is removed before its field is nulled, since the field is the only handle this
    // class has to the view.
    clickableView1.setOnClickListener(null);
    clickableView1 = null;
    clickableView2.setOnClickListener(null);
    clickableView2 = null;
    clickableView3.setOnClickListener(null);
    clickableView3 = null;
    clickableView4.setOnClickListener(null);
    clickableView4 = null;
    clickableView5.setOnClickListener(null);
    clickableView5 = null;
    clickableView6.setOnClickListener(null);
    clickableView6 = null;
    clickableView7.setOnClickListener(null);
    clickableView7 = null;
    clickableView8.setOnClickListener(null);
    clickableView8 = null;
    clickableView9.setOnClickListener(null);
    clickableView9 = null;

    target = null;
  }
}
