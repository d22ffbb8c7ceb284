/*
 * Connects a nav row holder to its views: the constructor finds the icon and name views in source
 * by id, checks their types and stores them in the holder, and unbind clears those fields and its
 * own target.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class IndexNavAdapter$NavViewHolder_ViewBinding<T extends IndexNavAdapter.NavViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IndexNavAdapter$NavViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvNavIcon = Utils.findRequiredViewAsType(source, R.id.tv_nav_icon, "field 'mTvNavIcon'", ImageView.class);
    target.mTvNavName = Utils.findRequiredViewAsType(source, R.id.tv_nav_name, "field 'mTvNavName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNavIcon = null;
    target.mTvNavName = null;

    this.target = null;
  }
}
