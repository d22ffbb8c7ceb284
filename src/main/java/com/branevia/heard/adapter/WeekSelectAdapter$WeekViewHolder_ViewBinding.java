/*
 * Connects the weekday name text and the select icon of a WeekSelectAdapter.WeekViewHolder to
 * views in its item layout, and clears both on unbind. Each lookup is by resource id with a type
 * check. After unbind the holder reference is null, and calling unbind again throws
 * IllegalStateException.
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

public class WeekSelectAdapter$WeekViewHolder_ViewBinding<T extends WeekSelectAdapter.WeekViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WeekSelectAdapter$WeekViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvWeekdayName = Utils.findRequiredViewAsType(source, R.id.tv_weekday_name, "field 'mTvWeekdayName'", TextView.class);
    target.mIvSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'mIvSelectIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWeekdayName = null;
    target.mIvSelectIcon = null;

    this.target = null;
  }
}
