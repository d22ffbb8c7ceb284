/*
 * Connects the six view fields of OrgListAdapter.OrgListViewHolder to the views in a row by id,
 * and clears them again. The constructor looks each view up under the given root view.
 * findRequiredViewAsType throws if an id is missing or has the wrong type, and the quoted field
 * name appears in that error. unbind nulls every field and then the target. A second unbind call
 * therefore throws instead of silently doing nothing.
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

/**
 * T must be the holder type, because the fields are written directly on it.
 */
public class OrgListAdapter$OrgListViewHolder_ViewBinding<T extends OrgListAdapter.OrgListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrgListAdapter$OrgListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvOrgIcon = Utils.findRequiredViewAsType(source, R.id.iv_org_icon, "field 'mIvOrgIcon'", ImageView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mTvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mTvMemberNum'", TextView.class);
    target.mIvSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'mIvSelectIcon'", ImageView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvOrgIcon = null;
    target.mTvOrgName = null;
    target.mTvMemberNum = null;
    target.mIvSelectIcon = null;
    target.mLlContent = null;
    target.mTvDelete = null;

    this.target = null;
  }
}
