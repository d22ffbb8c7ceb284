/*
 * Binds the title bar, list, country label, location text and location icon of a
 * ChooseCityActivity from a root view. Clicks on the fl_search view go to target.onViewClicked()
 * through a debouncing listener. unbind() nulls those five fields and removes the listener. A
 * second call throws because target has already been cleared.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

public class ChooseCityActivity_ViewBinding<T extends ChooseCityActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can remove the click listener from the search view.
   */
  private View flSearchView;

  @UiThread
  public ChooseCityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    View view;
    // findRequiredView throws if fl_search is not in the layout, naming the onViewClicked method
    // in the message.
    view = Utils.findRequiredView(source, R.id.fl_search, "method 'onViewClicked'");
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first, so a repeated unbind fails without touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.recyclerView = null;
    target.tvCountry = null;
    target.tvLocation = null;
    target.ivLocation = null;

    // The listener is detached before the reference is dropped. Afterwards the view no longer
    // calls back into the activity.
    flSearchView.setOnClickListener(null);
    flSearchView = null;

    this.target = null;
  }
}
