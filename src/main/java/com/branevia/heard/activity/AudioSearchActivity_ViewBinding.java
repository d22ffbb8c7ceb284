/*
 * ButterKnife binder for AudioSearchActivity: the constructor looks up each annotated view by id
 * and assigns it to the matching activity field, and Utils reports an error naming the field if a
 * view is missing or has the wrong type. Two views, the title-bar back image and the search icon,
 * get debouncing click listeners that both forward to onViewClicked. Those two views are kept in
 * fields so unbind can detach their listeners. unbind clears every field it set and may be called
 * only once.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AudioSearchActivity_ViewBinding<T extends AudioSearchActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set on this view.
   */
  private View view2131296682;

  private View view2131296819;

  @UiThread
  public AudioSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtSerach = Utils.findRequiredViewAsType(source, R.id.et_serach, "field 'mEtSerach'", EditText.class);
    target.mTagFlow = Utils.findRequiredViewAsType(source, R.id.tag_flow, "field 'mTagFlow'", TagFlowLayout.class);
    target.mRcDefaultData = Utils.findRequiredViewAsType(source, R.id.rc_default_data, "field 'mRcDefaultData'", RecyclerView.class);
    target.mRcAudioList = Utils.findRequiredViewAsType(source, R.id.rc_audio_list, "field 'mRcAudioList'", RecyclerView.class);
    target.mLlHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'mLlHotSearch'", LinearLayout.class);
    target.mLlSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'mLlSearchResult'", LinearLayout.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    target.mTvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'mTvSearchCount'", TextView.class);
    // Looked up as a plain view first because it needs both a field and a click listener; castView
    // then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.img_title_bar_left, "field 'mImgTitleBarLeft' and method 'onViewClicked'");
    target.mImgTitleBarLeft = Utils.castView(view, R.id.img_title_bar_left, "field 'mImgTitleBarLeft'", ImageView.class);
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRcSeriesList = Utils.findRequiredViewAsType(source, R.id.rc_series_list, "field 'mRcSeriesList'", RecyclerView.class);
    target.mTvSearchSeriesCount = Utils.findRequiredViewAsType(source, R.id.tv_search_series_count, "field 'mTvSearchSeriesCount'", TextView.class);
    // This view gets a click handler but no field, so no type cast is needed.
    view = Utils.findRequiredView(source, R.id.iv_search_org, "method 'onViewClicked'");
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSerach = null;
    target.mTagFlow = null;
    target.mRcDefaultData = null;
    target.mRcAudioList = null;
    target.mLlHotSearch = null;
    target.mLlSearchResult = null;
    target.mRlSearch = null;
    target.mTvSearchCount = null;
    target.mImgTitleBarLeft = null;
    target.mRcSeriesList = null;
    target.mTvSearchSeriesCount = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;

    this.target = null;
  }
}
