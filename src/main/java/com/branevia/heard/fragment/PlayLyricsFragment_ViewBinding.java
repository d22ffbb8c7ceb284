/*
 * Binds the lyric fragment's single LyricView field from its layout and clears it again in unbind,
 * which throws if called a second time.
 */
package com.branevia.heard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.LyricView;

public class PlayLyricsFragment_ViewBinding<T extends PlayLyricsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PlayLyricsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLyricView = Utils.findRequiredViewAsType(source, R.id.lv_play_lyrics, "field 'mLyricView'", LyricView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLyricView = null;

    this.target = null;
  }
}
