/*
 * Connects the views of a SeriseDetailActivity layout to the activity's fields and routes their
 * clicks. The constructor looks up each required view by id in the given root, casts it to the
 * field's type and stores it in the target. For the eleven clickable views it also installs a
 * debouncing listener that forwards to target.onViewClicked, and keeps the view in a private field
 * of this binder. unbind undoes that work: it clears the target's view fields, detaches the
 * listeners from the kept views and drops the target, so it can succeed only once per binding.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.BottomMenu;
import com.branevia.heard.widget.TitleBar;
import com.branevia.heard.widget.scrollview.GrayScaleImageView;
import com.branevia.heard.widget.scrollview.MyScrollView;

public class SeriseDetailActivity_ViewBinding<T extends SeriseDetailActivity> implements Unbinder {
  /**
   * Activity being bound. The constructor sets it and the end of unbind clears it, and unbind uses
   * null here to detect a second call.
   */
  protected T target;

  /**
   * The private View fields below keep each clickable view so that unbind can remove its listener;
   * the target itself gets no field for the last five of them.
   */
  private View mTvPlayAllView;

  private View mTvSelectAllView;

  private View mIvPlayAllView;

  private View mLlChanelDetailView;

  private View mLlResListenView;

  private View mTvBuyView;

  private View mFlVipView;

  private View mLlAuditionsView;

  /**
   * Holds the btn_favorite view; mClickView2 and mClickView3 hold iv_return and tv_transmit_btn,
   * assigned in that order in the constructor.
   */
  private View mClickView1;

  private View mClickView2;

  private View mClickView3;

  @UiThread
  public SeriseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for views that
    // only need a field and no click handling.
    target.mRlTopImg = Utils.findRequiredViewAsType(source, R.id.rl_top_img, "field 'mRlTopImg'", RelativeLayout.class);
    target.mLlMultiChoose = Utils.findRequiredViewAsType(source, R.id.ll_multi_choose, "field 'mLlMultiChoose'", LinearLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mIvSeriseImg = Utils.findRequiredViewAsType(source, R.id.iv_serise_img, "field 'mIvSeriseImg'", GrayScaleImageView.class);
    target.mRcSeriseAudioList = Utils.findRequiredViewAsType(source, R.id.rc_serise_audio_list, "field 'mRcSeriseAudioList'", RecyclerView.class);
    target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    // Clickable views are first looked up as plain Views, so that one reference can be cast into
    // the target field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_play_all, "field 'mTvPlayAll' and method 'onViewClicked'");
    target.mTvPlayAll = Utils.castView(view, R.id.tv_play_all, "field 'mTvPlayAll'", TextView.class);
    mTvPlayAllView = view;
    // The library's DebouncingOnClickListener drops a click that arrives before an earlier click
    // has been re-enabled on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this one handler, and the activity tells them apart by the
        // View passed in, which is the clicked view itself.
        target.onViewClicked(p0);
      }
    });
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottomMenu'", BottomMenu.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onViewClicked'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    mTvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play_all, "field 'mIvPlayAll' and method 'onViewClicked'");
    target.mIvPlayAll = Utils.castView(view, R.id.iv_play_all, "field 'mIvPlayAll'", ImageView.class);
    mIvPlayAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", MyScrollView.class);
    target.mLlRes = Utils.findRequiredViewAsType(source, R.id.ll_res, "field 'mLlRes'", LinearLayout.class);
    target.mLlTable = Utils.findRequiredViewAsType(source, R.id.ll_table, "field 'mLlTable'", LinearLayout.class);
    target.mRlWebView = Utils.findRequiredViewAsType(source, R.id.rl_web_view, "field 'mRlWebView'", RelativeLayout.class);
    target.mWebViewDetail = Utils.findRequiredViewAsType(source, R.id.detail_web, "field 'mWebViewDetail'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_channel_detail, "field 'mLlChanelDetail' and method 'onViewClicked'");
    target.mLlChanelDetail = Utils.castView(view, R.id.ll_channel_detail, "field 'mLlChanelDetail'", LinearLayout.class);
    mLlChanelDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvChannelDetail = Utils.findRequiredViewAsType(source, R.id.tv_channel_detail, "field 'mTvChannelDetail'", TextView.class);
    // mViewChannelDetail and mViewResListen stay plain View fields, so no cast is done for them.
    target.mViewChannelDetail = Utils.findRequiredView(source, R.id.view_channel_detail, "field 'mViewChannelDetail'");
    view = Utils.findRequiredView(source, R.id.ll_res_listen, "field 'mLlResListen' and method 'onViewClicked'");
    target.mLlResListen = Utils.castView(view, R.id.ll_res_listen, "field 'mLlResListen'", LinearLayout.class);
    mLlResListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvResListen = Utils.findRequiredViewAsType(source, R.id.tv_res_listen, "field 'mTvResListen'", TextView.class);
    target.mViewResListen = Utils.findRequiredView(source, R.id.view_res_listen, "field 'mViewResListen'");
    target.tvBorrow = Utils.findRequiredViewAsType(source, R.id.tv_borrow, "field 'tvBorrow'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvCollectionCount = Utils.findRequiredViewAsType(source, R.id.tv_collection_count, "field 'tvCollectionCount'", TextView.class);
    target.tvAlreadyOver = Utils.findRequiredViewAsType(source, R.id.tv_already_over, "field 'tvAlreadyOver'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    mTvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVipFreeTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_free_tip, "field 'tvVipFreeTip'", TextView.class);
    target.mLlBuyView = Utils.findRequiredViewAsType(source, R.id.ll_buy_view, "field 'mLlBuyView'", LinearLayout.class);
    target.mTvAlreadyBuy = Utils.findRequiredViewAsType(source, R.id.tv_already_buy, "field 'mTvAlreadyBuy'", TextView.class);
    target.mTvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'mTvReturn'", TextView.class);
    target.tvFamilyTip = Utils.findRequiredViewAsType(source, R.id.tv_family_tip, "field 'tvFamilyTip'", TextView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.ivBuy = Utils.findRequiredViewAsType(source, R.id.iv_buy, "field 'ivBuy'", ImageView.class);
    // From here on the views only get click handling. The target has no field for them, so the
    // binder's private field is the only reference kept here.
    view = Utils.findRequiredView(source, R.id.fl_vip, "method 'onViewClicked'");
    mFlVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auditions, "method 'onViewClicked'");
    mLlAuditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite, "method 'onViewClicked'");
    mClickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
    mClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transmit_btn, "method 'onViewClicked'");
    mClickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The annotation requires subclasses that override this to call super; if they don't, the
   * listeners and fields set up in the constructor stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is checked through a local copy, so a second unbind fails with
    // IllegalStateException before any field is written.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the target's references are cleared here; the views themselves and the layout stay as
    // they are.
    target.mRlTopImg = null;
    target.mLlMultiChoose = null;
    target.mLlTop = null;
    target.mIvSeriseImg = null;
    target.mRcSeriseAudioList = null;
    target.mCbSelectAll = null;
    target.mTvPlayAll = null;
    target.bottomMenu = null;
    target.mTitleBar = null;
    target.mTvSelectAll = null;
    target.mContainer = null;
    target.mIvPlayAll = null;
    target.mSvContent = null;
    target.mLlRes = null;
    target.mLlTable = null;
    target.mRlWebView = null;
    target.mWebViewDetail = null;
    target.mLlChanelDetail = null;
    target.mTvChannelDetail = null;
    target.mViewChannelDetail = null;
    target.mLlResListen = null;
    target.mTvResListen = null;
    target.mViewResListen = null;
    target.tvBorrow = null;
    target.tvInfo = null;
    target.tvCollectionCount = null;
    target.tvAlreadyOver = null;
    target.tvBuyCount = null;
    target.tvBuy = null;
    target.tvVipFreeTip = null;
    target.mLlBuyView = null;
    target.mTvAlreadyBuy = null;
    target.mTvReturn = null;
    target.tvFamilyTip = null;
    target.mTvTitleName = null;
    target.ivBuy = null;

    // Each listener is detached before its reference is dropped. The anonymous listener captures
    // target, so a view that outlives the binding would otherwise keep the activity reachable.
    mTvPlayAllView.setOnClickListener(null);
    mTvPlayAllView = null;
    mTvSelectAllView.setOnClickListener(null);
    mTvSelectAllView = null;
    mIvPlayAllView.setOnClickListener(null);
    mIvPlayAllView = null;
    mLlChanelDetailView.setOnClickListener(null);
    mLlChanelDetailView = null;
    mLlResListenView.setOnClickListener(null);
    mLlResListenView = null;
    mTvBuyView.setOnClickListener(null);
    mTvBuyView = null;
    mFlVipView.setOnClickListener(null);
    mFlVipView = null;
    mLlAuditionsView.setOnClickListener(null);
    mLlAuditionsView = null;
    mClickView1.setOnClickListener(null);
    mClickView1 = null;
    mClickView2.setOnClickListener(null);
    mClickView2 = null;
    mClickView3.setOnClickListener(null);
    mClickView3 = null;

    // Clearing target comes last and marks the binding as spent, which is what the check at the
    // top relies on.
    this.target = null;
  }
}
