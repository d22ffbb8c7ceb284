/*
 * Wires the push-to-audio screen's views into its activity and removes that wiring again. The
 * constructor looks up each required view under the given root by id and stores it in the matching
 * activity field. It also attaches debounced click listeners that forward to the activity's
 * onViewClicked or onPlayModeClicked. The four views that get listeners are also kept in private
 * fields here, so unbind can detach those listeners after it clears every activity field. The
 * constructor must run before the activity uses any bound field, and unbind may be called only
 * once.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.NetTipView;
import com.branevia.heard.widget.TitleBar;
import com.branevia.heard.widget.scrollview.StickyScrollView;
import com.branevia.heard.widget.speaker.PlayModeChooseView;
import com.branevia.heard.widget.speaker.PlayTimeChooseView;
import com.branevia.heard.widget.speaker.PlayVolumChooseView;
import com.branevia.heard.widget.speaker.SpeakerSelectView;

public class PushToAudioActivity_ViewBinding<T extends PushToAudioActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on this view; the three view fields
   * below serve the same purpose.
   */
  private View rbPushImmeView;

  private View rbPushTimingView;

  private View rlPlayTimeLongView;

  private View llChoosePlayTimesView;

  @UiThread
  public PushToAudioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an exception naming the quoted field if the layout
    // lacks the id or the view has another type, so a layout change fails here rather than later
    // as a null field.
    target.resRecycler = Utils.findRequiredViewAsType(source, R.id.rv_added_res, "field 'resRecycler'", RecyclerView.class);
    target.playOrderChooser = Utils.findRequiredViewAsType(source, R.id.pmcv_play_order, "field 'playOrderChooser'", PlayModeChooseView.class);
    target.tvPlayTimes = Utils.findRequiredViewAsType(source, R.id.tv_play_times, "field 'tvPlayTimes'", TextView.class);
    target.rgPush = Utils.findRequiredViewAsType(source, R.id.rg_push_audio_to_speaker, "field 'rgPush'", RadioGroup.class);
    // Scratch reference, reused for every view that gets a listener, whether or not it is also
    // stored in a field.
    View view;
    // The view is fetched untyped first, so one lookup serves both the field cast below and the
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rb_push_audio_imme, "field 'rbPushImme' and method 'onViewClicked'");
    target.rbPushImme = Utils.castView(view, R.id.rb_push_audio_imme, "field 'rbPushImme'", RadioButton.class);
    rbPushImmeView = view;
    // Both push radio buttons route to the same onViewClicked, which must tell them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_push_audio_timing, "field 'rbPushTiming' and method 'onViewClicked'");
    target.rbPushTiming = Utils.castView(view, R.id.rb_push_audio_timing, "field 'rbPushTiming'", RadioButton.class);
    rbPushTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlreadyAdded = Utils.findRequiredViewAsType(source, R.id.tv_already_added, "field 'tvAlreadyAdded'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickyScrollView.class);
    target.tvPlayTimeLong = Utils.findRequiredViewAsType(source, R.id.tv_play_time_long, "field 'tvPlayTimeLong'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llRes = Utils.findRequiredViewAsType(source, R.id.ll_res, "field 'llRes'", LinearLayout.class);
    target.speakerSelector = Utils.findRequiredViewAsType(source, R.id.speaker_selector, "field 'speakerSelector'", SpeakerSelectView.class);
    target.playTimeChooser = Utils.findRequiredViewAsType(source, R.id.play_time_chooser, "field 'playTimeChooser'", PlayTimeChooseView.class);
    target.playVolumeView = Utils.findRequiredViewAsType(source, R.id.play_volume_view, "field 'playVolumeView'", PlayVolumChooseView.class);
    target.netTipView = Utils.findRequiredViewAsType(source, R.id.netTip, "field 'netTipView'", NetTipView.class);
    // This view gets only a listener and no activity field; it and ll_choose_play_times share
    // onPlayModeClicked.
    view = Utils.findRequiredView(source, R.id.rl_play_time_long, "method 'onPlayModeClicked'");
    rlPlayTimeLongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayModeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_play_times, "method 'onPlayModeClicked'");
    llChoosePlayTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayModeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below act on one reference.
    T target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity fields drops the activity's references into the view tree.
    target.resRecycler = null;
    target.playOrderChooser = null;
    target.tvPlayTimes = null;
    target.rgPush = null;
    target.rbPushImme = null;
    target.rbPushTiming = null;
    target.tvAlreadyAdded = null;
    target.mTitleBar = null;
    target.scrollView = null;
    target.tvPlayTimeLong = null;
    target.llTop = null;
    target.llContent = null;
    target.llRes = null;
    target.speakerSelector = null;
    target.playTimeChooser = null;
    target.playVolumeView = null;
    target.netTipView = null;

    // Listeners are removed before the saved views are nulled, so no later click reaches the
    // activity; each saved field is non-null here once the constructor has completed.
    rbPushImmeView.setOnClickListener(null);
    rbPushImmeView = null;
    rbPushTimingView.setOnClickListener(null);
    rbPushTimingView = null;
    rlPlayTimeLongView.setOnClickListener(null);
    rlPlayTimeLongView = null;
    llChoosePlayTimesView.setOnClickListener(null);
    llChoosePlayTimesView = null;

    // Cleared last; its null value marks this binding as spent for the check above.
    this.target = null;
  }
}
