/*
 * Wires the payment-confirmation layout into an EnsurePayActivity: the constructor finds each
 * required view under source, stores it in the activity's fields and sends clicks from five views
 * to the activity's onViewClicked. Views that take a click listener are also kept in private
 * fields, so unbind can detach their listeners before it clears the activity's references. unbind
 * works once per instance, because it nulls target and a second call then throws.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

public class EnsurePayActivity_ViewBinding<T extends EnsurePayActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null here as its "already
   * cleared" marker.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this exact view; the other four private View
   * fields below play the same role for their own views.
   */
  private View view2131296920;

  private View view2131297880;

  private View view2131296332;

  private View view2131297015;

  private View view2131296879;

  @UiThread
  public EnsurePayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if no view with this id exists under source or it has the
    // wrong type, and the quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvCostTing = Utils.findRequiredViewAsType(source, R.id.tv_cost_ting, "field 'tvCostTing'", TextView.class);
    // One lookup serves both the typed field and the listener, so the same View instance gets the
    // field assignment and the click handler.
    view = Utils.findRequiredView(source, R.id.ll_ha_pay, "field 'llHaPay' and method 'onViewClicked'");
    target.llHaPay = Utils.castView(view, R.id.ll_ha_pay, "field 'llHaPay'", LinearLayout.class);
    view2131296920 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked, which
    // then has to tell the five views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upto, "field 'tvUpto' and method 'onViewClicked'");
    target.tvUpto = Utils.castView(view, R.id.tv_upto, "field 'tvUpto'", TextView.class);
    view2131297880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRestTingbi = Utils.findRequiredViewAsType(source, R.id.tv_rest_tingbi, "field 'tvRestTingbi'", TextView.class);
    target.ivChooseHaPay = Utils.findRequiredViewAsType(source, R.id.iv_choose_ha_pay, "field 'ivChooseHaPay'", ImageView.class);
    target.ivChooseWechatPay = Utils.findRequiredViewAsType(source, R.id.iv_choose_wechat_pay, "field 'ivChooseWechatPay'", ImageView.class);
    target.ivChooseAlipay = Utils.findRequiredViewAsType(source, R.id.iv_choose_alipay, "field 'ivChooseAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_ensure_pay, "field 'mBtEnsurePay' and method 'onViewClicked'");
    target.mBtEnsurePay = Utils.castView(view, R.id.bt_ensure_pay, "field 'mBtEnsurePay'", Button.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and ll_alipay have no activity field, so the private reference is the only thing
    // that lets unbind reach them.
    view = Utils.findRequiredView(source, R.id.ll_wechat_pay, "method 'onViewClicked'");
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClicked'");
    view2131296879 = view;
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
    // A second unbind call fails here rather than dereferencing fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivHead = null;
    target.tvTitleName = null;
    target.tvCostTing = null;
    target.llHaPay = null;
    target.tvUpto = null;
    target.tvRestTingbi = null;
    target.ivChooseHaPay = null;
    target.ivChooseWechatPay = null;
    target.ivChooseAlipay = null;
    target.mBtEnsurePay = null;

    // Removing the listeners ends the views' hold on the anonymous listeners, which capture
    // target.
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
    view2131297880.setOnClickListener(null);
    view2131297880 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
    view2131296879.setOnClickListener(null);
    view2131296879 = null;

    // Clearing target last makes the guard above reject any later call.
    this.target = null;
  }
}
