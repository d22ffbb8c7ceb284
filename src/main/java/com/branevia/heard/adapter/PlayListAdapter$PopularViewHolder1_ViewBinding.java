/*
 * Links the icon and name fields of PlayListAdapter.PopularViewHolder1 to the views with ids
 * tv_popular_icon and tv_popular_name, and sets them back to null on unbind. If either view is
 * missing or has the wrong type, ButterKnife throws and names the field.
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

public class PlayListAdapter$PopularViewHolder1_ViewBinding<T extends PlayListAdapter.PopularViewHolder1> implements Unbinder {
  protected T target;

  @UiThread
  public PlayListAdapter$PopularViewHolder1_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvPopularIcon = Utils.findRequiredViewAsType(source, R.id.tv_popular_icon, "field 'mTvPopularIcon'", ImageView.class);
    target.mTvPopularName = Utils.findRequiredViewAsType(source, R.id.tv_popular_name, "field 'mTvPopularName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Binding a second time after unbind is not possible: target is null by then, so this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPopularIcon = null;
    target.mTvPopularName = null;

    this.target = null;
  }
}
