/*
 * Connects AudioPlayActivity's fields to the views of activity_audio_play and sends clicks on
 * twelve views to its onViewClicked. Each clickable view is kept in a field named view plus a
 * number, so that unbind can take its listener off again. Views bound only for clicks have no
 * field in the activity. The constructor needs a source view holding every id. unbind, allowed
 * once, clears both the activity's fields and the listeners, so the activity no longer holds the
 * views and the views no longer hold the activity.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Binds the player views of activity_audio_play and routes the twelve clickable views to
 * onViewClicked through debouncing listeners, which unbind() detaches again.
 */
public class AudioPlayActivity_ViewBinding<T extends AudioPlayActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * One field per clickable view, set in the constructor and kept until unbind removes its
   * listener.
   */
  private View view2131297959;

  private View view2131297961;

  private View view2131297935;

  private View view2131297975;

  private View view2131297939;

  private View view2131297976;

  private View view2131297977;

  private View view2131297978;

  private View view2131297979;

  private View view2131297980;

  private View view2131297981;

  private View view2131297982;

  /**
   * target is final because every listener below captures it.
   */
  @UiThread
  public AudioPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the message names the field and the method,
    // so the failing binding can be found.
    view = Utils.findRequiredView(source, R.id.iv_play_mode, "field 'mIvPlayMode' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it.
    target.mIvPlayMode = Utils.castView(view, R.id.iv_play_mode, "field 'mIvPlayMode'", ImageView.class);
    view2131297959 = view;
    // ButterKnife's debouncing listener lets one click through and ignores further clicks on any
    // debounced view until the main thread has run its re-enable post, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve views share onViewClicked, which receives the clicked view itself.
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are looked up and type-checked in one call.
    target.mTvPlayMode = Utils.findRequiredViewAsType(source, R.id.tv_play_mode, "field 'mTvPlayMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_audio_play, "field 'mIvAudioPlay' and method 'onViewClicked'");
    target.mIvAudioPlay = Utils.castView(view, R.id.iv_audio_play, "field 'mIvAudioPlay'", ImageView.class);
    view2131297961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPlayStatus = Utils.findRequiredViewAsType(source, R.id.tv_play_status, "field 'mTvPlayStatus'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.show_seekBar, "field 'mSeekBar'", IndicatorSeekBar.class);
    target.mIvPlayImg = Utils.findRequiredViewAsType(source, R.id.iv_play_img, "field 'mIvPlayImg'", ImageView.class);
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.mTvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'mTvAudioName'", TextView.class);
    target.mIvSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'mIvSmall'", ImageView.class);
    target.flWatchChannel = Utils.findRequiredViewAsType(source, R.id.fl_watch_channel, "field 'flWatchChannel'", FrameLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.tvSmallTitle = Utils.findRequiredViewAsType(source, R.id.tv_small_title, "field 'tvSmallTitle'", TextView.class);
    target.tvSmallPlayTimes = Utils.findRequiredViewAsType(source, R.id.tv_small_play_times, "field 'tvSmallPlayTimes'", TextView.class);
    target.mTvCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'mTvCommentsNum'", TextView.class);
    // ll_collection is both a field and a click target, like iv_play_mode and iv_audio_play.
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'mLlCollection' and method 'onViewClicked'");
    target.mLlCollection = Utils.castView(view, R.id.ll_collection, "field 'mLlCollection'", LinearLayout.class);
    view2131297935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOntime = Utils.findRequiredViewAsType(source, R.id.tv_ontime, "field 'mTvOntime'", TextView.class);
    // From here on, views are bound for clicks only, and the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onViewClicked'");
    view2131297975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_push, "method 'onViewClicked'");
    view2131297939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_previous, "method 'onViewClicked'");
    view2131297976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_summary, "method 'onViewClicked'");
    view2131297977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next, "method 'onViewClicked'");
    view2131297978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ontime, "method 'onViewClicked'");
    view2131297979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back and fl_share also go to onViewClicked, like every other clickable view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "method 'onViewClicked'");
    view2131297981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play_list, "method 'onViewClicked'");
    view2131297982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Allowed once; afterwards the activity's view fields are null. Subclasses that override it must
   * call this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be collected even while the activity lives on.
    target.mIvPlayMode = null;
    target.mTvPlayMode = null;
    target.mIvAudioPlay = null;
    target.mTvPlayStatus = null;
    target.mSeekBar = null;
    target.mIvPlayImg = null;
    target.mTvPlayTime = null;
    target.mTvTotalTime = null;
    target.mTvAudioName = null;
    target.mIvSmall = null;
    target.flWatchChannel = null;
    target.cardView = null;
    target.tvSmallTitle = null;
    target.tvSmallPlayTimes = null;
    target.mTvCommentsNum = null;
    target.mLlCollection = null;
    target.mTvOntime = null;

    // Removing each listener drops the views' reference to the activity, which they held through
    // the captured target.
    view2131297959.setOnClickListener(null);
    view2131297959 = null;
    view2131297961.setOnClickListener(null);
    view2131297961 = null;
    view2131297935.setOnClickListener(null);
    view2131297935 = null;
    view2131297975.setOnClickListener(null);
    view2131297975 = null;
    view2131297939.setOnClickListener(null);
    view2131297939 = null;
    view2131297976.setOnClickListener(null);
    view2131297976 = null;
    view2131297977.setOnClickListener(null);
    view2131297977 = null;
    view2131297978.setOnClickListener(null);
    view2131297978 = null;
    view2131297979.setOnClickListener(null);
    view2131297979 = null;
    view2131297980.setOnClickListener(null);
    view2131297980 = null;
    view2131297981.setOnClickListener(null);
    view2131297981 = null;
    view2131297982.setOnClickListener(null);
    view2131297982 = null;

    // Cleared last, so a second call fails at the check above.
    this.target = null;
  }
}
