/*
 * Looks up the setting rows of a CommonActivity layout, stores the two rows the activity reads as
 * fields, and sends clicks on all six rows to the activity's onViewClicked. The constructor must
 * run after the content view exists, because every lookup is required and fails when an id is
 * missing. unbind undoes the wiring once: it clears the activity fields and each row's listener,
 * and a second call throws.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.menu.SettingItem;

public class CommonActivity_ViewBinding<T extends CommonActivity> implements Unbinder {
  /**
   * Activity whose fields and click handler are bound here. unbind sets it to null, and that null
   * is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the View fields below hold their rows only so unbind can remove the click
   * listeners later.
   */
  private View siSetPlayNetView;

  private View siClearCacheView;

  private View siBluetoothView;

  private View siChangePasswordView;

  private View siAirKissView;

  private View siChooseCityView;

  @UiThread
  public CommonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. castView then checks that the row
    // is a SettingItem before it is stored in the activity field.
    target.siSetPlayNet = Utils.castView(view = Utils.findRequiredView(source, R.id.si_set_play_net, "field 'siSetPlayNet' and method 'onViewClicked'"), R.id.si_set_play_net, "field 'siSetPlayNet'", SettingItem.class);
    siSetPlayNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.siCacheSize = Utils.castView(view = Utils.findRequiredView(source, R.id.si_clear_cache, "field 'siCacheSize' and method 'onViewClicked'"), R.id.si_clear_cache, "field 'siCacheSize'", SettingItem.class);
    siClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // From here on the rows get only a click listener and no activity field, so the activity tells
    // them apart by the id of the clicked view.
    view = Utils.findRequiredView(source, R.id.si_bluetooth, "method 'onViewClicked'");
    siBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.si_change_password, "method 'onViewClicked'");
    siChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.si_air_kiss, "method 'onViewClicked'");
    siAirKissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.si_choose_city, "method 'onViewClicked'");
    siChooseCityView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity fields are nulled first so the activity no longer refers to rows of a layout
    // that is being torn down.
    target.siSetPlayNet = null;
    target.siCacheSize = null;

    siSetPlayNetView.setOnClickListener(null);
    siSetPlayNetView = null;
    siClearCacheView.setOnClickListener(null);
    siClearCacheView = null;
    siBluetoothView.setOnClickListener(null);
    siBluetoothView = null;
    siChangePasswordView.setOnClickListener(null);
    siChangePasswordView = null;
    siAirKissView.setOnClickListener(null);
    siAirKissView = null;
    siChooseCityView.setOnClickListener(null);
    siChooseCityView = null;

    this.target = null;
  }
}
