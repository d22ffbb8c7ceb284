/*
 * Connects a member row holder to its five views: the constructor finds each view in source by id,
 * checks its type and stores it in the holder, and unbind clears every field and then its own
 * target.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class MemberListAdapter$MemberListViewHolder_ViewBinding<T extends MemberListAdapter.MemberListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MemberListAdapter$MemberListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field description, which names the holder field in the exception thrown
    // when the id is missing or the view has another type.
    target.mIvSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'mIvSelectIcon'", ImageView.class);
    target.mTvMemberIcon = Utils.findRequiredViewAsType(source, R.id.tv_member_icon, "field 'mTvMemberIcon'", ImageView.class);
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
    target.mTvMemberRole = Utils.findRequiredViewAsType(source, R.id.tv_member_role, "field 'mTvMemberRole'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvSelectIcon = null;
    target.mTvMemberIcon = null;
    target.mTvMemberName = null;
    target.mTvMemberRole = null;
    target.mIvMore = null;

    this.target = null;
  }
}
