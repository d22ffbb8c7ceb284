/*
 * Wires the eight view fields of a UserOrgListAdapter.OrgListViewHolder to views inside its item
 * layout, and clears them again on unbind. The constructor looks up each view by resource id in
 * the given source view and casts it to the field's type. unbind nulls every field and then drops
 * the holder reference, so calling it a second time fails.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class UserOrgListAdapter$OrgListViewHolder_ViewBinding<T extends UserOrgListAdapter.OrgListViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled in. It becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public UserOrgListAdapter$OrgListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes Utils throw with the
    // quoted field name in the message.
    target.mIvOrgIcon = Utils.findRequiredViewAsType(source, R.id.iv_org_icon, "field 'mIvOrgIcon'", ImageView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mTvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mTvMemberNum'", TextView.class);
    target.mIvSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'mIvSelectIcon'", ImageView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mIvDefaultCheck = Utils.findRequiredViewAsType(source, R.id.iv_default_check, "field 'mIvDefaultCheck'", ImageView.class);
    target.mTvDefaultTips = Utils.findRequiredViewAsType(source, R.id.tv_default_tips, "field 'mTvDefaultTips'", TextView.class);
    target.mTvCurrentOrg = Utils.findRequiredViewAsType(source, R.id.tv_current_org, "field 'mTvCurrentOrg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvOrgIcon = null;
    target.mTvOrgName = null;
    target.mTvMemberNum = null;
    target.mIvSelectIcon = null;
    target.mLlContent = null;
    target.mIvDefaultCheck = null;
    target.mTvDefaultTips = null;
    target.mTvCurrentOrg = null;

    this.target = null;
  }
}
