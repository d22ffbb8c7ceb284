/*
 * Generated ButterKnife binding for MenuDialog, created when the dialog calls
 * ButterKnife.bind(this, view). The constructor looks up each view by id under source and writes
 * it into the dialog's package-visible fields. unbind nulls those fields and drops the target, and
 * the target field doubles as a guard against unbinding twice.
 */
package com.branevia.heard.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class MenuDialog_ViewBinding<T extends MenuDialog> implements Unbinder {
  /**
   * Non-null while bound; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MenuDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that message.
    target.mIvMenu1 = Utils.findRequiredViewAsType(source, R.id.iv_menu1, "field 'mIvMenu1'", ImageView.class);
    target.mIvMenu2 = Utils.findRequiredViewAsType(source, R.id.iv_menu2, "field 'mIvMenu2'", ImageView.class);
    target.mIvMenu3 = Utils.findRequiredViewAsType(source, R.id.iv_menu3, "field 'mIvMenu3'", ImageView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mLlMenu1 = Utils.findRequiredViewAsType(source, R.id.ll_menu1, "field 'mLlMenu1'", LinearLayout.class);
    target.mLlMenu2 = Utils.findRequiredViewAsType(source, R.id.ll_menu2, "field 'mLlMenu2'", LinearLayout.class);
    target.mLlMenu3 = Utils.findRequiredViewAsType(source, R.id.ll_menu3, "field 'mLlMenu3'", LinearLayout.class);
    target.mLlCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'mLlCancel'", LinearLayout.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMenu1 = Utils.findRequiredViewAsType(source, R.id.tv_menu1, "field 'mTvMenu1'", TextView.class);
    target.mTvMenu2 = Utils.findRequiredViewAsType(source, R.id.tv_menu2, "field 'mTvMenu2'", TextView.class);
    target.mTvMenu3 = Utils.findRequiredViewAsType(source, R.id.tv_menu3, "field 'mTvMenu3'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvMenu1 = null;
    target.mIvMenu2 = null;
    target.mIvMenu3 = null;
    target.mIvCancel = null;
    target.mLlMenu1 = null;
    target.mLlMenu2 = null;
    target.mLlMenu3 = null;
    target.mLlCancel = null;
    target.mIvTitle = null;
    target.mTvTitle = null;
    target.mTvMenu1 = null;
    target.mTvMenu2 = null;
    target.mTvMenu3 = null;
    target.mTvCancel = null;

    // Cleared last, so that the check above catches later calls.
    this.target = null;
  }
}
