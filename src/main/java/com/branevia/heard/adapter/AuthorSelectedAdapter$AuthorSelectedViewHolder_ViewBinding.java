/*
 * Binds the avatar, delete button and name views of a selected-author row holder by id, and nulls
 * them on unbind. The constructor must run before unbind, and unbind may run only once.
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

public class AuthorSelectedAdapter$AuthorSelectedViewHolder_ViewBinding<T extends AuthorSelectedAdapter.AuthorSelectedViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AuthorSelectedAdapter$AuthorSelectedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail immediately, naming the
    // field.
    target.mTvAuthorIcon = Utils.findRequiredViewAsType(source, R.id.tv_author_icon, "field 'mTvAuthorIcon'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAuthorIcon = null;
    target.mIvDelete = null;
    target.mTvAuthorName = null;

    this.target = null;
  }
}
