/*
 * Binds the listen fragment's layout into its seven view fields and routes clicks on the
 * switch-org text to the fragment's onClick. Each view is found by id through ButterKnife's Utils,
 * which fails on a missing view or wrong type. The switch-org view is stored as well, so unbind
 * can detach its listener before nulling every field and the target.
 */
package com.branevia.heard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.branevia.heard.R;

public class ListenNewFragment_ViewBinding<T extends ListenNewFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the switch-org view only so unbind can clear its click listener.
   */
  private View view2131297824;

  @UiThread
  public ListenNewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.srfl = Utils.findRequiredViewAsType(source, R.id.srfl, "field 'srfl'", SwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and the listener; castView then checks that the view is a
    // TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.tv_switch_org, "field 'tvSwitchOrg' and method 'onClick'");
    target.tvSwitchOrg = Utils.castView(view, R.id.tv_switch_org, "field 'tvSwitchOrg'", TextView.class);
    view2131297824 = view;
    // Debouncing drops rapid repeat taps, so one quick double tap opens only one org dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
    target.wbNoDevice = Utils.findRequiredViewAsType(source, R.id.wb_no_device, "field 'wbNoDevice'", BridgeWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBg = null;
    target.recyclerView = null;
    target.ivEmpty = null;
    target.srfl = null;
    target.tvSwitchOrg = null;
    target.tvDeviceCount = null;
    target.wbNoDevice = null;

    // The listener is detached so the view no longer holds the fragment after unbinding.
    view2131297824.setOnClickListener(null);
    view2131297824 = null;

    this.target = null;
  }
}
