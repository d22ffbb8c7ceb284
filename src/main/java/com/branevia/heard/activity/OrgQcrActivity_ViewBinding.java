/*
 * Binds OrgQcrActivity's seven view fields to their layout ids in the constructor and nulls them
 * again in unbind, following ButterKnife's Unbinder contract. No click listener is attached here,
 * so unbind has nothing to detach.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class OrgQcrActivity_ViewBinding<T extends OrgQcrActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrgQcrActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.mIvOrgIcon = Utils.findRequiredViewAsType(source, R.id.iv_org_icon, "field 'mIvOrgIcon'", ImageView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mTvOrgAddress = Utils.findRequiredViewAsType(source, R.id.tv_org_address, "field 'mTvOrgAddress'", TextView.class);
    target.etInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etInputPhone'", EditText.class);
    target.mIvQcr = Utils.findRequiredViewAsType(source, R.id.iv_qcr, "field 'mIvQcr'", ImageView.class);
    target.mTvExpiresTips = Utils.findRequiredViewAsType(source, R.id.tv_expires_tips, "field 'mTvExpiresTips'", TextView.class);
    target.mTvQcrTips = Utils.findRequiredViewAsType(source, R.id.tv_qcr_tips, "field 'mTvQcrTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvOrgIcon = null;
    target.mTvOrgName = null;
    target.mTvOrgAddress = null;
    target.etInputPhone = null;
    target.mIvQcr = null;
    target.mTvExpiresTips = null;
    target.mTvQcrTips = null;

    this.target = null;
  }
}
