/*
 * Connects the registration layout to RegistActivity. The constructor looks up each view by id,
 * assigns the typed ones to the activity's fields, and gives four views debounced click listeners.
 * Three of these listeners pass the clicked view to onViewClicked(View), while the terms link
 * calls the no-argument onViewClicked(). The clickable views are kept in private fields so unbind
 * can remove their listeners after it nulls the activity fields; unbind throws if it is called a
 * second time.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  /**
   * Becomes null once unbind has run, which the repeated-call check relies on.
   */
  protected T target;

  /**
   * Held only so unbind can detach this view's listener; the next three fields serve the same
   * purpose.
   */
  private View tvResendMessageView;

  private View btnRegistView;

  private View tvToLoginView;

  private View userTermsView;

  @UiThread
  public RegistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws with the quoted field name if the layout lacks the id or the view is not an EditText,
    // so the activity never receives a null field here.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    View view;
    // One lookup feeds both the TextView field and the click listener; the register button below
    // follows the same pattern.
    view = Utils.findRequiredView(source, R.id.tv_resend_message, "field 'mTvResendMessage' and method 'onViewClicked'");
    target.mTvResendMessage = Utils.castView(view, R.id.tv_resend_message, "field 'mTvResendMessage'", TextView.class);
    tvResendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtVilidateCode = Utils.findRequiredViewAsType(source, R.id.et_vilidate_code, "field 'mEtVilidateCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_regist, "field 'mBtnRegist' and method 'onViewClicked'");
    target.mBtnRegist = Utils.castView(view, R.id.btn_regist, "field 'mBtnRegist'", Button.class);
    btnRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_phone_icon, "field 'mIvPhoneIcon'", ImageView.class);
    target.mIvPhoneVlidatcode = Utils.findRequiredViewAsType(source, R.id.iv_phone_vlidatcode, "field 'mIvPhoneVlidatcode'", ImageView.class);
    target.mIvPhonePw = Utils.findRequiredViewAsType(source, R.id.iv_phone_pw, "field 'mIvPhonePw'", ImageView.class);
    // tv_to_login and term_user get only a listener and no activity field.
    view = Utils.findRequiredView(source, R.id.tv_to_login, "method 'onViewClicked'");
    tvToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.term_user, "method 'onViewClicked'");
    userTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, so the clicked view is not passed on and the AntiShake
        // check in onViewClicked(View) does not apply.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mTvResendMessage = null;
    target.mEtVilidateCode = null;
    target.mEtPassword = null;
    target.mBtnRegist = null;
    target.mIvPhoneIcon = null;
    target.mIvPhoneVlidatcode = null;
    target.mIvPhonePw = null;

    // Listeners are removed so no click reaches the activity after unbinding; every saved view is
    // set here once the constructor has completed.
    tvResendMessageView.setOnClickListener(null);
    tvResendMessageView = null;
    btnRegistView.setOnClickListener(null);
    btnRegistView = null;
    tvToLoginView.setOnClickListener(null);
    tvToLoginView = null;
    userTermsView.setOnClickListener(null);
    userTermsView = null;

    this.target = null;
  }
}
