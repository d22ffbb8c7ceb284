package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

/**
 * Binds the title bar, list, city-name label and search field of a ChooseRegionActivity from a
 * root view. Clicks on the fl_search view go to target.onViewClicked() through a debouncing
 * listener. unbind() nulls those four fields and removes the listener. A second call throws
 * because target is already null.
 */
public class ChooseRegionActivity_ViewBinding<T extends ChooseRegionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the search view's click listener.
   */
  private View flSearchView;

  @UiThread
  public ChooseRegionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
    // The EditText bound here is the one dispatchKeyEvent reads when Enter is pressed.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    View view;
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
    // Fails fast on a repeated unbind, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.recyclerView = null;
    target.tvCityName = null;
    target.etSearch = null;

    flSearchView.setOnClickListener(null);
    flSearchView = null;

    this.target = null;
  }
}
