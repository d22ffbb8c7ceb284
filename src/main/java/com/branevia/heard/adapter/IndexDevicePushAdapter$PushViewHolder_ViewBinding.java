/*
 * Connects the fields of IndexDevicePushAdapter.PushViewHolder to the views of an inflated
 * item_audio_push row, and clears them again in unbind. ButterKnife.bind in the holder's
 * constructor finds this class by the holder's binary name plus _ViewBinding and calls the
 * constructor. unbind may run only once.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class IndexDevicePushAdapter$PushViewHolder_ViewBinding<T extends IndexDevicePushAdapter.PushViewHolder> implements Unbinder {
  /**
   * This is the holder being bound. unbind sets it to null, which is how a second unbind is
   * detected and rejected.
   */
  protected T target;

  @UiThread
  public IndexDevicePushAdapter$PushViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in the message if the id is missing from
    // source or the view has another class, so the layout and the field types must agree.
    target.mTvPushIcon = Utils.findRequiredViewAsType(source, R.id.tv_push_icon, "field 'mTvPushIcon'", ImageView.class);
    target.mTvPushName = Utils.findRequiredViewAsType(source, R.id.tv_push_name, "field 'mTvPushName'", TextView.class);
    target.mTvPushLength = Utils.findRequiredViewAsType(source, R.id.tv_push_length, "field 'mTvPushLength'", TextView.class);
    target.mTvPushNum = Utils.findRequiredViewAsType(source, R.id.tv_push_num, "field 'mTvPushNum'", TextView.class);
    // mTvPlayTime is bound to the tv_push_describ id.
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_push_describ, "field 'mTvPlayTime'", TextView.class);
    target.mIvResMore = Utils.findRequiredViewAsType(source, R.id.iv_device_res_more_menu, "field 'mIvResMore'", ImageView.class);
    target.mFlPlay = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'mFlPlay'", FrameLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mPushToAudio = Utils.findRequiredViewAsType(source, R.id.iv_push_to_audio, "field 'mPushToAudio'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping each reference means the holder no longer keeps the row's views reachable.
    target.mTvPushIcon = null;
    target.mTvPushName = null;
    target.mTvPushLength = null;
    target.mTvPushNum = null;
    target.mTvPlayTime = null;
    target.mIvResMore = null;
    target.mFlPlay = null;
    target.mIvHead = null;
    target.mPushToAudio = null;

    this.target = null;
  }
}
