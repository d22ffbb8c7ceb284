/*
 * Wires OrgManageActivity's layout to its view fields and click handling, following ButterKnife's
 * Unbinder contract. The constructor looks up each id in the source view and assigns thirteen
 * typed fields on the target. It attaches a debouncing listener to seven views, and all seven
 * forward to the target's single onViewClicked(View), which receives the clicked view. Those seven
 * views are also kept in this object's own fields, so unbind can still reach them after it has
 * nulled the target's fields. unbind must run at most once after construction, and a second call
 * throws.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class OrgManageActivity_ViewBinding<T extends OrgManageActivity> implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and nulled at the end of unbind, and that
   * null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these View fields holds one clickable view so unbind can detach its listener. Only
   * tv_total_member and img_school are also exposed as fields on the target.
   */
  private View tvTotalMemberView;

  private View imgSchoolView;

  private View siAddMemberView;

  private View siAuditMsgView;

  private View tvAddOrgView;

  private View imgBackView;

  private View tvOrgChangeView;

  @UiThread
  public OrgManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if an id is missing from source, or the view has another type,
    // ButterKnife throws an exception whose message uses the quoted description. A layout change
    // therefore fails here rather than later with a null field.
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLlContainer'", LinearLayout.class);
    target.mRcOrgList = Utils.findRequiredViewAsType(source, R.id.rc_org_list, "field 'mRcOrgList'", RecyclerView.class);
    target.mImgTopBac = Utils.findRequiredViewAsType(source, R.id.img_top_bac, "field 'mImgTopBac'", ImageView.class);
    // The lookup and the cast are split because the same View both fills mTvTotalMember and
    // receives a click listener.
    view = Utils.findRequiredView(source, R.id.tv_total_member, "field 'mTvTotalMember' and method 'onViewClicked'");
    target.mTvTotalMember = Utils.castView(view, R.id.tv_total_member, "field 'mTvTotalMember'", TextView.class);
    tvTotalMemberView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIdTlTabs = Utils.findRequiredViewAsType(source, R.id.id_tl_tabs, "field 'mIdTlTabs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_school, "field 'mImgSchool' and method 'onViewClicked'");
    target.mImgSchool = Utils.castView(view, R.id.img_school, "field 'mImgSchool'", ImageView.class);
    imgSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTvSchool'", TextView.class);
    target.mRlTopicBac = Utils.findRequiredViewAsType(source, R.id.rl_topic_bac, "field 'mRlTopicBac'", RelativeLayout.class);
    target.mOrgManager = Utils.findRequiredViewAsType(source, R.id.org_manager, "field 'mOrgManager'", TextView.class);
    target.mTvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'mTvMember'", TextView.class);
    target.mExpired = Utils.findRequiredViewAsType(source, R.id.ll_school_manage_expired, "field 'mExpired'", LinearLayout.class);
    target.mExpiredInfo = Utils.findRequiredViewAsType(source, R.id.tv_school_manage_expire_info, "field 'mExpiredInfo'", TextView.class);
    target.mExpiredBtn = Utils.findRequiredViewAsType(source, R.id.tv_school_manage_expire_detail, "field 'mExpiredBtn'", TextView.class);
    // Views bound only for a click, like si_add_member, get no target field; the local field is
    // their only reference here.
    view = Utils.findRequiredView(source, R.id.si_add_member, "method 'onViewClicked'");
    siAddMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_audit_msg, "method 'onViewClicked'");
    siAuditMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_org, "method 'onViewClicked'");
    tvAddOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_org_change, "method 'onViewClicked'");
    tvOrgChangeView = view;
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
    // A second unbind, or one after target was cleared, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the activity from keeping these views alive after its
    // layout is gone.
    target.mLlContainer = null;
    target.mRcOrgList = null;
    target.mImgTopBac = null;
    target.mTvTotalMember = null;
    target.mIdTlTabs = null;
    target.mImgSchool = null;
    target.mTvSchool = null;
    target.mRlTopicBac = null;
    target.mOrgManager = null;
    target.mTvMember = null;
    target.mExpired = null;
    target.mExpiredInfo = null;
    target.mExpiredBtn = null;

    // Listeners are removed because each one captures target; left on the views, they would keep
    // the activity reachable through the view tree.
    tvTotalMemberView.setOnClickListener(null);
    tvTotalMemberView = null;
    imgSchoolView.setOnClickListener(null);
    imgSchoolView = null;
    siAddMemberView.setOnClickListener(null);
    siAddMemberView = null;
    siAuditMsgView.setOnClickListener(null);
    siAuditMsgView = null;
    tvAddOrgView.setOnClickListener(null);
    tvAddOrgView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOrgChangeView.setOnClickListener(null);
    tvOrgChangeView = null;

    // Cleared last so that the null check at the top catches a repeated call.
    this.target = null;
  }
}
