/*
 * Connects OrgInfoActivity's annotated fields and its click handler to the views under a root
 * view, using ButterKnife's helpers. The constructor looks up each id, casts it to the field's
 * type and stores it on the target. For the eight clickable ids it also keeps the view in a
 * private field and installs a DebouncingOnClickListener that forwards to onViewClicked. unbind
 * reverses this by nulling the target's fields, removing those listeners and dropping the target;
 * a second call throws.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.menu.SettingItem;

public class OrgInfoActivity_ViewBinding<T extends OrgInfoActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeat unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's listener; the other View fields serve the same
   * purpose.
   */
  private View siOrgQcView;

  private View siOrgPicView;

  private View siOrgNameView;

  private View siOrgAreaView;

  private View siOrgAddrView;

  private View siOrgPhoneView;

  private View siOrgEmailView;

  private View tvExitOrgView;

  @UiThread
  public OrgInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description text names the
    // field and method in the message. castView then checks that the view has the field's type.
    view = Utils.findRequiredView(source, R.id.si_org_qc, "field 'siOrgQc' and method 'onViewClicked'");
    target.siOrgQc = Utils.castView(view, R.id.si_org_qc, "field 'siOrgQc'", SettingItem.class);
    siOrgQcView = view;
    // DebouncingOnClickListener hands the click to doClick, which passes the same view to
    // onViewClicked so the switch there can read its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_org_pic, "field 'siOrgPic' and method 'onViewClicked'");
    target.siOrgPic = Utils.castView(view, R.id.si_org_pic, "field 'siOrgPic'", SettingItem.class);
    siOrgPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_org_name, "field 'siOrgName' and method 'onViewClicked'");
    target.siOrgName = Utils.castView(view, R.id.si_org_name, "field 'siOrgName'", SettingItem.class);
    siOrgNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_org_area, "field 'siOrgArea' and method 'onViewClicked'");
    target.siOrgArea = Utils.castView(view, R.id.si_org_area, "field 'siOrgArea'", SettingItem.class);
    siOrgAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_org_address, "field 'siOrgAddr' and method 'onViewClicked'");
    target.siOrgAddr = Utils.castView(view, R.id.si_org_address, "field 'siOrgAddr'", SettingItem.class);
    siOrgAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The admin name row has no click binding, so it is found and cast in one call and no view
    // reference is kept.
    target.siOrgAdminName = Utils.findRequiredViewAsType(source, R.id.si_org_admin_name, "field 'siOrgAdminName'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.si_org_admin_phone, "field 'siOrgPhone' and method 'onViewClicked'");
    target.siOrgPhone = Utils.castView(view, R.id.si_org_admin_phone, "field 'siOrgPhone'", SettingItem.class);
    siOrgPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_org_admin_email, "field 'siOrgEmail' and method 'onViewClicked'");
    target.siOrgEmail = Utils.castView(view, R.id.si_org_admin_email, "field 'siOrgEmail'", SettingItem.class);
    siOrgEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The expiry row is bound without a listener; OrgInfoActivity installs its own in initView.
    target.siOrgExpireDate = Utils.findRequiredViewAsType(source, R.id.si_org_expire_date, "field 'siOrgExpireDate'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.tv_exit_org, "field 'mTvExitOrg' and method 'onViewClicked'");
    target.mTvExitOrg = Utils.castView(view, R.id.tv_exit_org, "field 'mTvExitOrg'", TextView.class);
    tvExitOrgView = view;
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
    // Stops a second unbind, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the target's view fields so the activity no longer holds these views after unbinding.
    target.siOrgQc = null;
    target.siOrgPic = null;
    target.siOrgName = null;
    target.siOrgArea = null;
    target.siOrgAddr = null;
    target.siOrgAdminName = null;
    target.siOrgPhone = null;
    target.siOrgEmail = null;
    target.siOrgExpireDate = null;
    target.mTvExitOrg = null;

    // Removes the listeners from the saved views so the views stop referring to this binding and,
    // through it, to the target.
    siOrgQcView.setOnClickListener(null);
    siOrgQcView = null;
    siOrgPicView.setOnClickListener(null);
    siOrgPicView = null;
    siOrgNameView.setOnClickListener(null);
    siOrgNameView = null;
    siOrgAreaView.setOnClickListener(null);
    siOrgAreaView = null;
    siOrgAddrView.setOnClickListener(null);
    siOrgAddrView = null;
    siOrgPhoneView.setOnClickListener(null);
    siOrgPhoneView = null;
    siOrgEmailView.setOnClickListener(null);
    siOrgEmailView = null;
    tvExitOrgView.setOnClickListener(null);
    tvExitOrgView = null;

    // Set last, so the null check at the top of unbind catches any later call.
    this.target = null;
  }
}
