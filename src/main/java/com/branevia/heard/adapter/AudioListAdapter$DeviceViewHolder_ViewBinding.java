/*
 * Binds the ten view fields of an audio-list row holder to views found by id in the row layout,
 * and clears them again on unbind. The constructor fills every field at once. unbind nulls the
 * same fields and drops the target, so the two must run in that order, and a second unbind throws.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class AudioListAdapter$DeviceViewHolder_ViewBinding<T extends AudioListAdapter.DeviceViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public AudioListAdapter$DeviceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another
    // class. The quoted text names the field in that error.
    target.mIvAudioIcon = Utils.findRequiredViewAsType(source, R.id.iv_audio_icon, "field 'mIvAudioIcon'", ImageView.class);
    target.mTvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'mTvAudioName'", TextView.class);
    target.mTvAudioRecomments = Utils.findRequiredViewAsType(source, R.id.tv_audio_recomments, "field 'mTvAudioRecomments'", TextView.class);
    target.mTvPlayTimes = Utils.findRequiredViewAsType(source, R.id.tv_play_times, "field 'mTvPlayTimes'", TextView.class);
    target.mTvAudioLength = Utils.findRequiredViewAsType(source, R.id.tv_audio_length, "field 'mTvAudioLength'", TextView.class);
    target.mIvAudioEdit = Utils.findRequiredViewAsType(source, R.id.iv_audio_edit, "field 'mIvAudioEdit'", ImageView.class);
    target.mIvAudioManage = Utils.findRequiredViewAsType(source, R.id.iv_audio_manage, "field 'mIvAudioManage'", ImageView.class);
    target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCbSelect'", CheckBox.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mPushToAudio = Utils.findRequiredViewAsType(source, R.id.iv_push_to_audio, "field 'mPushToAudio'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call sets target to null below, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the holder from keeping references to the row's views after
    // unbinding.
    target.mIvAudioIcon = null;
    target.mTvAudioName = null;
    target.mTvAudioRecomments = null;
    target.mTvPlayTimes = null;
    target.mTvAudioLength = null;
    target.mIvAudioEdit = null;
    target.mIvAudioManage = null;
    target.mCbSelect = null;
    target.mIvPlay = null;
    target.mPushToAudio = null;

    this.target = null;
  }
}
