/*
 * Fills OrgInfoSettingActivity's five view fields from the source view, and each lookup throws if
 * its id is missing or of the wrong type. The two rows are looked up once and serve as both typed
 * fields and click targets. The plain references kept here let unbind detach their listeners after
 * the activity's fields are cleared. unbind may run only once.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

/**
 * Binds OrgInfoSettingActivity's views and sends taps on the area row and the logo row to
 * onViewClicked.
 */
public class OrgInfoSettingActivity_ViewBinding<T extends OrgInfoSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mLlArea, because unbind nulls the activity's field before it detaches
   * this listener.
   */
  private View llAreaView;

  private View llOrgIconView;

  @UiThread
  public OrgInfoSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mEtOrgSetting = Utils.findRequiredViewAsType(source, R.id.et_org_setting, "field 'mEtOrgSetting'", EditText.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mIvOrgIcon = Utils.findRequiredViewAsType(source, R.id.iv_org_icon, "field 'mIvOrgIcon'", ImageView.class);
    // One lookup serves both the field and the click binding, so the message names both. castView
    // then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'mLlArea' and method 'onViewClicked'");
    target.mLlArea = Utils.castView(view, R.id.ll_area, "field 'mLlArea'", LinearLayout.class);
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_org_icon, "field 'mLlOrgIcon' and method 'onViewClicked'");
    target.mLlOrgIcon = Utils.castView(view, R.id.ll_org_icon, "field 'mLlOrgIcon'", LinearLayout.class);
    llOrgIconView = view;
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
    // A null target means unbind already ran, so a repeat call throws instead of running on
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtOrgSetting = null;
    target.mLlArea = null;
    target.mTvArea = null;
    target.mLlOrgIcon = null;
    target.mIvOrgIcon = null;

    // Detaching the listeners drops their hold on the activity, which they captured when they were
    // made.
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llOrgIconView.setOnClickListener(null);
    llOrgIconView = null;

    this.target = null;
  }
}
