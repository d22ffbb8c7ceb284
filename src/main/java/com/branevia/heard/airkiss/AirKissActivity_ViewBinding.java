/*
 * Looks up the title bar in the source view and assigns it to the target activity's field, keeping
 * the target so unbind() can later clear that field.
 */
package com.branevia.heard.airkiss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

/**
 * Binds the title bar of an AirKissActivity; unbind() undoes it once.
 */
public class AirKissActivity_ViewBinding<T extends AirKissActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AirKissActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind(), so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
