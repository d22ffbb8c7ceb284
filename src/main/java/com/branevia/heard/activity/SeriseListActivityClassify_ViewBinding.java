/*
 * Connects SeriseListActivityClassify's @BindView fields to the views of its layout and sends
 * clicks on the detail text and the back button to onViewClicked. Each lookup is required, so a
 * missing id or a view of the wrong type fails at bind time with the field name in the message.
 * Click handlers go through DebouncingOnClickListener. unbind nulls every bound field and detaches
 * both click listeners; a second unbind throws, because target is already null.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.Spinner;
import com.branevia.heard.widget.scrollview.GrayScaleImageView;

public class SeriseListActivityClassify_ViewBinding<T extends SeriseListActivityClassify> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View mSeriseDetialView;

  private View backView;

  @UiThread
  public SeriseListActivityClassify_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRcSeriseList = Utils.findRequiredViewAsType(source, R.id.rc_serise_list, "field 'mRcSeriseList'", RecyclerView.class);
    target.mSpSeriseType = Utils.findRequiredViewAsType(source, R.id.sp_serise_type, "field 'mSpSeriseType'", Spinner.class);
    target.mSpGrade = Utils.findRequiredViewAsType(source, R.id.sp_grade, "field 'mSpGrade'", Spinner.class);
    // The detail view is looked up once and used twice: cast into mSeriseDetial and given the
    // click handler.
    view = Utils.findRequiredView(source, R.id.tv_serise_detial, "field 'mSeriseDetial' and method 'onViewClicked'");
    target.mSeriseDetial = Utils.castView(view, R.id.tv_serise_detial, "field 'mSeriseDetial'", TextView.class);
    mSeriseDetialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSeriseName = Utils.findRequiredViewAsType(source, R.id.tv_serise_name, "field 'mTvSeriseName'", TextView.class);
    target.mTvSeriseDes = Utils.findRequiredViewAsType(source, R.id.tv_serise_des, "field 'mTvSeriseDes'", TextView.class);
    target.mIvSeriseImg = Utils.findRequiredViewAsType(source, R.id.iv_serise_img, "field 'mIvSeriseImg'", GrayScaleImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check enforces a single unbind per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRcSeriseList = null;
    target.mSpSeriseType = null;
    target.mSpGrade = null;
    target.mSeriseDetial = null;
    target.mTvSeriseName = null;
    target.mTvSeriseDes = null;
    target.mIvSeriseImg = null;

    mSeriseDetialView.setOnClickListener(null);
    mSeriseDetialView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
