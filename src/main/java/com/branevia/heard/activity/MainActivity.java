/*
 * MainActivity hosts five pager pages under a bottom menu and a bottom play bar, and turns menu
 * taps, EventBus events and callbacks into page switches and playback requests. onCreate may show
 * two prompts: one for an interrupted recording and one for account binding. It then enters
 * PlayManager, registers with EventBus, binds the views, links menu and pager, builds the pages
 * and registers an anonymous play callback. onDestroy undoes those registrations and shuts the
 * player down. Single-id and day-list playback requests first pass a mobile-network confirmation,
 * then load songs through AudioPlayPresenter or PlayManager. The static fields isCreated, from and
 * timer outlive any one instance.
 */
package com.branevia.heard.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.ActivityManager;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.BindWx;
import com.branevia.heard.eventbus.ChooseRegion;
import com.branevia.heard.eventbus.CloseOpenedFragment;
import com.branevia.heard.eventbus.DismissFW;
import com.branevia.heard.eventbus.GetAllDayListRes;
import com.branevia.heard.eventbus.LoadListenNewFragment;
import com.branevia.heard.eventbus.NoNextSong;
import com.branevia.heard.eventbus.PlayDayListAll;
import com.branevia.heard.eventbus.PlayDayListItem;
import com.branevia.heard.eventbus.PlayDeviceHistory;
import com.branevia.heard.eventbus.PlayNewRecommend;
import com.branevia.heard.eventbus.PushToListen;
import com.branevia.heard.fragment.AppFragmentPagerAdapter;
import com.branevia.heard.fragment.ApplicationFragment;
import com.branevia.heard.fragment.BlankFragment;
import com.branevia.heard.fragment.HomeFragment;
import com.branevia.heard.fragment.OpenedListenFragment;
import com.branevia.heard.fragment.OwnerFragment;
import com.branevia.heard.fragment.SettingFragment;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.OrgThemeData;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.AudioPlayPresenter;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Album;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.ruler.Rule;
import com.branevia.heard.utils.player.utils.MediaUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.JoinFamilyResponse;
import com.branevia.heard.utils.shared.Shared;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PlayView;
import com.branevia.heard.view.SendMessageCommunitor;
import com.branevia.heard.viewmodel.OrgThemeViewModel;
import com.branevia.heard.widget.BottomPlayView;
import com.branevia.heard.widget.bottomnavigation.MainMenuBottom;
import com.branevia.heard.widget.bottomnavigation.Theme;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PlayManager.Callback with empty methods. Play-state reactions come from the anonymous
 * callback registered in onCreate, not from these methods.
 */
public class MainActivity extends AppCompatActivity implements PlayView ,PlayManager.Callback, ViewPager.OnPageChangeListener, View.OnLongClickListener,View.OnClickListener, MainMenuBottom.MenuSelectedListener, SendMessageCommunitor {
    /**
     * The pager's page index equals the menu index. onMenuSelect moves the pager, and
     * onPageSelected moves the menu back, which keeps the two in step.
     */
    @BindView(R.id.vp_main_content)
    ViewPager mVpMainContent;
    /**
     * Kept visible only on pages 0 and 1 while PlayManager reports paused or playing. It is hidden
     * on pages 2 to 4, on state 6 and on NoNextSong.
     */
    @BindView(R.id.bottomPlayView)
    BottomPlayView bottomPlayView;
    @BindView(R.id.menu_bottom)
    MainMenuBottom mMenuBottom;

    /**
     * Set to true by both initIntent overloads, by onCreate and by initFragment; nothing in this
     * class sets it back to false.
     */
    public static boolean isCreated;
    /**
     * Static, so it is not tied to one activity instance. onDestroy cancels it and nulls it,
     * together with resetting the local on-time mode.
     */
    public static CountDownTimer timer;

    public Animation animation;

    /**
     * Static because initIntent stores it before the activity exists. initFragment reads it, and
     * the value "push" opens page 2 and is then cleared so it applies to one launch only.
     */
    private static String from;
    private HomeFragment homeFragment;
    private OwnerFragment ownerFragment;
    private BlankFragment blankFragment;
    private ApplicationFragment applicationFragment;
    private SettingFragment settingFragment;

    private List<Fragment> listFragment;
    private AppFragmentPagerAdapter mFragmentPagerAdapter;
    private IWXAPI mWxApi;


    /**
     * Page indices, in the same order that initFragment adds fragments: home 0, owner 1, blank 2,
     * application 3, setting 4. onPageSelected switches on these values.
     */
    private static final int INDEX_APPLICATION  = 3;
    private static final int INDEX_SETTING      = 4;
    private static final int INDEX_HEARD        = 0;
    private static final int INDEX_OWNER        = 1;
    private static final int INDEX_LISTEN       = 2;
    private static final int SCAN_CODE          = 3122;

    private AudioPlayPresenter mAudioPlayPresenter;
    private OrgThemeViewModel orgThemeViewModel;

    /**
     * The only request code that onActivityResult acts on.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1;


    public static int TIME;
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    private long firstTime;

    /**
     * Set by playNewRecommend and copied onto the song built in getResDetailSuccess when it is
     * non-empty.
     */
    private String currentRecommendChannelId;

    /**
     * Holds the anonymous callback so onDestroy can unregister that same instance.
     */
    private PlayManager.Callback mPlayCallback;

    /**
     * Marks isCreated before the activity starts and leaves from unchanged.
     */
    public static Intent initIntent(Context context){
        isCreated=true;
        return new Intent(context, MainActivity.class);
    }

    /**
     * The Intent does not carry from; the value is kept in the static field for initFragment to
     * read.
     */
    public static Intent initIntent(Context context, String from){
        isCreated=true;
        MainActivity.from = from;
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

         isCreated=true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //判断上次录制是否意外退出
        checkExit();

        //如果还未绑定微信，提示进行绑定
        if (User.loginType()==2 && User.showBindWxTip()) { bindWx(); }


        // Created here; onStart and onResume fetch it again only if it is still null.
        orgThemeViewModel = ViewModelProviders.of(this).get(OrgThemeViewModel.class);

        PlayManager.getInstance(MainActivity.this).enter();

        //延迟结束位于本页面之上的 Activity
        finishTopActivity();

        // Registered before the delayed LoadListenNewFragment post from finishTopActivity fires.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        //4.4(19)及以上（5.0/5.1 除外）设置透明状态栏
        if (Build.VERSION.SDK_INT >= 19 &&
            Build.VERSION_CODES.LOLLIPOP != Build.VERSION.SDK_INT  &&
            Build.VERSION_CODES.LOLLIPOP_MR1 != Build.VERSION.SDK_INT) {

            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // The flag is added to those already set on the window, so the other window flags
            // survive this line.
            localLayoutParams.flags |= 0x4000000;
        }

        // Must run before the next lines, because mMenuBottom and mVpMainContent stay null until
        // ButterKnife binds them, and the listener setup and initFragment dereference both.
        ButterKnife.bind(this);
        mMenuBottom.setMenuSelectedListener(this);
        mVpMainContent.addOnPageChangeListener(this);
        initFragment();


        // Registered through the application context. onDestroy unregisters mPlayCallback through
        // the same context.
        PlayManager.getInstance(getApplicationContext())
                   .registerCallback(mPlayCallback = new PlayManager.Callback() {
                        @Override
                        public void onPlayStateChanged(int state, Song songData) {
                            // State 6 hides the play bar, and states 4 and 5 make it toggle
                            // through pauseOrStart; all other states are ignored. The null checks
                            // cover a callback that arrives while the bound view is unset.
                            if (state == 6) {
                                if (bottomPlayView != null) {
                                    bottomPlayView.setVisibility(View.GONE);
                                }
                            }else if (state == 5||state == 4) {
                                if (bottomPlayView != null) {
                                    bottomPlayView.pauseOrStart();
                                }
                            }
                        }

                        @Override
                        public void onAlbumListPrepared(List<Album> albumList) {}

                        @Override
                        public void onPlayListPrepared(List<Song> songList) {}

                        @Override
                        public void onShutdown() {}

                        @Override
                        public void onPlayRuleChanged(Rule rule) {}
                   });
    }


    /**
     * Prompts only when Shared says recording is on and the last exit was not normal. Confirming
     * opens MyRecordActivity and leaves the flags as they are. Cancelling clears the path and the
     * recording flag, so the condition fails and the prompt does not return on the next launch.
     */
    private void checkExit() {
        if(Shared.getRecording() && !Shared.getExitNormal()) {
            Context context = this;
            new AlertDialog.Builder(MainActivity.this).setTitle("继续录制")
                    .setMessage("检测到上次录制时意外退出，是否继续录制？")
                    .setCancelable(false)
                    .setPositiveButton("确认", (dialog, which) -> {
                        startActivity(new Intent(context, MyRecordActivity.class));
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        Shared.setRecordPath("");
                        Shared.setRecording(false);
                        dialog.dismiss();
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Offered from onCreate only when loginType() is 2 and the tip flag is still set. Choosing
     * "不再提示" clears that flag so later launches skip the dialog. Confirming starts the SDK login
     * flow.
     */
    private void bindWx() {
        MainActivity context = this;
        new AlertDialog.Builder(MainActivity.this)
                .setMessage("是否绑定微信？")
                .setPositiveButton("绑定", (dialog, which) -> {
                    context.doRegistToWX();

                })
                .setNegativeButton("不再提示", (dialog, which) -> {
                    User.editShowBindWxTip(false);
                    dialog.dismiss();
                })
                .create()
                .show();
    }


    /**
     * Copies at most five page texts into the menu theme and ignores a null value. With 3 pages,
     * theme[3] and theme[4] stay null; with 7 pages, only the first 5 texts are used because the
     * loop stops at theme.length.
     */
    private void updateOrgTheme(OrgThemeData orgThemeData) {
        if (orgThemeData != null) {
            String[] theme = new String[5];
            for (int i = 0; i < orgThemeData.getPages().size() && i < theme.length; i++ ) {
                theme[i] = orgThemeData.getPages().get(i).getText();
            }
            mMenuBottom.changeTheme(Theme.custom(theme, orgThemeData.getStyle()));
        }
    }


    /**
     * The Handler is created on the main thread in onCreate, so after 1000 ms the lambda runs
     * there. It closes the activities ActivityManager tracks after this one, then posts
     * LoadListenNewFragment.
     */
    private void finishTopActivity(){
        MainActivity arg = this;
        new Handler().postDelayed(() -> {
            ActivityManager.getInstance().finishAfterActivity(arg);
            EventBus.getDefault().post(new LoadListenNewFragment());
        }, 1000);
    }

    /**
     * The five fragments are created once, while homeFragment is null. The list and adapter are
     * rebuilt on every call. An offscreen limit equal to the page count keeps every page alive, so
     * switching tabs does not destroy fragments.
     */
    private void initFragment() {
        if(null == homeFragment){
            homeFragment = new HomeFragment();
            ownerFragment = new OwnerFragment();
            blankFragment = new BlankFragment();
            applicationFragment = new ApplicationFragment();
            settingFragment = new SettingFragment();
        }

        isCreated=true;
        listFragment = new ArrayList<>();
        listFragment.add(homeFragment);
        listFragment.add(ownerFragment);
        listFragment.add(blankFragment);
        listFragment.add(applicationFragment);
        listFragment.add(settingFragment);
        mFragmentPagerAdapter = new AppFragmentPagerAdapter(getSupportFragmentManager(), listFragment);
        mVpMainContent.setCurrentItem(0);
        mMenuBottom.setSelect(0);
        mVpMainContent.setOffscreenPageLimit(listFragment.size());
        mVpMainContent.setAdapter(mFragmentPagerAdapter);

        //如果是从PUSH跳转
        if ("push".equals(from)){
            // Runs after setAdapter so the pager has pages to move to. Clearing from stops a later
            // call from jumping to page 2 again.
            mVpMainContent.setCurrentItem(2);
            from = null;
        }
    }


    /**
     * The observer passes each theme value to updateOrgTheme while this activity is started. Its
     * lifecycle owner is this activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (orgThemeViewModel == null) {
            orgThemeViewModel = ViewModelProviders.of(this).get(OrgThemeViewModel.class);
        }

        orgThemeViewModel.getOrgTheme().observe(this,
                (value) -> updateOrgTheme(value)
        );
    }

    /**
     * Returns the instance obtained in onCreate, or the one fetched again in onStart or onResume.
     */
    public OrgThemeViewModel getOrgThemeViewModel() {
        return this.orgThemeViewModel;
    }


    /**
     * Resets the local on-time mode to 0/0 and cancels the static timer. It then clears
     * DeviceCache, unbinds and stops the play service, releases PlayManager, removes both
     * callbacks, and finally leaves EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        User.editLocalOnTimeModeAndMinute(0,0);
        if (timer != null) { timer.cancel(); timer = null; }

        DeviceCache.destory();
        PlayManager.getInstance(MainActivity.this).unbindPlayService();
        PlayManager.getInstance(MainActivity.this).stopPlayService();
        PlayManager.getInstance(getApplicationContext()).release();
        PlayManager.getInstance(getApplicationContext()).unregisterCallback(this);
        PlayManager.getInstance(getApplicationContext()).unregisterCallback(mPlayCallback);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the activities above this one at once. It then waits 200 ms before smooth-scrolling
     * to page 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushToListen(PushToListen pushToListen) {
        ActivityManager.getInstance().finishAfterActivity(this);

        MainActivity arg = this;
        new Handler().postDelayed(() -> {
            arg.mVpMainContent.setCurrentItem(2, true);

        }, 200);
    }

    /**
     * A region choice always returns the pager to page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseRegion(ChooseRegion chooseRegion) {
        mVpMainContent.setCurrentItem(0);
    }

    /**
     * Stores the id as the last recommendation and keeps the channel id for getResDetailSuccess.
     * Each request builds a new presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNewRecommend(PlayNewRecommend playNewRecommend) {
        //播放推荐资源
        User.editlastRecommedId(Long.valueOf(playNewRecommend.id));
        currentRecommendChannelId = playNewRecommend.channelId;
        mAudioPlayPresenter = AudioPlayPresenter.newInstance(this);
        mAudioPlayPresenter.getResById(playNewRecommend.id);
    }

    @Override
    public void onClick(View v) {}

    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    /**
     * Only moves the pager; onPageSelected then updates the menu and the play bar.
     */
    @Override
    public void onMenuSelect(int position) {
        mVpMainContent.setCurrentItem(position);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * On pages 0 and 1, the bar shows if playback is paused or playing. For example, page 1 with
     * playback paused gives isPause true, so the bar is VISIBLE; with nothing loaded, both flags
     * are false, so it is GONE. Pages 2 to 4 always hide it.
     */
    @Override
    public void onPageSelected(int position) {
        mMenuBottom.setSelect(position);

        bottomPlayView.setResume(position);

        boolean isPause = PlayManager.getInstance(this).isPaused();
        boolean isPlaying = PlayManager.getInstance(this).isPlaying();

        switch (position){
            case INDEX_HEARD:
                if( !isPause && !isPlaying) {
                    bottomPlayView.setVisibility(View.GONE);
                }else{
                    bottomPlayView.setVisibility(View.VISIBLE);
                }
                break;
            case INDEX_OWNER:
                if( !isPause && !isPlaying) {
                    bottomPlayView.setVisibility(View.GONE);

                }else{
                    bottomPlayView.setVisibility(View.VISIBLE);
                }
                break;
            case INDEX_LISTEN:
                bottomPlayView.setVisibility(View.GONE);
                break;
            case INDEX_APPLICATION:
                bottomPlayView.setVisibility(View.GONE);
                break;
            case INDEX_SETTING:
                bottomPlayView.setVisibility(View.GONE);
                break;
            default:
                break;
        }




    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Applies the current theme value at once. getValue may return null, and updateOrgTheme then
     * does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bottomPlayView.setResume(mVpMainContent.getCurrentItem());
        if (orgThemeViewModel == null) {
            orgThemeViewModel = ViewModelProviders.of(this).get(OrgThemeViewModel.class);
        }
        updateOrgTheme(orgThemeViewModel.getOrgTheme().getValue());
    }

    /**
     * Reads only the first item of the primary clip. Text starting with the family QR prefix is
     * passed to add2Family. The clipboard is emptied afterwards in every case, so the same code is
     * not read twice.
     */
    private void getClipBoard() {

        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        String content = null;
        ClipData  data = clipboardManager.getPrimaryClip();
        ClipData.Item item = (data == null) ?  null : data.getItemAt(0);
        if(item != null){
            content=item.getText().toString();
        }
        if(content != null && content.startsWith("http://www.app-host.example/fqrcode/")){
            add2Family(content);
        }

        clipboardManager.setText("");
    }

    /**
     * A uid of 0 counts as invalid user data: a toast is shown and no request is sent. On success,
     * the portrait is refreshed, AddFamilySuccessActivity opens with the family id and name, and
     * this activity finishes.
     */
    private void add2Family(String familyCode) {
        if (User.uid() == 0) {
            ToastUtil.show("用户信息不正确");
            return;
        }

        Request.request(HttpUtil.org().joinFamily("qrcode", User.uid(), null, familyCode, null),
                "通过剪切板加入家庭", new Result<JoinFamilyResponse>() {
                    @Override
                    public void get(JoinFamilyResponse response) {
                        LoginProxy.getPortrait();
                        ToastUtil.show("成功加入该家庭");
                        Intent intent = new Intent(getApplicationContext(), AddFamilySuccessActivity.class);
                        intent.putExtra("familyId", response.getData().getFamilyId());
                        intent.putExtra("familyName", response.getData().getFamilyName());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void over(boolean success) {}
                });
    }


    /**
     * Forwards the result to each non-null fragment from getFragments, so their own handlers run.
     * Child fragments nested inside them are not reached by this loop.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments == null){
            return;
        }
        for(Fragment fragment : fragments){
            if(fragment != null){
                fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    /**
     * Uses the same network check and load path as any single-id request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playDeviceHistory(PlayDeviceHistory playDeviceHistory) {
        sendMessage(playDeviceHistory.id);
    }

    /**
     * Off WIFI with playNet() 0, a dialog asks first. Confirming calls dispatch and sets playNet
     * to 1, so later requests skip the dialog; cancelling loads nothing. Otherwise, and after a
     * confirm, the player is released, a new presenter fetches the id, and the bar is shown and
     * refreshed.
     */
    @Override
    public void sendMessage(String id) {
        String typeString = DeviceUtils.getNetworkTypeString(this);
        if(!"WIFI".equals(typeString) && User.playNet() == 0){
            new android.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否使用2G/3G/4G网络播放")
                    .setPositiveButton("确定", (dialog, which) -> {
                        PlayManager.getInstance(this).dispatch();

                        User.editPlayNet(1);

                        PlayManager.getInstance(this).releaseA();

                         mAudioPlayPresenter= AudioPlayPresenter.newInstance(this);
                         mAudioPlayPresenter.getResById(id);
                        if (bottomPlayView != null) {
                            bottomPlayView.setVisibility(View.VISIBLE);
                            bottomPlayView.getRes();
                        }
                    })
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setCancelable(false)
                    .create()
                    .show();
        }else{
            PlayManager.getInstance(this).releaseA();
           mAudioPlayPresenter= AudioPlayPresenter.newInstance(this);
           mAudioPlayPresenter.getResById(id);
            if (bottomPlayView != null) {
                bottomPlayView.setVisibility(View.VISIBLE);
                bottomPlayView.getRes();
            }
        }
    }


    /**
     * The numeric day-list id is turned into a String for sendMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playDayListItem(PlayDayListItem playDayListItem) {
        sendMessage(String.valueOf(playDayListItem.id));
    }

    /**
     * An empty id list is ignored; otherwise a new presenter fetches all ids together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playDayListAll(PlayDayListAll playDayListAll) {
        if (playDayListAll.ids.isEmpty()) {
            return;
        }
        mAudioPlayPresenter = AudioPlayPresenter.newInstance(this);
        mAudioPlayPresenter.getDayListResId(playDayListAll.ids);

    }

    /**
     * An empty list is ignored; otherwise the whole list goes through sendMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAllDayListRes(GetAllDayListRes getAllDayListRes) {
        if (getAllDayListRes.allTodayList.isEmpty()) {
            return;
        }
        sendMsg(getAllDayListRes.allTodayList);
    }

    /**
     * o must be a List, or the cast throws ClassCastException. Its element type is only checked
     * when converToRes reads the items. The network rule matches sendMessage: confirming off WIFI
     * sets playNet to 1 before the list is converted and handed to PlayManager.
     */
    @Override
    public void sendMsg(Object o) {
        List<ResBean.ItemsBean> list = (List<ResBean.ItemsBean>)o;

        String typeString = DeviceUtils.getNetworkTypeString(this);
        if(!"WIFI".equals(typeString) && User.playNet() == 0){
            new android.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否使用2G/3G/4G网络播放")
                    .setPositiveButton("确定", (dialog, which) -> {
                        PlayManager.getInstance(this).dispatch();

                        User.editPlayNet(1);

                        PlayManager.getInstance(this).releaseA();

                        PlayManager.getInstance(this).getSongs(this, MediaUtils.converToRes(list));
                        bottomPlayView.getRes();
                        if (bottomPlayView != null) {
                            bottomPlayView.setVisibility(View.VISIBLE);
                            bottomPlayView.getRes();
                        }
                    })
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setCancelable(false)
                    .create()
                    .show();
        }else{
            PlayManager.getInstance(this).releaseA();
            PlayManager.getInstance(this).getSongs(this, MediaUtils.converToRes(list));
            bottomPlayView.getRes();
            if (bottomPlayView != null) {
                bottomPlayView.setVisibility(View.VISIBLE);
                bottomPlayView.getRes();
            }
        }
    }

    /**
     * Wraps one item into a one-song list, tagged with the recommendation channel if one is set.
     * The list is handed to PlayManager, which dispatch then acts on, and the bar is refreshed.
     */
    @Override
    public void getResDetailSuccess(ResBean.ItemsBean itemsBean) {
        Song song = new Song(itemsBean);
        if (currentRecommendChannelId != null && !currentRecommendChannelId.isEmpty()) {
            song.setChannelId(currentRecommendChannelId);
        }
        List<Song> songList = new ArrayList<>();
        songList.add(song);
        PlayManager.getInstance(this).getSongs(this,songList);
        PlayManager.getInstance(this).dispatch();
        bottomPlayView.getRes();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key pressed on page 2 is consumed while more than one device is cached and
        // OpenedListenFragment is showing; the key only asks that fragment to close.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            mVpMainContent.getCurrentItem() == 2 &&
            DeviceCache.getDeviceCount() > 1 &&
            BlankFragment.getCurrentFragment() instanceof OpenedListenFragment) {
            EventBus.getDefault().post(new CloseOpenedFragment());
            return true;
        }

        // Double press to exit. With firstTime 0, a press at 10000 ms shows the toast and sets
        // firstTime to 10000. A press at 11500 gives a gap of 1500, which is at most 2000, so
        // teardown runs; a press at 12500 instead would show the toast again.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(System.currentTimeMillis()-firstTime>2000){
                Toast.makeText(MainActivity.this,"再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime=System.currentTimeMillis();
                return true;
            }else{
                // Teardown does not return here; it falls through to super.onKeyDown, so the
                // default back handling still runs after every activity is told to finish.
                EventBus.getDefault().post(new DismissFW());
                Speaker.disConnect();
                PlayManager.getInstance(getApplicationContext()).unregisterCallback(this);
                PlayManager.getInstance(getApplicationContext()).exit();
                ActivityManager.getInstance().finishAllActivity();
                ActivityManager.getInstance().removeActivity(this);

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * On pages 0 and 1, every touch is also given to the play bar before normal dispatch. The
     * event is never consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVpMainContent.getCurrentItem()==0 || mVpMainContent.getCurrentItem()==1)
            bottomPlayView.setTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() { super.onPause(); }

    /**
     * Only OVERLAY_PERMISSION_REQ_CODE is handled, and only RESULT_OK leads to a log line.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case OVERLAY_PERMISSION_REQ_CODE:
                if (resultCode == RESULT_OK){
                    Log.e("789456","onActivityResult: ");
                }
                break;
        }
    }

    /**
     * Creates the API with the application context and registers the app id before sending the
     * login request.
     */
    private void doRegistToWX() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        // 将应用的appId注册到微信
        mWxApi.registerApp("YOUR_WX_APP_ID");
        doWxLogin();
    }


    /**
     * Sends an auth request with scope snsapi_userinfo and state "bind_wx". If the client app is
     * missing, only a toast is shown. bindWx(BindWx) below sends the code carried by a BindWx
     * event to the server.
     */
    private void doWxLogin() {
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            SendAuth.Req req =new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bind_wx";
            mWxApi.sendReq(req);
        } else {
            Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These PlayManager.Callback methods are empty; onCreate's anonymous callback handles
     * play-state changes instead.
     */
    @Override
    public void onPlayStateChanged(int i, Song song) {

    }

    @Override
    public void onAlbumListPrepared(List<Album> list) {

    }

    @Override
    public void onPlayListPrepared(List<Song> list) {

    }

    @Override
    public void onShutdown() {

    }

    @Override
    public void onPlayRuleChanged(Rule rule) {

    }

    /**
     * Always returns null.
     */
    @Override
    public Song getCurrentSong() {
        return null;
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadView() {

    }

    /**
     * Clears the bar's content and hides it when the player reports no next song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noNextSong(NoNextSong noNextSong) {
        if (bottomPlayView != null) {
            bottomPlayView.clear();
            bottomPlayView.setVisibility(View.GONE);
        }
    }

    /**
     * On success, the binding tip is turned off and the account is marked as bound. over ignores
     * failure, so a failed bind leaves both flags unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindWx(BindWx bindWx) {
        Request.request(HttpUtil.user().bindWXV2(bindWx.code), "首页绑定微信", new Result<HttpResponse>() {
            @Override
            public void get(HttpResponse body) {
                User.editShowBindWxTip(false);
                User.editBindWX(true);
                ToastUtil.show("绑定成功");
            }

            @Override
            public void over(boolean success) {

            }
        });
    }

}
