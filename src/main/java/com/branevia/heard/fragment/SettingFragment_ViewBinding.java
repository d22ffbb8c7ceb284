/*
 * Wires a SettingFragment's views. The constructor looks up each required child of the source view
 * by id and casts it into the matching target field. It also attaches debounced click listeners
 * that send clicks on five views to target.onViewClicked. Those five clickable views are also kept
 * in this object's own fields, so unbind can later null every target field, detach those listeners
 * and drop the target. The constructor must run first; unbind then works once, and a second call
 * throws.
 */
package com.branevia.heard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.FlowLayout;
import com.branevia.heard.widget.menu.SettingGroup;
import com.branevia.heard.widget.menu.SettingItem;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared to null by unbind; null marks the binding as already
   * released.
   */
  protected T target;

  /**
   * These five fields hold the views that got click listeners, so unbind can remove those
   * listeners; every other view is reached only through target fields.
   */
  private View view2131297187;

  private View view2131297381;

  private View view2131297722;

  private View view2131297796;

  private View view2131296399;

  /**
   * source must contain every id looked up here. Utils.findRequiredView and findRequiredViewAsType
   * throw IllegalStateException naming the quoted field or method when an id is missing, so a
   * layout lacking any of them fails at bind time rather than later.
   */
  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused scratch variable for views that need a click listener, with or without a field.
    View view;
    target.mllTags = Utils.findRequiredViewAsType(source, R.id.ll_setting_tags, "field 'mllTags'", LinearLayout.class);
    target.mLlAdminItems = Utils.findRequiredViewAsType(source, R.id.ll_admin_items, "field 'mLlAdminItems'", LinearLayout.class);
    target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // A clickable view is found untyped first, then cast into the field, then kept in a view field
    // before the listener is set, so unbind detaches the listener from this same instance.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mRlUserInfo' and method 'onViewClicked'");
    target.mRlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'mRlUserInfo'", RelativeLayout.class);
    view2131297187 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onViewClicked once. All five sources share one handler, which
    // must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mExpired = Utils.findRequiredViewAsType(source, R.id.ll_school_expired, "field 'mExpired'", LinearLayout.class);
    target.mExpiredInfo = Utils.findRequiredViewAsType(source, R.id.tv_school_expire_info, "field 'mExpiredInfo'", TextView.class);
    target.mExpiredBtn = Utils.findRequiredViewAsType(source, R.id.tv_school_expire_detail, "field 'mExpiredBtn'", TextView.class);
    target.mFlFilterName = Utils.findRequiredViewAsType(source, R.id.fl_filter_name, "field 'mFlFilterName'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_set_topic, "field 'mTvSetTopic' and method 'onViewClicked'");
    target.mTvSetTopic = Utils.castView(view, R.id.tv_set_topic, "field 'mTvSetTopic'", TextView.class);
    view2131297796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlNoTopic = Utils.findRequiredViewAsType(source, R.id.ll_no_topic, "field 'mLlNoTopic'", LinearLayout.class);
    target.siOrgChange = Utils.findRequiredViewAsType(source, R.id.si_org_change, "field 'siOrgChange'", SettingItem.class);
    target.siCreateFamily = Utils.findRequiredViewAsType(source, R.id.si_create_family, "field 'siCreateFamily'", SettingItem.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.mSgBuy = Utils.findRequiredViewAsType(source, R.id.sg_buy, "field 'mSgBuy'", SettingGroup.class);
    target.mSiVIP = Utils.findRequiredViewAsType(source, R.id.si_vip, "field 'mSiVIP'", SettingItem.class);
    target.mSiNewVip = Utils.findRequiredViewAsType(source, R.id.si_new_vip, "field 'mSiNewVip'", SettingItem.class);
    target.mSiWallet = Utils.findRequiredViewAsType(source, R.id.si_wallet, "field 'mSiWallet'", SettingItem.class);
    target.mSiBuyRecord = Utils.findRequiredViewAsType(source, R.id.si_buy_record, "field 'mSiBuyRecord'", SettingItem.class);
    target.mSiMyScore = Utils.findRequiredViewAsType(source, R.id.si_my_score, "field 'mSiMyScore'", SettingItem.class);
    target.mSiScoreExchange = Utils.findRequiredViewAsType(source, R.id.si_score_exchange, "field 'mSiScoreExchange'", SettingItem.class);
    target.siQrCode = Utils.findRequiredViewAsType(source, R.id.si_qr_code, "field 'siQrCode'", SettingItem.class);
    target.siBuyCenter = Utils.findRequiredViewAsType(source, R.id.si_buy_center, "field 'siBuyCenter'", SettingItem.class);
    target.mSgSchool = Utils.findRequiredViewAsType(source, R.id.sg_school, "field 'mSgSchool'", SettingGroup.class);
    view = Utils.findRequiredView(source, R.id.si_template_switch, "field 'mSiTemplateSwitch' and method 'onViewClicked'");
    target.mSiTemplateSwitch = Utils.castView(view, R.id.si_template_switch, "field 'mSiTemplateSwitch'", SettingItem.class);
    view2131297381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSiOrgManager = Utils.findRequiredViewAsType(source, R.id.si_org_manager, "field 'mSiOrgManager'", SettingItem.class);
    target.mSiOrgInfo = Utils.findRequiredViewAsType(source, R.id.si_org_info, "field 'mSiOrgInfo'", SettingItem.class);
    target.mSgNotify = Utils.findRequiredViewAsType(source, R.id.sg_notify, "field 'mSgNotify'", SettingGroup.class);
    target.mSiNotify = Utils.findRequiredViewAsType(source, R.id.si_notify, "field 'mSiNotify'", SettingItem.class);
    target.mSgSetting = Utils.findRequiredViewAsType(source, R.id.sg_setting, "field 'mSgSetting'", SettingGroup.class);
    target.mSiSetting = Utils.findRequiredViewAsType(source, R.id.si_setting, "field 'mSiSetting'", SettingItem.class);
    target.mSgApp = Utils.findRequiredViewAsType(source, R.id.sg_app, "field 'mSgApp'", SettingGroup.class);
    target.mSiHelpCenter = Utils.findRequiredViewAsType(source, R.id.si_help_center, "field 'mSiHelpCenter'", SettingItem.class);
    target.mSiReflect = Utils.findRequiredViewAsType(source, R.id.si_reflect, "field 'mSiReflect'", SettingItem.class);
    target.mSiAbout = Utils.findRequiredViewAsType(source, R.id.si_about, "field 'mSiAbout'", SettingItem.class);
    target.mSiCall = Utils.findRequiredViewAsType(source, R.id.si_call, "field 'mSiCall'", SettingItem.class);
    // tv_quit and btn_set_topic get only a listener and no target field, so the fragment reaches
    // them only through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onViewClicked'");
    view2131297722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_topic, "method 'onViewClicked'");
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mllTags = null;
    target.mLlAdminItems = null;
    target.mIvUserIcon = null;
    target.mTvOrgName = null;
    target.mTvName = null;
    target.mRlUserInfo = null;
    target.mExpired = null;
    target.mExpiredInfo = null;
    target.mExpiredBtn = null;
    target.mFlFilterName = null;
    target.mTvSetTopic = null;
    target.mLlNoTopic = null;
    target.siOrgChange = null;
    target.siCreateFamily = null;
    target.ivVip = null;
    target.mSgBuy = null;
    target.mSiVIP = null;
    target.mSiNewVip = null;
    target.mSiWallet = null;
    target.mSiBuyRecord = null;
    target.mSiMyScore = null;
    target.mSiScoreExchange = null;
    target.siQrCode = null;
    target.siBuyCenter = null;
    target.mSgSchool = null;
    target.mSiTemplateSwitch = null;
    target.mSiOrgManager = null;
    target.mSiOrgInfo = null;
    target.mSgNotify = null;
    target.mSiNotify = null;
    target.mSgSetting = null;
    target.mSiSetting = null;
    target.mSgApp = null;
    target.mSiHelpCenter = null;
    target.mSiReflect = null;
    target.mSiAbout = null;
    target.mSiCall = null;

    // Listeners are cleared before the view fields are nulled. Each anonymous listener captures
    // target, so leaving them on live views would keep the fragment reachable.
    view2131297187.setOnClickListener(null);
    view2131297187 = null;
    view2131297796.setOnClickListener(null);
    view2131297796 = null;
    view2131297381.setOnClickListener(null);
    view2131297381 = null;
    view2131297722.setOnClickListener(null);
    view2131297722 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;

    // Cleared last because the nulling above goes through the local copy; after this, a further
    // unbind call throws.
    this.target = null;
  }
}
