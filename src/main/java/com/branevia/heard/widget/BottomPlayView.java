/*
 * Shows a bottom mini-player bar that mirrors the shared PlayManager: poster, title, duration and
 * a play/pause control, plus taps that open the full player or stop playback. The host passes its
 * page index through startUpDateMainIcon(int) or setResume(int), and only pages 0 and 1, or -1
 * before any index is given, let the bar appear. Each refresh starts a one-second CountDownTimer
 * whose onFinish refreshes again, so the bar keeps polling the player. The polling ends when a
 * refresh finds no song or a disallowed index, or when clear() or delete() cancels the timer.
 * hide() slides the bar out and may post a two-second delayed reshow, which delete() removes.
 */
package com.branevia.heard.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.activity.AudioPlayActivity;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.shared.User;

//全局的播放界面
public class BottomPlayView extends LinearLayout implements View.OnClickListener{
    private ImageView ivPoster,ivPlay;
    private TextView tvName,tvTime;
    private  boolean isBottomPlayGone = false;
    private Animation animation;
    /**
     * isAnimationStart tracks whether the poster animation is running, so the one-second refresh
     * starts it only when it is not already running instead of restarting it on every tick.
     */
    private boolean isAnimationStart, isMusicPlayOrPause;
    private Context context;
    /**
     * Page index from the host; -1 means none given yet, and the timer's refresh and hide() accept
     * it like pages 0 and 1.
     */
    private int currentIndex = -1;
    private float y1;
    private float y2;
    public BottomPlayView(Context context) {
        this(context,null);
    }

    public BottomPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        animation = AnimationUtils. loadAnimation(context ,R.anim.loading_animation);
        // Inflating with this as root attaches the layout's views directly to the bar, so the
        // findViewById calls below find them inside it.
        LayoutInflater.from(context).inflate(R.layout.bottom_play, this);
        ivPoster = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivPlay = (ImageView) findViewById(R.id.iv_control);
        findViewById(R.id.play_to).setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        findViewById(R.id.iv_del).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_to://跳转到全屏播放页面
                Intent intent = AudioPlayActivity.initIntent(context);
                context.startActivity(intent);
                break;
            case R.id.iv_control:
                playOrPause();
                break;
            case R.id.iv_del:
                delete();
                break;
        }
    }

    private void playOrPause() {
        //非WIFI网络下，未允许流量播放时先询问
        String networkTypeString = DeviceUtils.getNetworkTypeString(context);
        // The dialog appears only when all three hold: the network type string is not "WIFI", the
        // stored User.playNet() is 0, and the player reports paused. Any other press, including
        // any press on WIFI, goes straight to dispatch().
        if (!"WIFI".equals(networkTypeString)&& User.playNet() == 0&&PlayManager.getInstance(context).isPaused()){
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("是否使用2G/3G/4G网络播放")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        // Confirming dispatches and stores playNet as 1, so later presses skip the
                        // dialog; cancelling only dismisses it and leaves the player untouched.
                        PlayManager.getInstance(context).dispatch();
                        User.editPlayNet(1);
                        if (PlayManager.getInstance(context).isPlay()) {
                            ivPlay.setImageResource(R.drawable.icon_stop);
                            ivPoster.startAnimation(animation);
                            isAnimationStart = true;
                        } else {
                            ivPlay.setImageResource(R.drawable.icon_play);
                            ivPoster.clearAnimation();
                            isAnimationStart = false;
                        }
                    })
                    .setNegativeButton("取消",(dialog,which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(false).create().show();
        }else {
            // After dispatch() the icon and animation are set from isPlay(), so they follow
            // whatever state the player reports: playing shows icon_stop with the poster
            // animation, anything else shows icon_play without it.
            PlayManager.getInstance(context).dispatch();
            if (PlayManager.getInstance(context).isPlay()) {
                ivPlay.setImageResource(R.drawable.icon_stop);
                ivPoster.startAnimation(animation);
                isAnimationStart = true;
            } else {
                ivPlay.setImageResource(R.drawable.icon_play);
                ivPoster.clearAnimation();
                isAnimationStart = false;
            }
        }

    }

    /**
     * Syncs the control icon and poster animation to the player's current state without calling
     * dispatch(), for callers whose playback changed elsewhere.
     */
    public void pauseOrStart() {
        if (PlayManager.getInstance(context).isPlay()) {
            ivPlay.setImageResource(R.drawable.icon_stop);
            ivPoster.startAnimation(animation);
            isAnimationStart = true;
        } else {
            ivPlay.setImageResource(R.drawable.icon_play);
            ivPoster.clearAnimation();
            isAnimationStart = false;
        }
    }


    /**
     * One-shot one-second timer whose ticks do nothing; onFinish refreshes the bar, and that
     * refresh calls timer.start() again, which forms the polling loop.
     */
    private CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            startUpDateMainIcon();
        }
    };

    /**
     * 刷新整个播放器布局
     */
    private void startUpDateMainIcon() {
        // With no current song the bar is hidden and the method returns before timer.start(),
        // which ends the polling loop.
        Song currentSong = PlayManager.getInstance(context).getCurrentSong();
        if (currentSong == null) {
            setVisibility(GONE);
            return;
        }
        // Accepts -1, 0 and 1; any other stored index hides the bar and also ends the loop by
        // returning early.
        if (currentIndex != -1 && currentIndex != 1 && currentIndex != 0) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set only when the player is playing or paused; in any other state it is
        // left as it was, while the texts are still refreshed.
        if (PlayManager.getInstance(context).isPlaying() || PlayManager.getInstance(context).isPaused()) {
            setVisibility(VISIBLE);
        }
        if (PlayManager.getInstance(context).isPlaying()) {
            if (!isAnimationStart) {
                ivPoster.startAnimation(animation);
                isAnimationStart = true;
            }
        } else {
            ivPoster.clearAnimation();
            isAnimationStart = false;
        }
        ImageLoadUtils.loadCircleIcon(context,currentSong.getFile_poster(),ivPoster,R.mipmap.placeholder);
        tvName.setText(currentSong.getTitle());
        tvTime.setText(TimeUtils.secToTime(currentSong.getDuration()));
        timer.start();
    }

    /**
     * 刷新整个播放器布局
     * @param index 当前页面序号，只有0和1时显示
     */
    public void startUpDateMainIcon(int index) {
        // Storing the index lets later ticks of the refresh loop and hide() apply it.
        currentIndex = index;
        Song currentSong = PlayManager.getInstance(context).getCurrentSong();
        if (currentSong == null) {
            setVisibility(GONE);
            return;
        }
        // Here only indices 0 and 1 show the bar while playing or paused, and any other index
        // hides it; unlike the missing-song case, the method goes on and restarts the timer.
        if (PlayManager.getInstance(context).isPlaying() || PlayManager.getInstance(context).isPaused()) {
            if (index == 0 || index == 1) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
        if (PlayManager.getInstance(context).isPlaying()) {
            if (!isAnimationStart) {
                ivPoster.startAnimation(animation);
                isAnimationStart = true;
            }
        } else {
            ivPoster.clearAnimation();
            isAnimationStart = false;
        }
        ImageLoadUtils.loadCircleIcon(context,currentSong.getFile_poster(),ivPoster,R.mipmap.placeholder);
        tvName.setText(currentSong.getTitle());
        tvTime.setText(TimeUtils.secToTime(currentSong.getDuration()));
        timer.start();
    }
    /**
     * Starts one own height below its final place (relative Y from 1 to 0), so the bar slides up
     * into view; mHiddenAction runs the reverse, sliding down by its own height.
     */
    private TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f);
    private TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f);

    public void show() {
       mShowAction.setDuration(300);
        startAnimation(mShowAction);
        setVisibility(VISIBLE);
        isBottomPlayGone = false;
    }

    public void hide() {
        mHiddenAction.setDuration(300);
        startAnimation(mHiddenAction);
        // GONE is set right after the slide-out starts, and clear() then cancels the refresh loop
        // and any running animations.
        setVisibility(GONE);
        isBottomPlayGone = true;
        clear();
        // For pages 0 and 1 and the unset -1 the bar returns after two seconds; for any other
        // index it stays hidden until a refresh or show().
        if (currentIndex == 0 || currentIndex == 1) {
          delayTwoSecondShow();
        } else if (currentIndex == -1) {
            delayTwoSecondShow();
        }
    }

    private final Handler delayHandler = new Handler();
    private final Runnable delayShowRunnable = () -> {
        // Reshows only if nothing made the bar visible meanwhile; restarting the timer resumes the
        // polling refresh one second later, which fills in the current song.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            isBottomPlayGone = false;
            timer.start();
        }
    };

    private void delayTwoSecondShow() {
        delayHandler.postDelayed(delayShowRunnable, 2000);
    }

    private void delete() {
        // Cancelling the timer and removing the pending reshow keeps the bar from coming back on
        // its own after playback stops.
        timer.cancel();
        delayHandler.removeCallbacks(delayShowRunnable);
        isMusicPlayOrPause = false;
        // Clears the poster, title and time before the player is stopped.
        ImageLoadUtils.loadCircleIcon(context,"", ivPoster, R.drawable.detail_btn_push_pre);
        tvName.setText("");
        tvTime.setText(TimeUtils.secToTime(0));
        PlayManager.getInstance(context).pause();
        PlayManager.getInstance(context).stop();
        ivPlay.setImageResource(R.drawable.icon_stop);
        setVisibility(GONE);
    }

    public void setResume() {
        // If the player reports paused or playing by either check, the bar refreshes and restarts
        // the loop; otherwise the player is stopped and the bar hidden. The icon is then chosen
        // from isPlay() alone.
        if (PlayManager.getInstance(context).isPaused() || PlayManager.getInstance(context).isPlay() || PlayManager.getInstance(context).isPlaying()) {
            startUpDateMainIcon();
            isMusicPlayOrPause = true;
        } else {
            PlayManager.getInstance(context).stop();
            isMusicPlayOrPause = false;
            setVisibility(GONE);
        }
        if (PlayManager.getInstance(context).isPlay()) {
            ivPlay.setImageResource(R.drawable.icon_stop);
            isMusicPlayOrPause = true;
        } else {
            ivPlay.setImageResource(R.drawable.icon_play);
            isMusicPlayOrPause = false;
        }
    }

    /**
     * Same as setResume() but passes the page index on, so the 0-or-1 rule decides visibility.
     */
    public void setResume(int index) {
        if (PlayManager.getInstance(context).isPaused() || PlayManager.getInstance(context).isPlay() || PlayManager.getInstance(context).isPlaying()) {
            startUpDateMainIcon(index);
            isMusicPlayOrPause = true;
        } else {
            PlayManager.getInstance(context).stop();
            isMusicPlayOrPause = false;
            setVisibility(GONE);
        }
        if (PlayManager.getInstance(context).isPlay()) {
            ivPlay.setImageResource(R.drawable.icon_stop);
            isMusicPlayOrPause = true;
        } else {
            ivPlay.setImageResource(R.drawable.icon_play);
            isMusicPlayOrPause = false;
        }
    }

    /**
     * Refreshes, then forces the bar visible and shows icon_stop regardless of what the refresh
     * found or what the player reports.
     */
    public void getRes() {
        startUpDateMainIcon();
        setVisibility(VISIBLE);
        isMusicPlayOrPause = true;
        ivPlay.setImageResource(R.drawable.icon_stop);
    }

    public void setTouchEvent(MotionEvent event) {

    }

    /**
     * Resetting isAnimationStart lets the next refresh start the poster animation again.
     */
    public void clear() {
        timer.cancel();
        animation.cancel();
        isAnimationStart = false;
        mShowAction.cancel();
        mHiddenAction.cancel();
    }
}
