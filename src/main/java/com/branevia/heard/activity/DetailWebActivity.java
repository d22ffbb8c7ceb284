/*
 * Shows an H5 page in a JavaScript-bridge WebView, with a title bar, a bottom action bar and
 * playback controls, and connects that page to native screens, sharing, recording and user data.
 * The static initIntent overloads build the launching Intent and add org and template query
 * parameters to matching URLs. initView binds the views, registers with EventBus and attaches
 * WebViewPresenter as a fragment. initData then reads the extras, configures and loads the
 * WebView, registers the named JS handlers and calls checkBottom. The WebActivityView callbacks
 * fill currentRes for the bottom buttons, and EventBus events and RecordViewModel results go back
 * to the page through callHandler.
 */
package com.branevia.heard.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.NoNextSong;
import com.branevia.heard.eventbus.UserInfoBindWx;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.model.EventBusBean;
import com.branevia.heard.model.bean.H5TokenBean;
import com.branevia.heard.model.bean.ShareBean;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.WebViewPresenter;
import com.branevia.heard.utils.AESUtil;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.utils.rxjava.util.ShareUtilKt;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.utils.webClient.ChromeWebClient;
import com.branevia.heard.utils.webClient.WebViewClient;
import com.branevia.heard.view.SendMessageCommunitor;
import com.branevia.heard.view.WebActivityView;
import com.branevia.heard.viewmodel.RecordViewModel;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for WebViewPresenter and as the retry target of the empty layout, so the
 * presenter drives loading, bottom-bar and resource callbacks while retry() reloads both the page
 * and the resource.
 */
public class DetailWebActivity extends AActivity implements WebActivityView, EmptyLayout.EmptyRetry {
    @BindView(R.id.ll_collection)
    LinearLayout mLlCollection;
    @BindView(R.id.wb_audio_detail)
    BridgeWebView mWbAudioDetail;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_bottom_web)
    LinearLayout mLlBottomWeb;
    @BindView(R.id.rl_web_view)
    RelativeLayout mRlWebView;
    private WebViewPresenter mWebViewPresenter;
    /**
     * Resource detail set by getResDetialSuccess; it stays null until then, and the hui_ben and
     * share buttons read it.
     */
    private ResBean.ItemsBean currentRes;
    /**
     * Song built from the latest resource; getCurrentSong returns it only while PlayManager has no
     * current song.
     */
    private Song currentSong;
    /**
     * mPath is the "path" extra, already passed through handleUrl; initData turns a missing title
     * into "", which hides the title bar.
     */
    private String mPath, mTitle;
    private String schedule;
    /**
     * schedule and currentChannelId come from the seven-argument initIntent and are copied onto
     * currentRes only when the channel id is non-empty.
     */
    private String currentChannelId;

    /**
     * Adds only the path, so initData sees no title, sets it to "" and hides the title bar.
     */
    public static Intent initIntent(Context context, String path) {
        Intent intent = new Intent(context, DetailWebActivity.class);
        intent.putExtra("path", handleUrl(path));
        return intent;

    }

    @NonNull
    private static String handleUrl(String url) {
        // The URL must be non-null. For a matching URL, "…/page" becomes
        // "…/page?org_id=…&template_id=…" and "…/page?a=1" becomes
        // "…/page?a=1&org_id=…&template_id=…"; other URLs come back unchanged.
        if (url.contains("zennetra")) {
            return url + (url.contains("?") ? "&" : "?") + "org_id=" + User.orgId() + "&template_id=" + User.template();
        }
        return url;
    }

    public static Intent initIntent(Context context, String path, String title) {

        Intent intent = new Intent(context, DetailWebActivity.class);
        intent.putExtra("path", handleUrl(path));
        intent.putExtra("title", title);
        return intent;

    }

    /**
     * resId is read back by getId and by the bottom buttons; while it is empty the buttons do
     * nothing.
     */
    public static Intent initIntent(Context context, String path, String title, String resId) {

        Intent intent = new Intent(context, DetailWebActivity.class);
        intent.putExtra("path", handleUrl(path));
        intent.putExtra("title", title);
        intent.putExtra("resId", resId);
        return intent;
    }

    /**
     * getResDetialSuccess shows the bottom bar when "from" is "day_list", and hidenBottom hides it
     * when "from" is "disEnable".
     */
    public static Intent initIntent(Context context, String path, String title, String resId, String from) {

        Intent intent = new Intent(context, DetailWebActivity.class);
        intent.putExtra("path", handleUrl(path));
        intent.putExtra("title", title);
        intent.putExtra("resId", resId);
        intent.putExtra("from", from);
        return intent;

    }

    /**
     * The channel id and schedule are applied to currentRes when detail arrives; jumpResDetailFunc
     * passes null for schedule, so the resource keeps its own.
     */
    public static Intent initIntent(Context context, String path, String title, String resId, String from, String channelId, String schedule) {
        Intent intent = new Intent(context, DetailWebActivity.class);
        intent.putExtra("path", handleUrl(path));
        intent.putExtra("title", title);
        intent.putExtra("resId", resId);
        intent.putExtra("from", from);
        intent.putExtra("currentChannelId", channelId);
        intent.putExtra("schedule", schedule);
        return intent;
    }

    @Override
    protected void initView() {
        // Every saved record id is passed to overRecord, which forwards it to the page and skips
        // null or empty ids.
        ViewModelProviders.of(this).get(RecordViewModel.class).subRecordSaveId().observe(this, id -> {
            overRecord(id);
        });
        setContentView(R.layout.activity_audio_detial_web);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // ButterKnife must bind before this point, because later presenter callbacks touch the
        // bound views.
        mWebViewPresenter = WebViewPresenter.newInstance(this);
        mWebViewPresenter.setmContext(this);
        // The presenter is a view-less fragment added under a fixed tag; commit() runs
        // asynchronously, after initView returns.
        getSupportFragmentManager().beginTransaction().add(mWebViewPresenter, "WebViewPresenter").commit();

        // mContext must implement SendMessageCommunitor, or this cast throws ClassCastException.
        sendMessage = (SendMessageCommunitor) mContext;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomPlayView.setResume();
        // Passes this activity as the retry target, so the empty layout's retry action calls
        // retry() below.
        emptyLayout.showNoNet("暂无网络", this);
    }

    /**
     * 无下一首歌曲
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noNextSong1(NoNextSong noNextSong) {
        if (bottomPlayView != null) {
            bottomPlayView.clear();
            bottomPlayView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to bottomPlayView before normal dispatch, so it must be non-null by the
        // first touch.
        bottomPlayView.setTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getResDetailSuccess(ResBean.ItemsBean currentRes) {
        // Wraps the single resource in a one-element list for PlayManager, starts dispatch, then
        // refreshes the bottom player view.
        Song song = new Song(currentRes);
        currentSong = song;
        List<Song> songList = new ArrayList<>();
        songList.add(song);
        PlayManager.getInstance(this).getSongs(this, songList);
        PlayManager.getInstance(this).dispatch();
        bottomPlayView.getRes();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The path extra is required, since mPath.contains below throws on null.
        mPath = getIntent().getStringExtra("path");
        mTitle = getIntent().getStringExtra("title");
        if (mTitle == null) mTitle = "";
        schedule = getIntent().getStringExtra("schedule");
        currentChannelId = getIntent().getStringExtra("currentChannelId");

        // Settings and clients are set before loadUrl so the first load already uses them; the
        // handlers are registered right after.
        initWebViewSetting();
        mWbAudioDetail.setWebChromeClient(new ChromeWebClient());
        mWbAudioDetail.setWebViewClient(new WebViewClient(DetailWebActivity.this, mWbAudioDetail));
        mWbAudioDetail.loadUrl(mPath);
        initJs();
        setWebViewLongClick(mWbAudioDetail);

        // The presenter decides whether the bottom bar applies and reports back through the
        // WebActivityView callbacks.
        mWebViewPresenter.checkBottom();
        // A path containing "h5/v1/res" gets the fixed title 资源详情 instead of the extra; an empty
        // extra still hides the bar in the next check.
        if (mPath.contains("h5/v1/res")) {
            initTitleBar("资源详情");
        } else {
            initTitleBar(mTitle);
        }
        if (mTitle.isEmpty()) {
            mTitleBar.setVisibility(View.GONE);
        }

        mTitleBar.setLeftClickBack(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        WebSettings setting = mWbAudioDetail.getSettings();
        mWbAudioDetail.setVerticalScrollbarOverlay(true);
        setting.setJavaScriptEnabled(true);          //JavaScriptEnabled
        setting.setPluginState(WebSettings.PluginState.ON);   //插件支持
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(0);
        }
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDomStorageEnabled(true);           //开启 DOM storage API 功能
        setting.setDatabaseEnabled(true);             //开启 database storage API 功能
        setting.setAppCacheEnabled(true);
        setting.setLoadWithOverviewMode(true);       //设置加载进来的页面自适应手机屏幕
        setting.setUseWideViewPort(true);//将图片调整到适合webView的大小
        setting.setGeolocationEnabled(true);                //启用地理定位
        setting.setSupportZoom(true); //支持缩放
        setting.setBuiltInZoomControls(true); //内置缩放控件
        setting.setDisplayZoomControls(true);
        setting.setSavePassword(false); // 保存密码,  并提示用户 : false
        // DefaultHandler answers bridge messages that the page sends without a handler name.
        mWbAudioDetail.setDefaultHandler(new DefaultHandler());

    }

    /**
     * Registers named handlers that page JavaScript calls; a handler replies through
     * function.onCallBack, and when parsing throws it only prints the stack trace, so the page
     * gets no reply.
     */
    private void initJs() {

        // Decrypts the "sign" field with AES-ECB and parses its first 13 characters as a long time
        // for TimeUtils.isH5Exprise. The reply is built from 0 when that check is true and from 1
        // otherwise. A decrypted text shorter than 13 characters makes substring throw, and no
        // reply is sent.
        mWbAudioDetail.registerHandler("getTokenFunc", (data, function) -> {
            try {
                JSONObject obj = new JSONObject(data);
                String sign = obj.getString("sign");
                String aesEcbDecode = AESUtil.AesEcbDecode(sign, "YOUR_AES_KEY_16B");
                long time = Long.parseLong(aesEcbDecode.substring(0, 13));
                if (TimeUtils.isH5Exprise(time)) {
                    H5TokenBean tokenBean = new H5TokenBean(0);
                    String data2 = new GsonBuilder().disableHtmlEscaping().create().toJson(tokenBean);
                    function.onCallBack(data2);
                } else {
                    H5TokenBean tokenBean = new H5TokenBean(1);
                    String data2 = new GsonBuilder().disableHtmlEscaping().create().toJson(tokenBean);
                    function.onCallBack(data2);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Needs both res_id and channel_id. It replies ret 1 before navigating, then opens a new
        // detail with from "day_list", which shows its bottom bar, and finishes this one, so the
        // new page replaces it.
        mWbAudioDetail.registerHandler("jumpResDetailFunc", (data, function) -> {
            try {
                JSONObject obj = new JSONObject(data);
                String res_id = obj.getString("res_id");
                String channelId = obj.getString("channel_id");
                String res_name = "";
                if (obj.has("res_name")) {
                    res_name = obj.getString("res_name");
                }
                H5TokenBean tokenBean = new H5TokenBean();
                tokenBean.setRet(1);
                String data2 = new GsonBuilder().disableHtmlEscaping().create().toJson(tokenBean);
                function.onCallBack(data2);
                startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + res_id, res_name, res_id, "day_list", channelId, null));
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // The reply is sent before channel_id is parsed, so a non-numeric id throws
        // NumberFormatException after the page already got ret 1, and nothing opens.
        mWbAudioDetail.registerHandler("jumpChannelBuyFunc", (data, function) -> {

            try {
                JSONObject obj = new JSONObject(data);
                String channel_id = obj.getString("channel_id");
                H5TokenBean tokenBean = new H5TokenBean();
                tokenBean.setRet(1);
                String data2 = new GsonBuilder().disableHtmlEscaping().create().toJson(tokenBean);
                function.onCallBack(data2);
                Intent intentSerise = new Intent(getApplicationContext(), SeriseDetailActivity.class);
                intentSerise.putExtra("channelId", Long.parseLong(channel_id));
                startActivity(intentSerise);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Picks the target screen by "type"; unknown types do nothing and no reply is ever sent.
        // Unlike jumpResDetailFunc, "res" keeps this activity open, and "channel" with the default
        // empty id makes parseLong throw, which is caught.
        mWbAudioDetail.registerHandler("jumpByFunc", (data, function) -> {

            try {
                JSONObject obj = new JSONObject(data);
                String type = obj.getString("type");
                String id = obj.optString("id", "");
                String name = obj.optString("name", "");
                if ("channel_all".equals(type)) {
                    mContext.startActivity(SeriseListActivity.initIntent(mContext, name, id, "系列"));
                } else if ("res".equals(type)) {
                    startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + id, name, id));

                } else if ("channel".equals(type)) {
                    Intent intentSerise = new Intent(mContext, SeriseDetailActivity.class);
                    intentSerise.putExtra("channelId", Long.parseLong(id));
                    mContext.startActivity(intentSerise);
                } else if ("channel_classify".equals(type)) {
                    mContext.startActivity(SeriseListActivityClassify.initIntent(mContext, name, id, name, 0L, null));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Only "title" is required; desc, link and imgUrl default to "". Only a failure is shown,
        // as a toast and a tagged log; success and cancel are silent, and the page gets no reply.
        mWbAudioDetail.registerHandler("shareWeiXin", (data, function) -> {

            try {
                JSONObject obj = new JSONObject(data);
                String title = obj.getString("title");
                String desc = obj.optString("desc", "");
                String link = obj.optString("link", "");
                String imgUrl = obj.optString("imgUrl", "");
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(desc);
                params.setTitle(title);
                params.setImageUrl(imgUrl);
                params.setUrl(link);
                params.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.error("分享失败");
                        EasyLog.t("share").error("分享失败", throwable);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                wechat.share(params);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // Maps the whole payload onto ShareBean with Gson; only JsonSyntaxException is caught
        // here.
        mWbAudioDetail.registerHandler("share", (data, function) -> {

            try {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(data, new TypeToken<ShareBean>() {
                }.getType());
                ShareUtilKt.share(this, shareBean);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        });

        // Ignores the payload. The binding finishes in the bindWx EventBus subscriber below, when
        // a UserInfoBindWx event carrying the code arrives.
        mWbAudioDetail.registerHandler("bindWx", (data, function) -> doRegistToWX("user_info_bind_wx"));
        // "isFull" is required and toggles only the title bar; a missing key throws JSONException,
        // which is caught, and the bar is left as it was.
        mWbAudioDetail.registerHandler("fullScreen", (data, function) -> {
            try {
                JSONObject obj = new JSONObject(data);
                boolean fullscreen = obj.getBoolean("isFull");
                if (fullscreen) {
                    mTitleBar.setVisibility(View.GONE);
                } else {
                    mTitleBar.setVisibility(View.VISIBLE);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        //录音
        mWbAudioDetail.registerHandler("localRecord", ((data, function) -> {
            try {
                JSONObject obj = new JSONObject(data);
                int type = 0;
                if (obj.has("type")) {
                    type = obj.getInt("type");
                }
                String recordOption = "";
                if (obj.has("name")) {
                    recordOption = obj.getString("name");
                }

                Intent recorder = new Intent(DetailWebActivity.this, MyRecordActivity.class);
                recorder.putExtra("fromWeb", true);
                if (type == 0) {
                    recorder.putExtra("type", "voice");
                } else if (type == 1) {
                    recorder.putExtra("type", "listening");
                    recorder.putExtra("name", recordOption);
                }
                startActivity(recorder);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }));

        //获取参数
        mWbAudioDetail.registerHandler("getParameter", (data, function) -> {
            JSONObject result = new JSONObject();
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.has("parameters")) {
                    String parameters = obj.getString("parameters");
                    List<String> strings = Arrays.asList(parameters.split(","));
                    if (strings.contains("orgId")) {
                        result.put("orgId", "" + User.orgId());
                    }
                    if (strings.contains("userId")) {
                        result.put("userId", "" + User.uid());
                    }
                    if (strings.contains("templateId")) {
                        result.put("templateId", User.template());
                    }
                    function.onCallBack(result.toString());
                } else {
                    function.onCallBack("{}");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Each of these three handlers ignores the payload; none of the three replies except the
        // last.
        mWbAudioDetail.registerHandler("bindPhone", (data, function) -> {
            startActivity(new Intent(DetailWebActivity.this, BindPhoneActivity.class));
        });
        mWbAudioDetail.registerHandler("useApp_PopToWebRoot", (data, function) -> {
            finish();
        });
        // Echoes the payload with a fixed suffix, so "abc" is answered as "abcfromgandroid".
        mWbAudioDetail.registerHandler("getBlogNameFromObjC", (data, function) -> {
            function.onCallBack(data + "fromgandroid");
        });
    }

    /**
     * Sends {"id": id} to the page's recordOver handler and ignores the page's answer.
     */
    private void overRecord(String id) {
        if (id == null || id.isEmpty()) {
            return;
        }
        try {

            JSONObject obj = new JSONObject();
            obj.put("id", id);
            mWbAudioDetail.callHandler("recordOver", obj.toString()
                    , data -> {

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main thread. It sends the code from the event; on success it clears the bind
     * tip, marks WeChat as bound and calls the page's bindWxJs with an empty payload. A failure
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindWx(UserInfoBindWx wx) {
        Request.request(HttpUtil.user().bindWXV2(wx.code), "个人信息页面绑定微信", new Result<HttpResponse>() {
            @Override
            public void get(HttpResponse data) {
                User.editShowBindWxTip(false);
                User.editBindWX(true);
                mWbAudioDetail.callHandler("bindWxJs", "", v -> {

                });
            }

            @Override
            public void over(boolean isSuccess) {
            }
        });
    }

    @OnClick({R.id.ll_collection, R.id.ll_push, R.id.ll_hui_ben, R.id.ll_share})
    public void onViewClicked(View view) {
        // A true result from AntiShake marks a repeated click on the same view, which is dropped.
        if (AntiShake.instance().check(view.getId())) {
            return;
        }
        String resId = getIntent().getStringExtra("resId");
        // With no resId every button, share included, is ignored.
        if (TextUtils.isEmpty(resId)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_collection:
                mWebViewPresenter.collectionRes();
                break;
            case R.id.ll_push:
                startActivity(PushToAudioActivity.initIntent(mContext, resId));
                break;
            case R.id.ll_hui_ben:
                // currentRes is null until getResDetialSuccess has run, so playing before the
                // detail loads only shows an error toast.
                if (currentRes == null) {
                    ToastUtil.show("资源信息错误");
                    return;
                }
                // With no schedule, playback starts from the beginning right away; otherwise the
                // dialog asks. Every path adds one play, so play_times 4 becomes 5, and only
                // "继续播放" sets ifContinue to true.
                if (currentRes.getSchedule() == null || currentRes.getSchedule().isEmpty()) {
                    currentRes.setPlay_times(currentRes.getPlay_times() + 1);
                    currentRes.setIfContinue(false);
                    sendMsg(Res2List.to(currentRes));
                    return;
                }
                new AlertDialog.Builder(mContext).setTitle("提示").setMessage("该资源已学" + currentRes.getSchedule() + ",是否继续播放？")
                        .setPositiveButton("继续播放", (dialog, which) -> {
                            currentRes.setPlay_times(currentRes.getPlay_times() + 1);
                            currentRes.setIfContinue(true);
                            sendMsg(Res2List.to(currentRes));
                        }).setNegativeButton("从头播放", (dialog, which) -> {
                    currentRes.setPlay_times(currentRes.getPlay_times() + 1);
                    currentRes.setIfContinue(false);
                    sendMsg(Res2List.to(currentRes));

                }).create().show();
                break;
            case R.id.ll_share:
                ShareUtilKt.share(this, BeanExtensionsKt.asBaseRes(currentRes));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when the page
        // has none.
        if (mWbAudioDetail.canGoBack()) {
            mWbAudioDetail.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void retry() {
        // The resource is fetched again only when a resId exists; the page itself is always
        // reloaded from mPath.
        if (!TextUtils.isEmpty(getId())) {
            mWebViewPresenter.getResById();
        }

        // show() puts back the content that showNoNet or showNoData replaced.
        emptyLayout.show();
        mWbAudioDetail.loadUrl(mPath);
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();

    }

    @Override
    public void getResDetialSuccess(ResBean.ItemsBean res) {
        // A null result shows the no-data view and leaves currentRes unchanged.
        if (res == null) {
            emptyLayout.showNoData("暂无数据");
            return;
        }
        emptyLayout.show();
        currentRes = res;
        // Only with a channel id is the resource tagged with from "C"; schedule replaces the
        // resource's own only when the extra is non-null.
        if (currentChannelId != null && !currentChannelId.isEmpty()) {
            currentRes.setChannelId(currentChannelId);
            currentRes.setFrom("C");
            if (schedule != null) {
                currentRes.setSchedule(schedule);
            }
        }

        currentSong = new Song(currentRes);
        // The bottom bar is shown here only for "day_list" launches; hidenBottom shows it in other
        // cases.
        if (getIntent() != null && "day_list".equals(getIntent().getStringExtra("from"))) {
            mLlBottomWeb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidenBottom(Boolean show) {
        // true hides the bottom bar, switches to the black back icon and clears the container's
        // margins; the cast needs the container's parent to be a LinearLayout. false shows the
        // bar, clears the title and fetches the resource.
        if (show) {
            mTitleBar.setLeftImage(R.drawable.nav_btn_back_black);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlWebView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mRlWebView.setLayoutParams(layoutParams);
            mLlBottomWeb.setVisibility(View.GONE);
        } else {
            mLlBottomWeb.setVisibility(View.VISIBLE);
            mTitleBar.setTitle("");
            mWebViewPresenter.getResById();
        }
        // A "disEnable" launch hides the bar whichever branch ran above.
        if (getIntent() != null && "disEnable".equals(getIntent().getStringExtra("from"))) {
            mLlBottomWeb.setVisibility(View.GONE);
        }
    }

    @Override
    public Song getCurrentSong() {
        // Prefers the song PlayManager is playing and falls back to the last resource wrapped in
        // currentSong, which may still be null.
        if (PlayManager.getInstance(mContext).getCurrentSong() == null) {
            return currentSong;
        }
        return PlayManager.getInstance(mContext).getCurrentSong();
    }

    @Override
    public String getId() {
        // Both getters read the launch Intent, so they do not follow links the page navigates to
        // later.
        return getIntent().getStringExtra("resId");
    }

    @Override
    public String getCurrentUrl() {
        // Returns the path after handleUrl, including any org and template parameters it added.
        return getIntent().getStringExtra("path");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("web", "onDestroy: ");
        EventBusBean bean = new EventBusBean();
        bean.setType("scan_result");
        // Posts a JSON string of an EventBusBean with type "scan_result", so String subscribers
        // receive it; unregister follows the post.
        String s = com.alibaba.fastjson.JSONObject.toJSONString(bean);
        EventBus.getDefault().post(s);
        EventBus.getDefault().unregister(this);

        if (mWbAudioDetail != null) {
            mWebViewPresenter = null;
            mAudioPlayPresenter = null;
            sendMessage = null;
            // The WebView is removed from its parent before destroy(); stopping loading, disabling
            // JavaScript and clearing history come first.
            ViewParent parent = mWbAudioDetail.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWbAudioDetail);
            }

            mWbAudioDetail.stopLoading();
            mWbAudioDetail.getSettings().setJavaScriptEnabled(false);
            mWbAudioDetail.clearHistory();
            mWbAudioDetail.clearView();
            mWbAudioDetail.removeAllViews();

            // Any Throwable from destroy() is caught and dropped, so teardown always finishes.
            try {
                mWbAudioDetail.destroy();
            } catch (Throwable ex) {

            }
        }

    }
}
