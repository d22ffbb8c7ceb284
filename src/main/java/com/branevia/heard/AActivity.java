/*
 * Base activity whose final onCreate runs a fixed sequence for every subclass: status-bar styling,
 * the initView hook, lookup of shared views by id, and then the initData hook. Subclasses
 * therefore plug in through those hooks rather than overriding onCreate. It also tracks pause and
 * background state and offers loading and progress dialogs, toasts and title-bar setup, and it
 * saves images long-pressed in a WebView to the media store after asking for storage permission.
 * The playback entry points hand media to PlayManager or AudioPlayPresenter and reveal the bottom
 * play panel, asking first on non-WIFI networks while the stored play-net preference is 0.
 * getResources pins the font scale to 1.0, and the WeChat helpers register the app and send an
 * auth request.
 */
package com.branevia.heard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branevia.heard.eventbus.NoNextSong;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.AudioPlayPresenter;
import com.branevia.heard.utils.DensityUtils;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Album;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.utils.MediaUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.NetUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PlayView;
import com.branevia.heard.view.SendMessageCommunitor;
import com.branevia.heard.view.SendMessageWithPosition;
import com.branevia.heard.widget.BottomPlayView;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.TitleBar;
import com.branevia.heard.widget.dialog.AppTipDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type A activity.
 */
@SuppressLint("Registered")
public class AActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
    PlayView, PlayManager.Callback, SendMessageCommunitor, SendMessageWithPosition {

  /**
   * App id passed both to WXAPIFactory.createWXAPI and to registerApp in doRegistToWX.
   */
  private static final String WX_APP_ID = "YOUR_WX_APP_ID";

  static {
    // Runs once when the class loads, before any instance is created, so vector drawables from
    // resources work in every subclass.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * The Bottom play view.
   */
  protected BottomPlayView bottomPlayView;
  /**
   * The M context.
   */
  public Context mContext;
  /**
   * The EmptyLayout.
   */
  public EmptyLayout emptyLayout;

  /**
   * Set true in onStop when no process of this package is at foreground importance, and cleared
   * again in onStart.
   */
  private boolean isNotActive;
  /**
   * The M icon.
   */
  protected ImageView mIvIcon;
  /**
   * The M name.
   */
  protected TextView mTvName;
  /**
   * The M time.
   */
  protected TextView mTvTime;
  /**
   * The M view show tip.
   */
  protected View mViewShowTip;

  /**
   * The M anim.
   */
  public Animation animation;

  /**
   * The M progress dialog.
   */
  protected ProgressDialog mProgressDialog;

  /**
   * Backs showLoadingDialog and hideLoadingDialog only; it is separate from mProgressDialog, which
   * showProgress uses. onDestroy releases both dialogs.
   */
  private ProgressDialog progressDialog;

  /**
   * The M title bar.
   */
  protected TitleBar mTitleBar;
  /**
   * The M show action.
   */
  private TranslateAnimation mShowAction;

  /**
   * The M is paused.
   */
  protected boolean mIsPaused;
  /**
   * The M wx api.
   */
  private IWXAPI mWxApi;
  /**
   * The Is color statu.
   */
  protected boolean isColorStatu;

  /**
   * The audio play presenter.
   */
  public AudioPlayPresenter mAudioPlayPresenter;

  @Override
  protected final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    // A subclass field initializer runs before onCreate, so an animation it assigned there is kept
    // rather than replaced.
    if (animation == null) {
      animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
    }
    // onResume repeats this call, so the most recently resumed activity is always the last one
    // passed to AApplication.
    AApplication.setInstanceRef(this);
    // Runs before the hooks so that isColorStatu is already decided when the title-bar adjustment
    // at the end of onCreate checks it.
    setStatuBarColor();
    // The findViewById calls that follow search the content view, so any layout they depend on
    // must be in place by the end of initView. An override that skips super leaves mShowAction
    // null, which onDestroy tolerates.
    initView();
    // A bottomPlayView that a subclass already assigned in initView is kept.
    if (bottomPlayView == null) {
      bottomPlayView = findViewById(R.id.bottompanel);
    }
    mIvIcon = findViewById(R.id.iv_icon);
    mTvName = findViewById(R.id.tv_name);
    mTvTime = findViewById(R.id.tv_time);
    // Subclasses return false from canInitSnackBarView to leave mViewShowTip null.
    if (canInitSnackBarView()) {
      mViewShowTip = findViewById(R.id.view_show_tip);
    }
    emptyLayout = findViewById(R.id.empty_layout);
    // The empty layout is optional; when present, its back action finishes this activity.
    if (emptyLayout != null) {
      emptyLayout.getContentViews();
      emptyLayout.back(this::finish);
    }
    // Called last, so subclasses can already use every shared view looked up above.
    initData(savedInstanceState);
    // Only on API 21 or 22 with a coloured status bar, and only if a title-bar initializer ran
    // inside initView or initData. There the padding is dropped and the height is fixed at 48dp
    // converted to pixels.
    if ((21 == Build.VERSION.SDK_INT || 22 == Build.VERSION.SDK_INT)
        && mTitleBar != null
        && isColorStatu) {
      mTitleBar.setPadding(0, 0, 0, 0);
      mTitleBar.getLayoutParams().height = DensityUtils.dp2px(mContext, 48.0f);
    }
  }

  /**
   * 设置webview长按listener
   *
   * @param webView 需要设置长按的webview
   */
  @SuppressLint("CheckResult")
  protected void setWebViewLongClick(WebView webView) {
    AActivity activity = this;
    // The listener reads the hit-test result of the pressed WebView at the moment of the long
    // press.
    webView.setOnLongClickListener(v -> {
      WebView.HitTestResult result = ((WebView) v).getHitTestResult();
      // Only image hits consume the press by returning true; any other hit returns false, so the
      // WebView's default long-press handling still runs.
      if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
          || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
        new AlertDialog.Builder(activity.mContext)
            .setItems(new String[]{"保存图片到本地"}, (dialog, which) -> {
              // For these two image hit types, getExtra carries the image URL that saveBitmap
              // loads.
              String extra = result.getExtra();
              // The dialog lists a single item, so index 0 is the only save choice.
              if (which == 0) {
                activity.saveBitmap(extra);
              }
            }).show();
        return true;
      }
      return false;
    });
  }

  /**
   * 处理保存图片业务
   *
   * @param url 需要保存的图片链接
   */
  private void saveBitmap(String url) {
    // Uses the application context, so the load follows the application lifecycle and is not
    // cancelled when this activity stops.
    Glide.with(this.getApplicationContext()).asBitmap()
        .load(PictureQuality.s100(url))
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Storage permission is requested only after the bitmap has finished decoding.
            doSave(resource);
          }
        });
  }

  /**
   * 请求保存图片Permission
   *
   * @param bitmap bitmap
   */
  @SuppressLint("CheckResult")
  private void doSave(Bitmap bitmap) {
    PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
      @Override
      public void onRequestPermissionSuccess() {
        // Stores the bitmap under a display name made of the current epoch millis plus ".jpg",
        // with an empty description; insertImage returns null when the insert fails.
        String saved = MediaStore.Images.Media.insertImage(
            AActivity.this.getContentResolver(),
            bitmap,
            System.currentTimeMillis() + ".jpg",
            "");
        if (saved == null) {
          ToastUtil.show("保存失败");
          return;
        }
        ToastUtil.show("保存成功");
      }

      @Override
      public void onRequestPermissionFailure() {
        ToastUtil.show("无法获取存储权限，保存失败");
      }
    }, RxPermissions.getInstance(mContext),
        PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));
  }

  /**
   * Set statu bar color.
   */
  public void setStatuBarColor() {
    // Does nothing below API 19.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // API 21 and 22 get an opaque status bar painted statubar_color, with translucency cleared.
      // API 19, 20 and 23 or higher instead get the translucent status flag.
      if (21 == Build.VERSION.SDK_INT || 22 == Build.VERSION.SDK_INT) {
        isColorStatu = true;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.setStatusBarColor(getResources().getColor(R.color.statubar_color));
        }
      } else {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // ORs the flag into the window's current attributes object in place.
        attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      }
    }
  }

  /**
   * Set statu bar color pri.
   */
  public void setStatuBarColorPri() {
    // Same branching as setStatuBarColor; the only difference is that API 21 and 22 use
    // colorPrimary2.
    if (19 <= Build.VERSION.SDK_INT) {
      if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
        isColorStatu = true;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.setStatusBarColor(getResources().getColor(R.color.colorPrimary2));
        }
      } else {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      }
    }
  }

  /**
   * 当前播放歌曲为null播放控件隐藏
   *
   * @param noNextSong the no next song
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void noNextSong(NoNextSong noNextSong) {
    // Runs on the main thread through EventBus; it empties the panel before hiding it, so stale
    // song info does not reappear when the panel is shown again.
    if (bottomPlayView != null) {
      bottomPlayView.clear();
      bottomPlayView.setVisibility(View.GONE);
    }
  }

  /**
   * Set statu bar tran.
   */
  @SuppressLint("InlinedApi")
  public void setStatuBarTran() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Clearing isColorStatu makes onCreate skip the API 21/22 title-bar resize when this runs
      // before that check, for example from initView.
      isColorStatu = false;
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      // On 21 and 22 the window also stops drawing a status-bar background and uses a clear colour
      // on top of the translucent flag.
      if (21 == Build.VERSION.SDK_INT || 22 == Build.VERSION.SDK_INT) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.setStatusBarColor(getResources().getColor(R.color.color_clear));
        }
      }
    }
  }

  /**
   * Init data.
   *
   * @param savedInstanceState the saved instance state
   */
  protected void initData(@Nullable Bundle savedInstanceState) {

  }

  /**
   * On ref.
   */
  @Override
  public void onRefresh() {

  }

  /**
   * View create.
   */
  protected void initView() {
    // Moves a view from one own-height below its place (Y 1.0) up to its resting position (Y 0.0)
    // over 300 ms.
    mShowAction = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.0f);
    mShowAction.setDuration(300);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with onPause, so mIsPaused is true exactly between onPause and the next onResume.
    mIsPaused = false;
    // 如果不是联网状态，则隐藏加载提示框
    if (!isOnline()) {
      hideLoadingDialog();
    }
    AApplication.setInstanceRef(this);
    // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
    MobclickAgent.onResume(this);
  }

  /**
   * 仅判断是否联网，不判断网络可用性
   *
   * @return 是否联网
   */
  protected boolean isOnline() {
    // "UnKnown" is the one value NetUtil returns with no connection; any other type counts as
    // online, even if the network cannot reach a server.
    return !"UnKnown".equals(NetUtil.getNetworkType(AApplication.getApplicationInstants()));
  }

  @Override
  protected void onPause() {
    super.onPause();
    mIsPaused = true;
    MobclickAgent.onPause(this);
  }

  /**
   * Init title bar.
   */
  protected final void initTitleBar() {
    mTitleBar = findViewById(R.id.title_bar);
  }

  /**
   * Init title bar.
   *
   * @param title the title
   */
  protected final void initTitleBar(String title) {
    // The layout must contain title_bar, since the calls below dereference it without a null
    // check.
    mTitleBar = findViewById(R.id.title_bar);
    mTitleBar.setBackgroundC(R.color.white);
    mTitleBar.setLeftImage(R.drawable.nav_btn_back_black);
    // The left title text finishes the activity directly instead of going through
    // setLeftClickBack.
    mTitleBar.findViewById(R.id.tv_title_left).setOnClickListener(v -> AActivity.this.finish());
    mTitleBar.setTitle(title);
  }

  /**
   * Init default title bar.
   *
   * @param title the title
   */
  public final void initDefaultTitleBar(CharSequence title) {
    mTitleBar = findViewById(R.id.title_bar);
    mTitleBar.setBackgroundResource(R.color.white);
    mTitleBar.setBackgroundC(R.color.white);
    mTitleBar.setTitle(title);
    mTitleBar.setLeftImage(R.drawable.nav_btn_back_black);
    // Unlike initTitleBar(String), the back behaviour here comes from TitleBar itself.
    mTitleBar.setLeftClickBack(true);
  }

  /**
   * Init default title bar.
   *
   * @param titleId the title id
   */
  protected final void initDefaultTitleBar(@StringRes int titleId) {
    mTitleBar = findViewById(R.id.title_bar);
    mTitleBar.setBackgroundResource(R.color.white);
    mTitleBar.setBackgroundC(R.color.white);
    mTitleBar.setTitle(titleId);
    // The string-resource variant uses btn_black_return as its back icon, where the CharSequence
    // variant uses nav_btn_back_black.
    mTitleBar.setLeftImage(R.drawable.btn_black_return);
    mTitleBar.setLeftClickBack(true);
  }

  /**
   * Init transparent title bar.
   *
   * @param title the title
   */
  protected final void initTransparentTitleBar(CharSequence title) {
    mTitleBar = findViewById(R.id.title_bar);
    // No background is set, so whatever sits behind the title bar shows through; the white text
    // and icon are meant for a dark backdrop.
    mTitleBar.setTitle(title);
    mTitleBar.setTitleTextC(R.color.white);
    mTitleBar.setLeftImage(R.drawable.nav_btn_back_white);
    mTitleBar.setLeftClickBack(true);
  }

  /**
   * Init transparent title bar.
   *
   * @param titleId the title id
   */
  protected final void initTransparentTitleBar(@StringRes int titleId) {
    mTitleBar = findViewById(R.id.title_bar);
    mTitleBar.setTitle(titleId);
    mTitleBar.setTitleTextC(R.color.white);
    mTitleBar.setLeftImage(R.drawable.nav_btn_back_white);
    mTitleBar.setLeftClickBack(true);
  }

  /**
   * Show loading dialog.
   */
  protected void showLoadingDialog() {
    // Falls back to a fixed default message.
    showLoadingDialog("正在加载中，请稍等......");
  }

  /**
   * Show loading dialog.
   *
   * @param resId the res id
   */
  protected void showLoadingDialog(@StringRes int resId) {
    showLoadingDialog(getString(resId));
  }

  /**
   * Show loading dialog.
   *
   * @param msg the msg
   */
  protected void showLoadingDialog(String msg) {
    try {
      // The dialog is built once, and its message is set only at that point. For example, a first
      // call with "A" followed by a call with "B" shows "A" again.
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
      }
      progressDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hide loading dialog.
   */
  protected void hideLoadingDialog() {
    try {
      // Dismisses only a dialog that is currently showing; the instance is kept for reuse by the
      // next showLoadingDialog.
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void showLoadView() {

  }

  @Override
  public void hideLoadView() {

  }

  /**
   * Show tip dialog.
   *
   * @param msg the msg
   */
  public void showTipDialog(String msg) {
    // Null or empty text is ignored. The resource-id overload below has no such check.
    if (TextUtils.isEmpty(msg)) {
      return;
    }
    // Both overloads use the fragment tag "tipDialog".
    AppTipDialog.newInstance(msg).show(getSupportFragmentManager(), "tipDialog");
  }

  /**
   * Show tip dialog.
   *
   * @param resId the res id
   */
  protected void showTipDialog(@StringRes int resId) {
    AppTipDialog.newInstance(resId).show(getSupportFragmentManager(), "tipDialog");
  }

  /**
   * Show tip.
   *
   * @param tip         the tip
   * @param isShowImage the is show image
   */
  protected void showTip(String tip, boolean isShowImage) {
    // tip must be non-null because trim is called on it; whitespace-only text shows nothing.
    if (tip.trim().isEmpty()) {
      return;
    }
    Toast toast = Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT);
    // Centred on screen, shifted 100 pixels down.
    toast.setGravity(Gravity.CENTER, 0, 100);
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.toast_tips_layout, null);
    ImageView iv_tips = view.findViewById(R.id.iv_tips);
    // When hidden, the image still receives its background, so flipping visibility later would
    // show login_pop_icon.
    if (!isShowImage) {
      iv_tips.setVisibility(View.GONE);
    }
    iv_tips.setBackgroundResource(R.drawable.login_pop_icon);
    ((TextView) view.findViewById(R.id.tv_tips)).setText(tip);
    toast.setView(view);
    toast.show();
  }

  /**
   * Show tip.
   *
   * @param tip  the tip
   * @param icon the icon
   */
  protected void showTip(String tip, int icon) {
    Toast toast = Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.toast_tips_layout, null);
    ImageView iv_tips = view.findViewById(R.id.iv_tips);
    // An icon of 0 means no icon; a clear colour replaces the drawable so the view stays
    // transparent.
    if (icon != 0) {
      iv_tips.setBackgroundResource(icon);
    } else {
      iv_tips.setBackgroundResource(R.color.color_clear);
    }

    ((TextView) view.findViewById(R.id.tv_tips)).setText(tip);
    toast.setView(view);
    toast.show();
  }

  /**
   * Show progress progress dialog.
   *
   * @param title the title
   * @param msg   the msg
   * @return the progress dialog
   */
  public ProgressDialog showProgress(String title, String msg) {
    // A theme of -1 fails the theme > 0 test, so the default ProgressDialog theme is used.
    return showProgress(title, msg, -1);
  }

  /**
   * Show progress progress dialog.
   *
   * @param title the title
   * @param msg   the msg
   * @param theme the theme
   * @return the progress dialog
   */
  public ProgressDialog showProgress(String title, String msg, int theme) {
    // Created once and then reused, so the theme only matters on the first call; later calls
    // ignore a different theme.
    if (mProgressDialog == null) {
      if (theme > 0) {
        mProgressDialog = new ProgressDialog(this, theme);
      } else {
        mProgressDialog = new ProgressDialog(this);
      }
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.requestWindowFeature(1);
      mProgressDialog.setCanceledOnTouchOutside(false);
      mProgressDialog.setIndeterminate(true);
    }
    // The title is replaced only when non-empty, so an earlier title remains if this call passes
    // an empty one; the message is replaced on every call.
    if (!TextUtils.isEmpty(title)) {
      mProgressDialog.setTitle(title);
    }
    mProgressDialog.setMessage(msg);
    mProgressDialog.show();
    return mProgressDialog;
  }

  /**
   * Hide progress.
   */
  public void hideProgress() {
    // Dismissed but not nulled, so the next showProgress reuses the same dialog.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * Hide status bar.
   */
  public void hideStatusBar() {
    // Sets only FLAG_FULLSCREEN within the mask, leaving the other window flags unchanged.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (isNotActive) {
      isNotActive = false;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Checked after super.onStop, when this activity is no longer visible. Only if no process of
    // this package is at foreground importance is the app marked inactive.
    if (!isAppOnForeground()) {
      isNotActive = true;
    }
  }

  /**
   * Is app on foreground boolean.
   *
   * @return the boolean
   */
  public boolean isAppOnForeground() {
    android.app.ActivityManager activityManager =
        (android.app.ActivityManager) getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
    String packageName = getApplicationContext().getPackageName();

    // A null list means the process list could not be obtained, and that case is treated as not in
    // the foreground.
    List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses =
        activityManager.getRunningAppProcesses();
    if (appProcesses == null) {
      return false;
    }

    for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      // The match requires the process name to equal the package name exactly, so separately named
      // processes of the same app do not count.
      if (appProcess.processName.equals(packageName)
          && appProcess.importance
          == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Glide requests are paused only on the main thread and only when the activity is not
    // finishing, such as when it is destroyed for recreation. Any IllegalArgumentException from
    // Glide.with is printed and dropped.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      if (!isFinishing()) {
        try {
          Glide.with(this).pauseRequests();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
      }
    }
    // Cancels both animations and empties the play panel, so nothing keeps animating or updating a
    // destroyed view.
    if (animation != null) {
      animation.cancel();
    }
    if (mShowAction != null) {
      mShowAction.cancel();
    }
    if (bottomPlayView != null) {
      bottomPlayView.clear();
    }
    if (null != progressDialog) {
      // The loading dialog is cancelled, which fires any cancel listener, while the progress
      // dialog is only dismissed.
      progressDialog.cancel();
    }
    if (null != mProgressDialog) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * Can init snack bar view boolean.
   *
   * @return the boolean
   */
  protected boolean canInitSnackBarView() {
    // Subclasses without a view_show_tip view override this to return false.
    return true;
  }

  /**
   * The send message communitor.
   */
  public SendMessageCommunitor sendMessage;

  /**
   * Send message.
   *
   * @param mediaId the media id
   */
  @Override
  public void sendMessage(String mediaId) {
    // Asks only off WIFI while the stored play-net value is 0. Choosing the positive button stores
    // 1, so later calls skip the dialog and go straight to the else branch.
    if (!"WIFI".equals(DeviceUtils.getNetworkTypeString(this)) && User.playNet() == 0) {
      AActivity activity = this;
      new AlertDialog.Builder(this).setTitle("提示").setMessage("是否使用2G/3G/4G网络播放")
          .setPositiveButton("确定", (dialog, which) -> {
            // The confirm path calls dispatch on PlayManager, while the else branch calls stop
            // before loading.
            PlayManager.getInstance(activity).dispatch();
            User.editPlayNet(1);

            // A fresh presenter replaces any earlier one on each call; getResById loads the item
            // for mediaId.
            mAudioPlayPresenter = AudioPlayPresenter.newInstance(activity);
            mAudioPlayPresenter.getResById(mediaId);

            if (bottomPlayView != null) {
              bottomPlayView.setVisibility(View.VISIBLE);
              // The panel is shown and told to refresh only if this layout has one.
              bottomPlayView.getRes();
            }
          }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
          .setCancelable(false)
          .create().show();
    } else {
      // Stops the current playback before the new item is loaded.
      PlayManager.getInstance(mContext).stop();
      //创建实例
      mAudioPlayPresenter = AudioPlayPresenter.newInstance(this);
      //加载数据
      mAudioPlayPresenter.getResById(mediaId);

      if (bottomPlayView != null) {
        bottomPlayView.setVisibility(View.VISIBLE);
        bottomPlayView.getRes();
      }
    }
  }

  /**
   * Send msg.
   *
   * @param object the object
   */
  @Override
  public void sendMsg(Object object) {
    // The object is cast without checks; it must be a List, and MediaUtils.converToRes treats its
    // elements as ResBean.ItemsBean.
    List<ResBean.ItemsBean> data = (List<ResBean.ItemsBean>) object;
    if (!"WIFI".equals(DeviceUtils.getNetworkTypeString(this)) && (User.playNet() == 0)) {
      AActivity activity = this;
      new AlertDialog.Builder(this).setTitle("提示").setMessage("是否使用2G/3G/4G网络播放")
          .setPositiveButton("确定", (dialog, which) -> {
            PlayManager.getInstance(activity).dispatch();
            User.editPlayNet(1);

            // The current playlist is released before the converted songs are handed over with
            // getSongs and then dispatched, in that order.
            PlayManager.getInstance(mContext).releaseA();
            //转换为媒体库
            List<Song> songs = MediaUtils.converToRes(data);

            PlayManager.getInstance(mContext).getSongs(activity, songs);
            PlayManager.getInstance(mContext).dispatch();

            if (bottomPlayView != null) {
              bottomPlayView.setVisibility(View.VISIBLE);
              bottomPlayView.getRes();
            }
          }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
          .setCancelable(false)
          .create().show();
    } else {
      // Same sequence as the confirm branch: release, convert, hand over the songs, dispatch.
      PlayManager.getInstance(mContext).releaseA();
      //转换为媒体库
      List<Song> songs = MediaUtils.converToRes(data);

      PlayManager.getInstance(mContext).getSongs(this, songs);
      PlayManager.getInstance(mContext).dispatch();

      if (bottomPlayView != null) {
        bottomPlayView.setVisibility(View.VISIBLE);
        bottomPlayView.getRes();
      }
    }
  }

  /**
   * Send msg with position.
   *
   * @param object   the object
   * @param position the position
   */
  @Override
  public void sendMsgWithPosition(Object object, int position) {
    List<ResBean.ItemsBean> data = (List<ResBean.ItemsBean>) object;
    // Has no network-type confirmation; position is passed unchanged to PlayManager as the index
    // to start from in the converted list.
    PlayManager.getInstance(mContext)
        .getSongsWithPosition(this, MediaUtils.converToRes(data), position);

    if (bottomPlayView != null) {
      bottomPlayView.setVisibility(View.VISIBLE);
      bottomPlayView.getRes();
    }
  }

  /**
   * 加载数据成功
   *
   * @param dataBean 返回数据
   */
  @Override
  public void getResDetailSuccess(ResBean.ItemsBean dataBean) {

  }

  /**
   * These PlayManager.Callback methods are no-ops here; subclasses override the ones they need.
   */
  @Override
  public void onPlayStateChanged(int state, @Nullable Song song) {

  }

  @Override
  public void onPlayListPrepared(List<Song> list) {

  }

  @Override
  public void onAlbumListPrepared(List<Album> list) {

  }

  @Override
  public void onPlayRuleChanged(com.branevia.heard.utils.player.ruler.Rule rule) {

  }

  @Nullable
  @Override
  public Song getCurrentSong() {
    // By default no current song is reported.
    return null;
  }

  @Override
  public void onShutdown() {

  }

  @Override
  public Resources getResources() {
    // Pins the font scale so text ignores the system font-size setting. For example, with a
    // fontScale of 1.3 and a density of 3.0, scaledDensity becomes 3.0 rather than 3.9. The
    // configuration object from the base resources is modified directly.
    Resources resources = super.getResources();
    Configuration configuration = resources.getConfiguration();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();

    if (resources != null && configuration.fontScale != 1.0f) { //非默认值
      configuration.fontScale = 1.0f;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // From API 17 a configuration context supplies the resources returned. Older versions
        // update the existing resources in place instead.
        Context context = createConfigurationContext(configuration);
        resources = context.getResources();
        displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
      } else {
        //noinspection deprecation
        resources.updateConfiguration(configuration, displayMetrics);
      }
    }
    return resources;
  }

  /**
   * Creates the API object with signature checking off and registers the app id, and only then
   * attempts login, which needs mWxApi to be set.
   */
  protected void doRegistToWX(String state) {
    // 初始化一个 IWXAPI 对象，第三个参数是 checkSignature
    mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), WX_APP_ID, false);
    // 将应用的 appId 注册到微信
    mWxApi.registerApp(WX_APP_ID);
    // 检验是否安装微信后发起登录
    doWxLogin(state);
  }

  protected void doWxLogin(String state) {
    // Warns and stops when doRegistToWX has not run or WeChat is not installed.
    if (mWxApi == null || !mWxApi.isWXAppInstalled()) {
      ToastUtil.warn("您还未安装微信客户端");
      return;
    }
    // Requests the snsapi_userinfo scope; state is sent along and echoed back in the auth
    // response.
    final SendAuth.Req req = new SendAuth.Req();
    // 用户信息
    req.scope = "snsapi_userinfo";
    // 回调时原样返回的状态值
    req.state = state;
    mWxApi.sendReq(req);
  }
}
