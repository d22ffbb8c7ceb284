/*
 * Binds a UserInfoActivity's rows, group and wx controls from a root view onto the activity's
 * fields, and undoes that binding in unbind. The constructor looks up each view by id, casts it to
 * the declared type and stores it on the target. Four rows (icon, bind phone, sex, birthday) also
 * get a click listener that forwards to target.onViewClicked. Those four views are kept in this
 * object's fields so unbind can detach their listeners before it drops the target.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.menu.SettingGroup;
import com.branevia.heard.widget.menu.SettingItem;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields holds a clickable view until unbind, which must reach the view again
   * to remove its listener.
   */
  private View view2131297384;

  private View view2131297274;

  private View view2131297387;

  private View view2131297382;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string only
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.si_user_icon, "field 'siUserIcon' and method 'onViewClicked'");
    target.siUserIcon = Utils.castView(view, R.id.si_user_icon, "field 'siUserIcon'", SettingItem.class);
    view2131297384 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The name row and the views below it are display-only, so they are stored on the target but
    // not kept here.
    target.siUserName = Utils.findRequiredViewAsType(source, R.id.si_user_name, "field 'siUserName'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.si_bind_phone, "field 'siBindPhone' and method 'onViewClicked'");
    target.siBindPhone = Utils.castView(view, R.id.si_bind_phone, "field 'siBindPhone'", SettingItem.class);
    view2131297274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_user_sex, "field 'siUserSex' and method 'onViewClicked'");
    target.siUserSex = Utils.castView(view, R.id.si_user_sex, "field 'siUserSex'", SettingItem.class);
    view2131297387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_user_birthday, "field 'siUserBirthday' and method 'onViewClicked'");
    target.siUserBirthday = Utils.castView(view, R.id.si_user_birthday, "field 'siUserBirthday'", SettingItem.class);
    view2131297382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.siOrgInfo = Utils.findRequiredViewAsType(source, R.id.si_user_org_info, "field 'siOrgInfo'", SettingItem.class);
    target.siDepart = Utils.findRequiredViewAsType(source, R.id.si_user_depart, "field 'siDepart'", SettingItem.class);
    target.sgOrgInfo = Utils.findRequiredViewAsType(source, R.id.sg_user_org_info, "field 'sgOrgInfo'", SettingGroup.class);
    target.flBindWx = Utils.findRequiredViewAsType(source, R.id.fl_bind_wx, "field 'flBindWx'", FrameLayout.class);
    target.btBindWx = Utils.findRequiredViewAsType(source, R.id.bt_bind_wx, "field 'btBindWx'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because the first call nulls target and any later call reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.siUserIcon = null;
    target.siUserName = null;
    target.siBindPhone = null;
    target.siUserSex = null;
    target.siUserBirthday = null;
    target.siOrgInfo = null;
    target.siDepart = null;
    target.sgOrgInfo = null;
    target.flBindWx = null;
    target.btBindWx = null;

    // The anonymous listeners capture target, so they must be removed from the views as well as
    // nulling the fields, or the views would still reference the activity.
    view2131297384.setOnClickListener(null);
    view2131297384 = null;
    view2131297274.setOnClickListener(null);
    view2131297274 = null;
    view2131297387.setOnClickListener(null);
    view2131297387 = null;
    view2131297382.setOnClickListener(null);
    view2131297382 = null;

    this.target = null;
  }
}
