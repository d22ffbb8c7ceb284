/*
 * Looks up MainActivity's mVpMainContent, bottomPlayView and mMenuBottom in the source view when
 * built and assigns them to the activity's fields. unbind nulls all three and forgets the
 * activity.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.BottomPlayView;
import com.branevia.heard.widget.bottomnavigation.MainMenuBottom;

/**
 * Binds MainActivity's page pager, the bottom player bar and the bottom menu from activity_main.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming its field, if the id is missing or the view is of another type,
    // so the layout must hold all three views.
    target.mVpMainContent = Utils.findRequiredViewAsType(source, R.id.vp_main_content, "field 'mVpMainContent'", ViewPager.class);
    target.bottomPlayView = Utils.findRequiredViewAsType(source, R.id.bottomPlayView, "field 'bottomPlayView'", BottomPlayView.class);
    target.mMenuBottom = Utils.findRequiredViewAsType(source, R.id.menu_bottom, "field 'mMenuBottom'", MainMenuBottom.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when an earlier unbind has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpMainContent = null;
    target.bottomPlayView = null;
    target.mMenuBottom = null;

    this.target = null;
  }
}
