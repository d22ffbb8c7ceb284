/*
 * Connects the four views of an organisation search row to an OrgSearchListViewHolder, and later
 * releases them. Each lookup throws if its id is missing under the source view or the view has
 * another type. unbind nulls those fields and the target, so a second call throws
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

public class OrgSearchListAdapter$OrgSearchListViewHolder_ViewBinding<T extends OrgSearchListAdapter.OrgSearchListViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public OrgSearchListAdapter$OrgSearchListViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // The quoted field name appears in the error thrown when this view cannot be found or cast.
      target.mIvOrgIcon = Utils.findRequiredViewAsType(source, R.id.iv_org_icon, "field 'mIvOrgIcon'", ImageView.class);
      target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
      target.mTvOrgAddress = Utils.findRequiredViewAsType(source, R.id.tv_org_address, "field 'mTvOrgAddress'", TextView.class);
      target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      T target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mIvOrgIcon = null;
         target.mTvOrgName = null;
         target.mTvOrgAddress = null;
         target.mTvApply = null;
         // Nulling target last makes a repeated unbind fail the null check.
         this.target = null;
      }
   }
}
