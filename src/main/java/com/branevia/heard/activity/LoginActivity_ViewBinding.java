/*
 * Connects LoginActivity's view fields to the layout and routes clicks on four views to its
 * onViewClicked. The constructor finds each view by id, assigns it to the target's field and keeps
 * the clickable views in private fields. unbind later clears the target's fields and removes the
 * listeners through those same references, and it may run only once.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, which uses the null to detect a second call.
   */
  protected T target;

  /**
   * Holds the tv_forgetpw view so unbind can remove its listener; the next three fields do the
   * same for btn_login, tv_regist and bt_wechat_login.
   */
  private View view2131297609;

  private View view2131296365;

  private View view2131297754;

  private View view2131296344;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the view is absent, and the quoted text names the field or
    // method in the error message.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // btn_login is both a field and a click target, so it is found once, cast to Button and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view2131296365 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onViewClicked's own AntiShake
    // check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_phone_icon, "field 'mIvPhoneIcon'", ImageView.class);
    target.mIvPwIcon = Utils.findRequiredViewAsType(source, R.id.iv_pw_icon, "field 'mIvPwIcon'", ImageView.class);
    target.mIvheader = Utils.findRequiredViewAsType(source, R.id.iv_header_login, "field 'mIvheader'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_forgetpw, "method 'onViewClicked'");
    view2131297609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist, "method 'onViewClicked'");
    view2131297754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wechat_login, "method 'onViewClicked'");
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mEtPassword = null;
    target.mBtnLogin = null;
    target.mIvPhoneIcon = null;
    target.mIvPwIcon = null;
    target.mIvheader = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the activity.
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131297609.setOnClickListener(null);
    view2131297609 = null;
    view2131297754.setOnClickListener(null);
    view2131297754 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;

    this.target = null;
  }
}
