/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout from the inflated view, and clears them
 * on unbind.
 */
package com.branevia.heard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class AudioListFragment_ViewBinding<T extends AudioListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AudioListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.mRcAudioList = Utils.findRequiredViewAsType(source, R.id.rc_audio_list, "field 'mRcAudioList'", RecyclerView.class);
    target.mSplRefresh = Utils.findRequiredViewAsType(source, R.id.spl_refresh, "field 'mSplRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared below after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcAudioList = null;
    target.mSplRefresh = null;

    this.target = null;
  }
}
