/*
 * Binds the home fragment's layout into the fragment's view fields and routes clicks on the search
 * and scan views to the fragment's onViewClicked. The constructor looks up each view by id through
 * ButterKnife's Utils, which fails if a view is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can detach their listeners. unbind must run once, after the views
 * are no longer used; a second call throws.
 */
package com.branevia.heard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View rlSearchView;

  private View imgScanView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.homeTop = Utils.findRequiredViewAsType(source, R.id.home_top_id, "field 'homeTop'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    rlSearchView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick, so
    // onViewClicked is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both clickable views call the same onViewClicked, so the fragment must tell them apart by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.img_scan, "method 'onViewClicked'");
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeTop = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    imgScanView.setOnClickListener(null);
    imgScanView = null;

    // Clearing the target last marks this binding as spent for the check above.
    this.target = null;
  }
}
