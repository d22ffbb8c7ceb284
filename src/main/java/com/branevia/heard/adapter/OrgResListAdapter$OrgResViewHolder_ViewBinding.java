/*
 * Connects the ten views of one resource row to the fields of an OrgResViewHolder, and later
 * releases them. The constructor finds each view by id under the source view and stores it in the
 * matching holder field. unbind clears those fields and the held target. Construction must come
 * first, and unbind succeeds only once.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class OrgResListAdapter$OrgResViewHolder_ViewBinding<T extends OrgResListAdapter.OrgResViewHolder> implements Unbinder {
   /**
    * Holds the holder whose fields were filled. It stays non-null until unbind, and null
    * afterwards marks the bindings as cleared.
    */
   protected T target;

   @UiThread
   public OrgResListAdapter$OrgResViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Utils.findRequiredViewAsType throws if the id is absent under source or the view is not of
      // the given class. The quoted text names the field in that error message.
      target.mTvCollectionIcon = Utils.findRequiredViewAsType(source, R.id.tv_collection_icon, "field 'mTvCollectionIcon'", ImageView.class);
      target.mTvCollectionName = Utils.findRequiredViewAsType(source, R.id.tv_collection_name, "field 'mTvCollectionName'", TextView.class);
      target.mTvCollectionDescribe = Utils.findRequiredViewAsType(source, R.id.tv_coll_describe, "field 'mTvCollectionDescribe'", TextView.class);
      target.mTvCollectionOrg = Utils.findRequiredViewAsType(source, R.id.tv_collection_org, "field 'mTvCollectionOrg'", TextView.class);
      target.mTvCollectionLength = Utils.findRequiredViewAsType(source, R.id.tv_collection_length, "field 'mTvCollectionLength'", TextView.class);
      target.mIvResMore = Utils.findRequiredViewAsType(source, R.id.iv_org_res_more_menu, "field 'mIvResMore'", ImageView.class);
      target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCbSelect'", CheckBox.class);
      target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
      target.mFlPlay = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'mFlPlay'", FrameLayout.class);
      target.mPushToAudio = Utils.findRequiredViewAsType(source, R.id.iv_push_to_audio, "field 'mPushToAudio'", ImageView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      T target = this.target;
      // A second unbind call lands here and throws instead of passing silently.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulling each field drops the holder's references to the row's views.
         target.mTvCollectionIcon = null;
         target.mTvCollectionName = null;
         target.mTvCollectionDescribe = null;
         target.mTvCollectionOrg = null;
         target.mTvCollectionLength = null;
         target.mIvResMore = null;
         target.mCbSelect = null;
         target.mLlContent = null;
         target.mFlPlay = null;
         target.mPushToAudio = null;
         // Clearing target last makes any later unbind call fail the null check above.
         this.target = null;
      }
   }
}
