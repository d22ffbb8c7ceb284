package com.branevia.heard;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branevia.heard.utils.DensityUtils;
import com.branevia.heard.widget.TitleBar;
import com.branevia.heard.widget.dialog.AppTipDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments, beside AActivity: a fragment builds its view in initView, which
 * gets its ButterKnife bindings here, and sets it up in initData once the view exists.
 */
public abstract class AFragment extends Fragment {

  /**
   * The host activity, set when the fragment is attached.
   */
  public Context mContext;

  /**
   * The title bar found by initTitleBar.
   */
  protected TitleBar mTitleBar;

  /**
   * The view initView built (also while the fragment's view is being destroyed).
   */
  protected View view;
  /**
   * How long delay() waits.
   */
  static final long DELAY_MS = 500;

  private Unbinder mUnbinder;
  private ProgressDialog progressDialog;
  /**
   * Set by setTitleHightTran: the title bar reaches under a transparent status bar.
   */
  private boolean titleUnderStatusBar;

  /**
   * Builds the fragment's view.
   */
  public abstract View initView(LayoutInflater inflater, ViewGroup container);

  /**
   * Sets the built view up; runs from onViewCreated.
   */
  public abstract void initData(Bundle savedInstanceState);

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    view = initView(inflater, container);
    if (view != null) {
      mUnbinder = ButterKnife.bind(this, view);
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData(savedInstanceState);
  }

  /**
   * Finds the title bar in this fragment's view.
   */
  protected final void initTitleBar() {
    if (view != null) {
      mTitleBar = view.findViewById(R.id.title_bar);
    }
    applyTitleHeight();
  }

  /**
   * Finds the title bar and makes it transparent with a white title and back arrow.
   */
  protected final void initTransparentTitleBar(CharSequence title) {
    initTitleBar();
    if (mTitleBar == null) {
      return;
    }
    mTitleBar.setTitle(title);
    mTitleBar.setTitleTextC(R.color.white);
    mTitleBar.setLeftImage(R.drawable.nav_btn_back_white);
    mTitleBar.setLeftClickBack(true);
  }

  /**
   * Lets the title bar reach under a transparent status bar: it gets the status bar's height as
   * top padding. May be called before the title bar is found; initTitleBar applies it then.
   */
  protected void setTitleHightTran() {
    titleUnderStatusBar = true;
    applyTitleHeight();
  }

  private void applyTitleHeight() {
    if (!titleUnderStatusBar || mTitleBar == null || getActivity() == null
        || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return;
    }
    int statusBar = DensityUtils.getStatusBarHeight(getActivity());
    if (mTitleBar.getPaddingTop() == statusBar) {
      return;
    }
    mTitleBar.setPadding(mTitleBar.getPaddingLeft(), statusBar, mTitleBar.getPaddingRight(),
        mTitleBar.getPaddingBottom());
    ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
    if (params != null && params.height > 0) {
      params.height = DensityUtils.dp2px(mContext, 48.0f) + statusBar;
      mTitleBar.setLayoutParams(params);
    }
  }

  protected void showLoadingDialog() {
    showLoadingDialog("正在加载中，请稍等......");
  }

  protected void showLoadingDialog(String msg) {
    if (getActivity() == null) {
      return;
    }
    try {
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
      }
      progressDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void hideLoadingDialog() {
    try {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the message in the app's tip dialog; an empty message shows nothing.
   */
  public void showTipDialog(String msg) {
    if (TextUtils.isEmpty(msg) || !isAdded()) {
      return;
    }
    AppTipDialog.newInstance(msg).show(getChildFragmentManager(), "tipDialog");
  }

  /**
   * Waits a moment on the calling thread (a worker's), e.g. so a refresh indicator shows for a
   * while before it is finished; returns the milliseconds waited, less when interrupted.
   */
  protected long delay() {
    long start = SystemClock.uptimeMillis();
    try {
      Thread.sleep(DELAY_MS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return SystemClock.uptimeMillis() - start;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    hideLoadingDialog();
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }
}
