/*
 * Wires the password-reset layout into a ForgatePWActivity: it fills nine view fields and sends
 * clicks from the phone field, the reset button and the resend label to onViewClicked. Those three
 * clickable views are also kept privately so unbind can detach their listeners. unbind nulls every
 * field and then target, so it can run only once.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class ForgatePWActivity_ViewBinding<T extends ForgatePWActivity> implements Unbinder {
  /**
   * Non-null until unbind, which relies on null here to detect a repeated call.
   */
  protected T target;

  /**
   * Held only so unbind can clear this view's listener, and the next two fields do the same for
   * the other clickable views.
   */
  private View view2131296556;

  private View view2131296395;

  private View view2131297771;

  @UiThread
  public ForgatePWActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The phone EditText gets a click listener as well as a field, so taps on it also reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'onViewClicked'");
    target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtVilidateCode = Utils.findRequiredViewAsType(source, R.id.et_vilidate_code, "field 'mEtVilidateCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_pw, "field 'mBtnResetPw' and method 'onViewClicked'");
    target.mBtnResetPw = Utils.castView(view, R.id.btn_reset_pw, "field 'mBtnResetPw'", Button.class);
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resend_message, "field 'mTvResendMessage' and method 'onViewClicked'");
    target.mTvResendMessage = Utils.castView(view, R.id.tv_resend_message, "field 'mTvResendMessage'", TextView.class);
    view2131297771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and typed directly; a missing or mistyped view
    // throws with the quoted field name.
    target.mIvPhoneVlidatcode = Utils.findRequiredViewAsType(source, R.id.iv_phone_vlidatcode, "field 'mIvPhoneVlidatcode'", ImageView.class);
    target.mIvPhonePw = Utils.findRequiredViewAsType(source, R.id.iv_phone_pw, "field 'mIvPhonePw'", ImageView.class);
    target.mIvPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_phone_icon, "field 'mIvPhoneIcon'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind before it touches fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mEtVilidateCode = null;
    target.mEtPassword = null;
    target.mBtnResetPw = null;
    target.mTvResendMessage = null;
    target.mIvPhoneVlidatcode = null;
    target.mIvPhonePw = null;
    target.mIvPhoneIcon = null;
    target.mContainer = null;

    // Detaching the listeners releases the anonymous listeners that capture target.
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131297771.setOnClickListener(null);
    view2131297771 = null;

    // Nulling target last arms the guard for any later call.
    this.target = null;
  }
}
