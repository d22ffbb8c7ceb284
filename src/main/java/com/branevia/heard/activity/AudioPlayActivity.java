/*
 * Full-screen audio player screen that drives the shared PlayManager and mirrors its state in the
 * views. The static intent builders put a song list, a random-order flag or a resource id into
 * extras. initData either loads a list into PlayManager and starts it, or asks AudioPlayPresenter
 * to fetch the id, which calls back into getResDetailSuccess. From onResume the activity is
 * registered for PlayManager state and progress callbacks; seek-bar dragging sets isSeeking so
 * progress updates stop moving the bar. A sleep timer lives in the static MainActivity.timer and
 * reports remaining seconds over EventBus to getSecond.
 */
package com.branevia.heard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.ClosePlay;
import com.branevia.heard.eventbus.GetOnTimeSecond;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.model.bean.IndexDevicePushBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.AudioPlayPresenter;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Album;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.ruler.Rule;
import com.branevia.heard.utils.player.ruler.Rulers;
import com.branevia.heard.utils.player.utils.MediaUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.DialogUtil;
import com.branevia.heard.utils.rxjava.util.ShareUtilKt;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PlayView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayActivity extends AActivity implements PlayView, PlayManager.Callback, PlayManager.ProgressCallback, OnSeekChangeListener {

    @BindView(R.id.iv_play_mode)
    ImageView mIvPlayMode;
    @BindView(R.id.tv_play_mode)
    TextView mTvPlayMode;
    @BindView(R.id.iv_audio_play)
    ImageView mIvAudioPlay;
    @BindView(R.id.tv_play_status)
    TextView mTvPlayStatus;
    @BindView(R.id.show_seekBar)
    IndicatorSeekBar mSeekBar;

    @BindView(R.id.iv_play_img)
    ImageView mIvPlayImg;
    @BindView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.tv_audio_name)
    TextView mTvAudioName;
    @BindView(R.id.iv_small)
    ImageView mIvSmall;
    @BindView(R.id.fl_watch_channel)
    FrameLayout flWatchChannel;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.tv_small_title)
    TextView tvSmallTitle;
    @BindView(R.id.tv_small_play_times)
    TextView tvSmallPlayTimes;
    @BindView(R.id.tv_comments_num)
    TextView mTvCommentsNum;
    @BindView(R.id.ll_collection)
    LinearLayout mLlCollection;
    @BindView(R.id.tv_ontime)
    TextView mTvOntime;

    /**
     * Id of the item on screen; both showSong overloads update it, including from Song.getId().
     */
    private String res_id = "";
    private AudioPlayPresenter mAudioPlayPresenter;
    /**
     * True from touch-down to release on the seek bar; onProgress returns early while it is set so
     * playback updates don't fight the drag.
     */
    private boolean isSeeking;
    /**
     * Last Song handed to showSong, even when null; getCurrentSong falls back to it and the share
     * button reads it directly.
     */
    private Song currentSong;

    public static Intent initIntent(Context context) {

        return new Intent(context, AudioPlayActivity.class);
    }

    /**
     * Extra key "resBeanPush" is checked first in initData, before "resBean" and "resId".
     */
    public static Intent initIntent(Context context, List<IndexDevicePushBean.ItemsBean> resBean) {

        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("resBeanPush", (Serializable) resBean);
        return intent;
    }


    public static Intent initIntentRes(Context context, List<ResBean.ItemsBean> resBean) {

        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("resBean", (Serializable) resBean);
        return intent;
    }


    /**
     * Same "resBean" extra as initIntentRes plus "isRandom", which makes initData switch
     * PlayManager to the random rule before loading the list.
     */
    public static Intent initIntentRandom(Context context, List<ResBean.ItemsBean> resBean) {

        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("resBean", (Serializable) resBean);
        intent.putExtra("isRandom", true);
        return intent;
    }

    public static Intent initIntentResId(Context context, String resId) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("resId", (Serializable) resId);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_audio_play);
        ButterKnife.bind(this);
        // Sizing must run after ButterKnife.bind, since it reads cardView's layout params.
        setImageWAndH();

        EventBus.getDefault().register(this);
        // The presenter is added as a tagged fragment without a container; it is used later for
        // getResById and collectRes.
        mAudioPlayPresenter = AudioPlayPresenter.newInstance(this);
        getSupportFragmentManager().beginTransaction().add(mAudioPlayPresenter, "AudioPlayPresenter").commit();
    }

    private void setImageWAndH() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams para = cardView.getLayoutParams();

        // Integer division runs before the multiply, giving a square card three quarters of the
        // screen width: a 1080 px screen gives 1080/4 = 270, times 3 = 810 px per side.
        para.height = para.width = screenWidth / 4 * 3;
        cardView.setLayoutParams(para);
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mSeekBar.setOnSeekChangeListener(this);
        // Exactly one extra is acted on, tried in the order push list, resource list, resource id.
        if (getIntent().getSerializableExtra("resBeanPush") != null) {
            List<IndexDevicePushBean.ItemsBean> resBeanList = (List<IndexDevicePushBean.ItemsBean>) getIntent().getSerializableExtra("resBeanPush");
            // Releasing first drops whatever PlayManager was playing before the new list is
            // loaded; dispatch after getSongs then starts the first song.
            PlayManager.getInstance(mContext).release();
            PlayManager.getInstance(mContext).getSongs(this, MediaUtils.converTopush(resBeanList));
            showSong(MediaUtils.converTopush(resBeanList).get(0));
            PlayManager.getInstance(this).dispatch();
        } else if (getIntent().getSerializableExtra("resBean") != null) {
            List<ResBean.ItemsBean> resBeanList = (List<ResBean.ItemsBean>) getIntent().getSerializableExtra("resBean");
            PlayManager.getInstance(mContext).release();
            if (getIntent().getBooleanExtra("isRandom", false)) {
                // The rule is set before getSongs so the random rule is already in force when the
                // list is loaded.
                PlayManager.getInstance(mContext).setRule(Rulers.RULER_RANDOM);
                PlayManager.getInstance(mContext).getSongs(this, MediaUtils.converToRes(resBeanList));
            } else {
                PlayManager.getInstance(mContext).getSongs(this, MediaUtils.converToRes(resBeanList));
            }
            showSong(MediaUtils.converToRes(resBeanList).get(0));
            PlayManager.getInstance(this).dispatch();
        } else if (getIntent().getSerializableExtra("resId") != null) {
            // The id route doesn't touch PlayManager here; the presenter's result arrives in
            // getResDetailSuccess.
            mAudioPlayPresenter.getResById(getIntent().getStringExtra("resId"));
            // Once this branch has run, the extra is gone, so the same check in onResume finds
            // nothing and sends no second request.
            getIntent().removeExtra("resId");
        }

    }

    //通过id获取资源
    private void getResById(String id) {
        if (TextUtils.isEmpty(id)) return;
        Request.request(HttpUtil.resource().getResById(id), "通过ID获取资源", new Result<ResultBean<ResBean.ItemsBean>>() {
            @Override
            public void get(ResultBean<ResBean.ItemsBean> bean) {
                ResBean.ItemsBean itemBean = bean.getData();
                if (itemBean != null) {
                    // Only the channel fields are read; showWatchChannel hides the card when the
                    // id is 0.
                    showWatchChannel(itemBean.getChannel_id(), itemBean.getChannel_name(), itemBean.getChannel_click_times(), itemBean.getChannel_poster());
                }
            }

            @Override
            public void over(boolean s) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // With no play service, or a stopped one, there is nothing to show, so the screen closes
        // instead of drawing stale data.
        if (PlayManager.getInstance(this).getMediaPlayService() == null ||
                PlayManager.getInstance(this).getMediaPlayService().isStoped()) {
            finish();
        } else {
            // Callbacks are registered on every resume and removed only in onDestroy.
            PlayManager.getInstance(this).registerCallback(this);
            PlayManager.getInstance(this).registerProgressCallback(this);
            showSong(getCurrentSong());

            // The channel card is refreshed from the network each time the screen resumes.
            getResById(getCurrentSong().getId());

            if (PlayManager.getInstance(this).isPlaying()
                    || PlayManager.getInstance(this).isPaused()
                    || PlayManager.getInstance(this).isPlay()) {

                getPlayMode();
                // PlayManager's position is in milliseconds while secToTime takes seconds, hence
                // the division; the bar works in milliseconds.
                mTvPlayTime.setText(TimeUtils.secToTime(PlayManager.getInstance(this).getMediaPlayService().getPosition() / 1000));
                // Song durations are in seconds, so the bar's max is scaled to milliseconds: 180 s
                // gives a max of 180000, matching positions such as 90000 for the midpoint.
                mSeekBar.setMax(PlayManager.getInstance(mContext).getCurrentSong().getDuration() * 1000);
                mSeekBar.setProgress(PlayManager.getInstance(this).getMediaPlayService().getPosition());
            }

            // The play button's selected state means playing; its label then shows the action the
            // tap will take (pause or play).
            if (PlayManager.getInstance(this).isPlaying()) {
                mIvAudioPlay.setSelected(true);
                mTvPlayStatus.setText("暂停");
            } else {
                mIvAudioPlay.setSelected(false);
                mTvPlayStatus.setText("播放");
            }
        }

        if (getIntent().getSerializableExtra("resId") != null) {
            mAudioPlayPresenter.getResById(getIntent().getStringExtra("resId"));
        }
    }


    //查询Rule模式
    private void getPlayMode() {
        Rule rule = PlayManager.getInstance(this).getRule();
        if (rule == Rulers.RULER_LIST) {
            mIvPlayMode.setImageResource(R.mipmap.icon_local_order);
            mTvPlayMode.setText("顺序播放");

        } else if (rule == Rulers.RULER_LIST_LOOP) {
            mIvPlayMode.setImageResource(R.mipmap.icon_local_cycle);
            mTvPlayMode.setText("列表循环");

        } else if (rule == Rulers.RULER_RANDOM) {
            mIvPlayMode.setImageResource(R.mipmap.icon_sj);
            mTvPlayMode.setText("随机播放");

        } else if (rule == Rulers.RULER_SINGLE_LOOP) {
            mIvPlayMode.setImageResource(R.mipmap.icon_single);
            mTvPlayMode.setText("单曲循环");

        }
    }

    //设置Rule模式
    private void setPlayMode() {
        Rule rule = PlayManager.getInstance(this).getRule();
        if (rule == Rulers.RULER_LIST) {
            PlayManager.getInstance(this).setRule(Rulers.RULER_LIST_LOOP);

        } else if (rule == Rulers.RULER_LIST_LOOP) {
            PlayManager.getInstance(this).setRule(Rulers.RULER_RANDOM);

        } else if (rule == Rulers.RULER_RANDOM) {
            PlayManager.getInstance(this).setRule(Rulers.RULER_SINGLE_LOOP);

        } else if (rule == Rulers.RULER_SINGLE_LOOP) {
            PlayManager.getInstance(this).setRule(Rulers.RULER_LIST);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Only the playing case is redrawn here; a paused state keeps whatever the views already
        // show.
        if (PlayManager.getInstance(this).isPlaying()) {
            mIvAudioPlay.setSelected(true);
            mTvPlayStatus.setText("暂停");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initView and onResume registered, so EventBus and PlayManager stop calling
        // into a destroyed screen.
        EventBus.getDefault().unregister(this);
        PlayManager.getInstance(this).unregisterCallback(this);
        PlayManager.getInstance(this).unregisterProgressCallback(this);

    }


    @OnClick({R.id.ll_comment, R.id.ll_collection, R.id.ll_push, R.id.iv_audio_play, R.id.ll_previous, R.id.ll_summary,
            R.id.ll_next, R.id.ll_ontime, R.id.iv_back, R.id.fl_share, R.id.ll_play_list, R.id.iv_play_mode})
    public void onViewClicked(View view) {
        // A repeated click on the same view inside AntiShake's window is dropped before any action
        // runs.
        if (AntiShake.instance().check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                this.overridePendingTransition(0, R.anim.close_from_top);
                break;
            case R.id.iv_play_mode:
                setPlayMode();
                getPlayMode();
                break;
            case R.id.iv_audio_play:
                // Only a toast for the preparing or error states; the tap still goes on to
                // dispatch.
                showPlayState();
                // Off Wi-Fi, the stored playNet flag decides: 0 asks first, any other value plays
                // at once.
                if (!"WIFI".equals(DeviceUtils.getNetworkTypeString(mContext))) {
                    if (User.playNet() == 0) {
                        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("当前处于非WIFI联网，是否继续？\n (设置中的通用选项可以设置非WIFI是否播放)")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    PlayManager.getInstance(view.getContext()).dispatch();// 播放|暂停
                                    // Confirming stores 1, so later taps on a non-Wi-Fi network
                                    // skip the dialog.
                                    User.editPlayNet(1);
                                })
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .create().show();
                        // Return so the tap doesn't dispatch before the user answers; only the
                        // positive button dispatches.
                        return;
                    }
                }
                PlayManager.getInstance(view.getContext()).dispatch();// 播放|暂停
                break;
            case R.id.ll_previous:
                showPlayState();
                PlayManager.getInstance(view.getContext()).previous();// 前一首
                break;
            case R.id.ll_next:
                showPlayState();
                PlayManager.getInstance(view.getContext()).next();// 后一首
                break;
            case R.id.ll_play_list:
                startActivity(PlayListActivity.initIntent(mContext));
                break;
            case R.id.ll_comment:
                // The comment, push and summary pages all need a song id, so they do nothing
                // without a current song.
                if (getCurrentSong() == null) return;
                // Comment and summary open the same detail URL built from the song id; only the
                // comment page appends RES_COMMENT_END.
                startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + getCurrentSong().getId() + URLHelper.RES_COMMENT_END, getCurrentSong().getTitle(), getCurrentSong().getId(), "day_list"));
                break;
            case R.id.ll_push:
                if (getCurrentSong() == null) return;
                startActivity(PushToAudioActivity.initIntent(mContext, getCurrentSong().getId()));
                break;
            case R.id.ll_summary://介绍
                if (getCurrentSong() == null) return;
                startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + getCurrentSong().getId(), getCurrentSong().getTitle(), getCurrentSong().getId(), "day_list"));
                break;
            case R.id.fl_share:
                // Uses the cached currentSong field, not getCurrentSong, so it shares what
                // showSong last drew.
                ShareUtilKt.share(mContext, BeanExtensionsKt.asBaseRes(currentSong));
                break;
            case R.id.ll_collection:
                // The presenter handles collection; the ll_collection selected state is only set
                // from the song in showSong.
                mAudioPlayPresenter.collectRes();
                break;
            case R.id.ll_ontime:
                setOntime();
                break;
        }
    }

    /**
     * Offers countdown lengths of 5 to 60 minutes, seeded with the stored mode and minute, and
     * applies the choice through setTimer.
     */
    private void setOntime() {
        int[] list = new int[]{5, 10, 20, 30, 60};
        DialogUtil.dialogCloseOnTime(this, list, User.localOnTimeMode(), User.localOnTimeMinute(), (onTimeMode, minute) -> {
            // Mode 2 with 0 clears the stored setting and cancels any running countdown.
            if (onTimeMode == 2 && minute == 0) {
                User.editLocalOnTimeModeAndMinute(0, 0);
                setTimer(0, 0);
            } else {
                // The dialog's value is divided by 60 before it is stored and timed: 600 becomes
                // 10, and anything under 60 becomes 0.
                minute = minute / 60;
                User.editLocalOnTimeModeAndMinute(onTimeMode, minute);
                setTimer(onTimeMode, minute);
            }
        });
    }

    /**
     * Any running timer is cancelled first, so a single countdown exists across screens through
     * the static MainActivity.timer.
     */
    private void setTimer(int onTimeMode, int minute) {
        if (MainActivity.timer != null) {
            MainActivity.timer.cancel();
        }
        // Modes 0 and 3 only reset the label to its idle text and start no countdown.
        if (onTimeMode == 0 || onTimeMode == 3) {
            if (mTvOntime != null)
                mTvOntime.setText("定时");
        }
        if (onTimeMode == 0 || onTimeMode == 3) {
            return;
        }
        // Minutes become milliseconds with one tick a second: 10 minutes is 10 * 60 * 1000 =
        // 600000 ms.
        MainActivity.timer = new CountDownTimer(minute * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                GetOnTimeSecond mGetOnTimeSecond = new GetOnTimeSecond();
                // Remaining whole seconds are posted rather than written to the view, so any
                // subscriber, this screen included, can show them.
                mGetOnTimeSecond.second = (int) (millisUntilFinished / 1000);
                EventBus.getDefault().post(mGetOnTimeSecond);
            }

            @Override
            public void onFinish() {
                // When time runs out playback is paused, the stored setting is cleared so
                // getSecond stops writing, and the label returns to idle.
                PlayManager.getInstance(getApplicationContext()).pause();// 暂停
                User.editLocalOnTimeModeAndMinute(0, 0);
                mTvOntime.setText("定时");
                Toast.makeText(getApplicationContext(), "本地定时播放结束", Toast.LENGTH_SHORT).show();
                MainActivity.timer.cancel();
            }
        };
        MainActivity.timer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSecond(GetOnTimeSecond mGetOnTimeSecond) {
        if (mTvOntime == null) return;
        // Ticks are shown only while a timed mode is stored, so a tick arriving after the setting
        // is cleared cannot overwrite the idle label.
        if (User.localOnTimeMode() != 0 && User.localOnTimeMode() != 3) {
            mTvOntime.setText(TimeUtils.secToTime(mGetOnTimeSecond.second));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePlay(ClosePlay mClosePlay) {
        // Any ClosePlay event posted over EventBus closes this screen.
        finish();
    }


    /**
     * Reads the service state and toasts for 2 (preparing text) or -1 (error text); other states
     * stay silent. It runs on each progress callback as well as on taps.
     */
    private void showPlayState() {
        int state = PlayManager.getInstance(this).getMediaPlayService().getState();
        if (state == 2) {
            Toast.makeText(this, "资源正在准备中...", Toast.LENGTH_SHORT).show();
        } else if (state == -1) {
            Toast.makeText(this, "资源错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPlayListPrepared(List<Song> list) {

    }

    @Override
    public void onAlbumListPrepared(List<Album> list) {

    }

    /**
     * Redraws per state code: -1 also zeroes the bar, 1 loads the new song into the views, 4 and 5
     * force the playing and paused looks, 7 also zeroes time and bar, and 6 and 8 copy isPlaying.
     */
    @Override
    public void onPlayStateChanged(int state, Song song) {
        switch (state) {
            case -1:
                mIvAudioPlay.setSelected(PlayManager.getInstance(this).isPlaying());
                mTvPlayStatus.setText(PlayManager.getInstance(this).isPlaying() ? "暂停" : "播放");
                mSeekBar.setProgress(0);
                break;
            case 1:
                closeContextMenu();
                showSong(song);
                break;
            case 4:
                mIvAudioPlay.setSelected(true);
                mTvPlayStatus.setText("暂停");
                break;
            case 5:
                mIvAudioPlay.setSelected(false);
                mTvPlayStatus.setText("播放");
                break;
            case 6:
                mIvAudioPlay.setSelected(PlayManager.getInstance(this).isPlaying());
                mTvPlayStatus.setText(PlayManager.getInstance(this).isPlaying() ? "暂停" : "播放");
                break;
            case 7:
                mIvAudioPlay.setSelected(PlayManager.getInstance(this).isPlaying());
                mTvPlayTime.setText(TimeUtils.secToTime(0));
                mSeekBar.setProgress(0);
                mTvPlayStatus.setText(PlayManager.getInstance(this).isPlaying() ? "暂停" : "播放");
                break;
            case 8:
                mIvAudioPlay.setSelected(PlayManager.getInstance(this).isPlaying());
                mTvPlayStatus.setText(PlayManager.getInstance(this).isPlaying() ? "暂停" : "播放");
                break;
            default:
                break;
        }
    }


    @Override
    public void onPlayRuleChanged(Rule rule) {

    }


    @Override
    public void onShutdown() {

    }

    @Override
    public void onProgress(int progress, int max) {

        // Skipping during a drag keeps the thumb where the user holds it until onStopTrackingTouch
        // seeks.
        if (isSeeking) return;

        Log.i("jifefef", "onPrffogress: " + PlayManager.getInstance(mContext).getCurrentSong().getDuration() + "====" + progress);
        showPlayState();
        // The bar's max is compared with the callback's max but set from the song duration in
        // seconds times 1000, with the total-time label updated alongside.
        if (mSeekBar.getMax() != max) {
            mTvTotalTime.setText(MediaUtils.formatTime(PlayManager.getInstance(mContext).getCurrentSong().getDuration() * 1000));
            mSeekBar.setMax(PlayManager.getInstance(mContext).getCurrentSong().getDuration() * 1000);
        }

        // Progress and max are both in milliseconds, and formatTime takes the same unit.
        mSeekBar.setProgress(progress);
        mTvPlayTime.setText(MediaUtils.formatTime(progress));

    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadView() {

    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // The time label follows the thumb whether the change comes from the user or from code.
        mTvPlayTime.setText(MediaUtils.formatTime(seekParams.progress));
        // The floating indicator text is updated only for user drags; its view may not exist yet,
        // hence the null checks.
        if (seekParams.fromUser) {
            View contentView = mSeekBar.getIndicator().getContentView();
            if (contentView == null) return;
            TextView textView = contentView.findViewById(R.id.isb_progress);
            if (textView != null) {
                textView.setText(MediaUtils.formatTime(seekParams.progress));
            }
        }

    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        isSeeking = false;
        // Seeking happens once on release with the bar's millisecond value, and clearing isSeeking
        // first lets onProgress resume.
        PlayManager.getInstance(seekBar.getContext()).seekTo(seekBar.getProgress());
        mTvPlayTime.setText(MediaUtils.formatTime(seekBar.getProgress()));
    }

    /**
     * Draws only the name and poster of a fetched resource before it is wrapped in a Song; a null
     * item blanks the name and disables the bar.
     */
    private void showSong(ResBean.ItemsBean item) {
        if (item == null) {
            mTvAudioName.setText("");
            mSeekBar.setEnabled(false);
            return;
        }
        res_id = item.getRes_id();
        mTvAudioName.setText(item.getName());
        mSeekBar.setEnabled(true);
        ImageLoadUtils.loadImage(mContext, item.getPoster(), mIvPlayImg, R.mipmap.img_localplay);
    }

    private void showSong(Song mSong) {
        // The field is set before the null check, so a null song also clears what getCurrentSong
        // falls back to.
        currentSong = mSong;
        if (mSong == null) {
            mTvAudioName.setText("");
            mSeekBar.setEnabled(false);
            mLlCollection.setSelected(false);
            ImageLoadUtils.loadImage(mContext, R.mipmap.placeholder, mIvPlayImg, R.mipmap.img_localplay);
            return;
        }
        // Resource songs get full details: collection state (selected only when coll_state is 1),
        // total time from seconds, time reset to zero, poster and comment count.
        if (mSong.isResource()) {
            mTvAudioName.setText(mSong.getTitle());
            mSeekBar.setEnabled(true);
            if (mSong.getColl_state() == 1) {
                mLlCollection.setSelected(true);
            } else {
                mLlCollection.setSelected(false);
            }
            res_id = mSong.getId();
            mTvTotalTime.setText(TimeUtils.secToTime(mSong.getDuration()));
            mTvPlayTime.setText(TimeUtils.secToTime(0));
            ImageLoadUtils.loadImage(mContext, mSong.getFile_poster(), mIvPlayImg, R.mipmap.img_localplay);

            mTvCommentsNum.setText(mSong.getComment_times() + "");

        } else {
            mTvAudioName.setText(mSong.getTitle());
            mSeekBar.setEnabled(true);
            res_id = mSong.getId();
            ImageLoadUtils.loadImage(mContext, R.mipmap.placeholder, mIvPlayImg, R.mipmap.img_localplay);
        }
    }

    private void showWatchChannel(Long channelId, String channelName, int channelClickTimes, String channelPoster) {
        // The card is hidden for id 0; otherwise it is filled and its button opens the series
        // screen with this id.
        if (channelId == 0) {
            flWatchChannel.setVisibility(View.GONE);
        } else {
            flWatchChannel.setVisibility(View.VISIBLE);
            tvSmallTitle.setText(channelName);
            ImageLoadUtils.loadRoundIcon(this, channelPoster, mIvSmall, R.mipmap.img_localplay);
            tvSmallPlayTimes.setText(channelClickTimes + "人听过");
            // Setting the listener on each call replaces the previous one, so the button always
            // opens the latest channel.
            findViewById(R.id.tv_watch_channel).setOnClickListener(view -> {
                Intent intent = new Intent(getApplicationContext(), SeriseDetailActivity.class);
                intent.putExtra("channelId", channelId);
                startActivity(intent);
            });
        }
    }

    @Override
    public void getResDetailSuccess(ResBean.ItemsBean bean) {
        showSong(bean);
        Song msong = new Song(bean);
        List<Song> songs = new ArrayList<>();
        songs.add(msong);

        PlayManager.getInstance(mContext).getSongs(this, songs);
        showSong(songs.get(0));
        PlayManager.getInstance(this).dispatch();
        bottomPlayView.getRes();
    }

    @Override
    public Song getCurrentSong() {
        // PlayManager's current song wins; the cached field is used only when the manager has
        // none.
        if (PlayManager.getInstance(mContext).getCurrentSong() == null) return currentSong;
        return PlayManager.getInstance(mContext).getCurrentSong();
    }
}
