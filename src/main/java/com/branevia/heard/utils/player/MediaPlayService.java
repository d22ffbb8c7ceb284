/*
 * Runs a bound Android service that streams one audio item at a time through a single MediaPlayer
 * and shows it in an ongoing notification. startPlayer reuses or creates the player. A background
 * thread then follows at most one HTTP 302 redirect for the item's access URL, and the main thread
 * sets the data source and prepares asynchronously. onPrepared starts playback, possibly seeking
 * to a saved offset. Every transition goes through setPlayerState, which updates mState and tells
 * the single registered PlayStateChangeListener; on start and pause the poster is loaded with
 * Glide and the notification rebuilt, and on completion a play record and a finish mark are sent
 * to the server.
 */
package com.branevia.heard.utils.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.activity.AudioPlayActivity;
import com.branevia.heard.eventbus.UpdateLastPlayState;
import com.branevia.heard.model.manager.LogManager;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.AudioPlayPresenter;
import com.branevia.heard.utils.OSSUtils;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.util.PlayRecords;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PlayView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频播放服务
 */
public class MediaPlayService extends Service implements
        MediaPlayer.OnInfoListener, PlayView, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener{

    private static final String TAG = "MediaPlayService";
    /**
     * Presenter that reports to this service as its PlayView; getResById answers through
     * getResDetailSuccess, which builds the notification from the fetched detail.
     */
    private AudioPlayPresenter mAudioPlayPresenter = AudioPlayPresenter.newInstance(this);

    /**
     * 处于空闲的状态<br>
     * release之后<br>
     * create()之后</p>
     */
    public static final int STATE_IDLE = 0;
    /**
     * 处于已初始化状态<br>
     * setDataSource()方法之后</p>
     */
    public static final int STATE_INITIALIZED = 1;

    /**
     * -- 处于错误状态
     * 出现了错误，播放停止
     */
    public static final int STATE_ERROR = -1;

    /**
     * 处于准备中的状态<br>
     * prepare()方法之后</p>
     */
    public static final int STATE_PREPARING = 2;
    /**
     * 处于已就绪状态<br>
     * prepareAsync()异步完成后</p>
     */
    public static final int STATE_PREPARED = 3;
    /**
     * 处于正在播放的状态<br>
     * start()方法之后，正在播放</p>
     */
    public static final int STATE_STARTED = 4;
    /**
     * 处于暂停播放的状态<br>
     * pause()方法之后</p>
     */
    public static final int STATE_PAUSED = 5;
    /**
     * 处于停止播放的状态<br>
     * stop()方法之后</p>
     */
    public static final int STATE_STOPPED = 6;

    /**
     * 已到了播放末尾<br>
     * 如果不循环播放，正常播放完成后</p>
     */
    public static final int STATE_COMPLETED = 7;

    /**
     * 以及被销毁<br>
     * release()方法之后</p>
     */
    public static final int STATE_RELEASED = 8;

    /**
     * handleCommandIntent reads the CMDNAME extra only when the action equals SERVICECMD. The
     * values of CMDPLAY and CMDNEXT are also the broadcast actions of the notification buttons,
     * which MusicReceiver handles.
     */
    public static final String SERVICECMD = "com.branevia.music.musicservicecommand";
    public static final String CMDNAME = "command";
    public static final String CMDTOGGLEPAUSE = "togglepause";
    public static final String CMDSTOP = "stopRec";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPLAY = "play";
    public static final String CMDNEXT = "next";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDNOTIF = "buttonId";
    public static final String TOGGLEPAUSE_ACTION = "com.branevia.music.togglepause";
    public static final String TRACK_PREPARED = "com.branevia.music.prepared";
    public static final String META_CHANGED = "com.branevia.music.metachanged";
    public static final String TRY_GET_TRACKINFO="com.branevia.music.gettrackinfo";
    public static final String BUFFER_UP = "com.branevia.music.bufferup";
    public static final String SEND_PROGRESS = "com.branevia.music.progress";
    public static final String MUSIC_CHANGED = "com.branevia.music.change_music";
    public static final String LOCK_SCREEN = "com.branevia.music.lock";


    public static final String NEXT_ACTION = "com.branevia.music.next";
    /**
     * Created in onCreate and recreated in showMusicNotification if null; the same ID 73 is used
     * for notify, startForeground and cancel.
     */
    private NotificationManager notificationManager;
    /**
     * Created lazily by showMusicNotification and then reused, so a non-null value tells onDestroy
     * and onUnbind that the notification was shown.
     */
    private RemoteViews rv;
    private Notification notification;

    private LogManager mLogManager;

    /**
     * Any message reposts the stored notification under ID 73.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notificationManager.notify(73, notification);
        }
    };


    /**
     * Registered in onStartCommand for LOCK_SCREEN and screen on/off broadcasts; every intent is
     * passed to handleCommandIntent.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("command");
            Log.d(TAG, "onreceive"+intent.toURI());
            handleCommandIntent(intent);
        }
    };
    /**
     * Set from the "islock" extra of LOCK_SCREEN broadcasts, defaulting to true when the extra is
     * absent.
     */
    private boolean mIsLocked;



    @IntDef({STATE_IDLE, STATE_INITIALIZED, STATE_ERROR, STATE_PREPARING, STATE_PREPARED,
            STATE_STARTED, STATE_PAUSED, STATE_STOPPED, STATE_COMPLETED, STATE_RELEASED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * 播放器状态
     */
    private
    @State
    int mState = STATE_IDLE;

    /**
     * Null until ensurePlayer creates it, and set back to null by releasePlayer, after which the
     * next startPlayer builds a new one.
     */
    private MediaPlayer mPlayer = null;
    private PlayStateChangeListener mStateListener;

    /**
     * Created on the first onBind and returned to every later client; clients call getService to
     * get this instance directly.
     */
    private PlayBinder mBinder = null;


    /**
     * 播放状态改变回调接口<br>
     */
    public interface PlayStateChangeListener {

        void onStateChanged(@State int state);

        void onShutdown();

    }

    /**
     * 初始化服务
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate");
        EasyLog.t("Player").debug("onCreate");
        //初始化通知栏
        notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        mLogManager = LogManager.initIntent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand flags=" + flags + " startId=" + startId);
        EasyLog.t("Player").debug("onStartCommand");
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction(LOCK_SCREEN);
        commandFilter.addAction(Intent.ACTION_SCREEN_ON);
        commandFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mIntentReceiver, commandFilter);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EasyLog.t("Player").debug("onDestroy");
        // The listener is told before teardown, while the service fields are still intact.
        if (mStateListener != null) {
            mStateListener.onShutdown();
        }
        super.onDestroy();
        stopForeground(true);
        NotificationManagerCompat.from(this).cancelAll();
        Log.v(TAG, "onDestroy");
        if (rv != null) {
            stopForeground(true);
            notificationManager.cancel(73);
        }
        // unregisterReceiver throws if the receiver is not registered, for example when onUnbind
        // already removed it; the catch absorbs that case.
        if (mIntentReceiver != null) {
            try {
                unregisterReceiver(mIntentReceiver);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EasyLog.t("Player").debug("onUnbind");
        stopForeground(true);
        NotificationManagerCompat.from(this).cancelAll();
        Log.v(TAG, "onDestroy");
        if (rv != null) {
            stopForeground(true);
            notificationManager.cancel(73);
        }
        unregisterReceiver(mIntentReceiver);

        return super.onUnbind(intent);
    }

    private void setPlayerState(@State int state) {
        // Repeated states are dropped, so the listener sees only real changes.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mStateListener != null) {
            mStateListener.onStateChanged(mState);
        }
    }

    public IBinder onBind(Intent intent) {
        if (mBinder == null) {
            mBinder = new PlayBinder();
        }
        Log.v(TAG, "onBind");
        EasyLog.t("Player").debug("onBind");
        return mBinder;
    }

    public void onRebind(Intent intent) {
        super.onRebind(intent);
        EasyLog.t("Player").debug("onRebind");
    }

    public class PlayBinder extends Binder {

        public MediaPlayService getService() {
            return MediaPlayService.this;
        }
    }

    // ------------start //////////////// 开放的服务及接口------------//

    private void ensurePlayer() {
        // The partial wake lock keeps the CPU running while the screen is off; it needs the
        // WAKE_LOCK permission.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        }
        // A reused player is also reported as IDLE here; getplayUrl resets it before the new
        // source is set.
        setPlayerState(STATE_IDLE);
    }
    /**
     * Offset in ms set through setCurrentPos; doStartPlayer seeks to it once and then clears it to
     * 0.
     */
    public int currentPos;  //记录暂停时的位置
    private String mPath;

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    /**
     * 开始播放
     */
    public void startPlayer(String path, String id) {

        // ensurePlayer must run before getplayUrl, whose main-thread subscriber uses mPlayer; the
        // detail request and the local play log run independently of playback.
        mAudioPlayPresenter.getResById(id);
        ensurePlayer();
            getplayUrl(path,id);
        mLogManager.upLoadLocalPlay(AApplication.getContext(), id);

    }

    @SuppressLint("CheckResult")
    private void getplayUrl(String path,String id) {
        Flowable.create((FlowableEmitter<String> emitter) -> {
            // The redirect lookup does network I/O, so it runs on a new thread; only the resolved
            // URL crosses to the main thread.
            String url = playM3U8Uri(OSSUtils.getAccessUrl(id));
            emitter.onNext(url);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    try {
                        // reset returns a used player to the idle state, which setDataSource
                        // requires.
                        mPlayer.reset();
                        mPath = url;
                        mPlayer.setDataSource(mPath);
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        setPlayerState(STATE_INITIALIZED);
                        // prepareAsync returns at once; playback continues in onPrepared.
                        mPlayer.prepareAsync();
                        setPlayerState(STATE_PREPARING);

                        mPlayer.setOnInfoListener(this);
                        mPlayer.setOnPreparedListener(this);
                        mPlayer.setOnCompletionListener(this);
                        mPlayer.setOnErrorListener(this);
                        mPlayer.setOnSeekCompleteListener(this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        releasePlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                        releasePlayer();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    releasePlayer();
                });

    }

    /**
     * Resolves one redirect hop by hand. Example: a 302 with Location X returns X; a 200, a 302
     * without Location, or any exception returns path unchanged.
     */
    private String playM3U8Uri(String path) {
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(path);
            httpConn = (HttpURLConnection) url.openConnection();
            //设置允许输入
            httpConn.setDoInput(true);
            //设置请求方式
            httpConn.setRequestMethod("GET");
            //设置连接超时
            httpConn.setConnectTimeout(6000);
            //设置是否重定向(http下有效)
            httpConn.setInstanceFollowRedirects(false);
            // Automatic redirects are switched off above so that a 302 reaches this switch and its
            // Location can be read.
            int responseCode = httpConn.getResponseCode();

            switch (responseCode) {
                case 302:
                    String location = httpConn.getHeaderField("Location");
                    // An empty Location falls through to default and returns the original path.
                    if (!TextUtils.isEmpty(location)) {
                        return location;
                    }

                default:
                    return path;
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        return path;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false marks info events as not handled.
        return false;
    }


    /**
     * 准备完毕进行播放
     *
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayerState(STATE_PREPARED);
        doStartPlayer();
    }

    /**
     * 播放完毕
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The record is saved before the state change, while getPosition still reads the finished
        // position.
        saveToPlayRecord();
        playMark();
        setPlayerState(STATE_COMPLETED);
        // Mode 3 stops after the current item: the PlayManager is released, the mode and minutes
        // are reset to 0 and a toast is shown.
        if (User.localOnTimeMode() == 3){
            PlayManager.getInstance(getApplicationContext()).release();
            User.editLocalOnTimeModeAndMinute(0,0);
            Toast.makeText(this, "本地定时播放结束", Toast.LENGTH_SHORT).show();
        }

    }

    private void playMark() {
        Song song = getCurrentSong();
        Request.request(HttpUtil.res().playMark(song.getId(),String.valueOf(song.getDuration()),User.orgId()),
                "资源播放完成调用接口",new Result<HttpResponse>() {

                    @Override
                    public void get(HttpResponse response) {
                        EasyLog.e("资源播放完成调用接口","Success"+song.getTitle());
                    }

                    @Override
                    public void over(boolean isSuccess) {

                    }
                });

    }

    private void saveToPlayRecord() {
        Song song = getCurrentSong();
        if (song == null || TextUtils.isEmpty(song.getChannelId())) {
            return;
        }
       // Only plays longer than 3000 ms with a non-empty source are recorded; e.g. at 2500 ms
       // nothing is saved or uploaded.
       boolean needSaveAndUpload = getPosition() > 3000 && !song.getFrom().isEmpty();
        if (needSaveAndUpload) {
            PlayRecords records = new PlayRecords();
            records.setId(song.getChannelId());
            records.setResId(song.getId());
            // Position 0 is stored because the item finished.
            records.setPos(0);
            records.setResName(song.getTitle() == null ? "" : song.getTitle());
            records.saveDataToDB();
            pushPosToServer(records ,song);
            // The event is posted 100 ms later through a Handler on the calling thread's Looper.
            new Handler().postDelayed(() -> {
                EventBus.getDefault().post(new UpdateLastPlayState());
            }, 100);
        }
    }

    private void pushPosToServer(PlayRecords records, Song song) {
        // Duration is in seconds, so the reported position is the full length in ms, e.g. 300 s
        // gives 300000.
        Request.request(HttpUtil.log().pushPlayPos(song.getChannelId(), song.getDuration() * 1000, song.getFrom(), records.getResId()),
                "向服务器上传进度(播完)", new Result<HttpResponse>() {

                    @Override
                    public void get(HttpResponse response) {
                        if (response.getRet()) {
                            Log.e(TAG, "上报服务器进度成功");
                        }
                    }

                    @Override
                    public void over(boolean isSuccess) {

                    }
                });
    }

    /**
     * 播放器开启播放<br>
     */
    private void doStartPlayer() {
        // Only a prepared or paused player starts; in any other state the call does nothing.
        if (mState == STATE_PREPARED || mState == STATE_PAUSED) {
            // An explicit saved offset takes priority over the song's stored progress.
            if (currentPos !=0) {
                mPlayer.start();
                mPlayer.seekTo(currentPos);
                currentPos = 0;
            } else {
                mPlayer.start();
                Song song = getCurrentSong();
                // Schedule is a percent string; resume only when the song is marked to continue
                // and progress is neither "0%" nor contains "100%".
                boolean isShouldSeekTo = song.isIfContinue() && !song.getSchedule().equals("0%")
                        && !song.getSchedule().contains("100%");
                int duration = song.getDuration() * 1000;
                int time = 0;
                try {
                    // Example: "40%" with a 300 s song gives 40 / 100 × 300000 = 120000 ms; a
                    // value that fails to parse as an integer cancels the seek.
                    time = (int) (Integer.parseInt(song.getSchedule().replace("%", "")) * 1.0f / 100f * duration);
                }catch (NumberFormatException e){
                    isShouldSeekTo = false;
                }
                if (isShouldSeekTo) {
                    mPlayer.seekTo(time);
                    // Clearing the flag makes a later replay of the same song start from the
                    // beginning.
                    song.setIfContinue(false);
                }
            }
            setPlayerState(STATE_STARTED);
            set(getCurrentSong(),getCurrentSong().getFile_poster());
            // Sends the sticky META_CHANGED broadcast so lock-screen listeners refresh.
            notifyLockView();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayer() {
        // Only a paused player resumes; doStartPlayer then follows the same offset logic as a
        // fresh start.
        if (isPaused()) {
            doStartPlayer();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (isStarted()) {
            mPlayer.pause();
            setPlayerState(STATE_PAUSED);
            set(getCurrentSong(),getCurrentSong().getFile_poster());
            // Sends META_CHANGED again so lock-screen listeners see the paused state.
            notifyLockView();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        // stop is only called from started or paused; other states skip it.
        if (isStarted() || isPaused()) {
            mPlayer.stop();
            setPlayerState(STATE_STOPPED);
        }
        // All notifications are cancelled whatever the player state was.
        if(notificationManager != null){
            notificationManager.cancelAll();
        }
    }

    /**
     * 调用这个方法之后。必须再setDataSource
     */
    public void releasePlayer() {
        // Exceptions from release are swallowed, and the state becomes RELEASED only when a player
        // existed.
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
                setPlayerState(STATE_RELEASED);
            }
        } catch (Exception e) {
        }
    }


    public boolean isStarted() {
        return mState == STATE_STARTED;
    }

    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    public boolean isReleased() {
        return mState == STATE_RELEASED;
    }

    public boolean isStoped() {
        return mState == STATE_STOPPED;
    }

    /**
     * 获取当前的播放状态
     */
    public
    @State
    int getState() {
        return mState;
    }

    /**
     * 播放错误时的回调方法
     *
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        EasyLog.t("Player").debug("onError");
        setPlayerState(STATE_ERROR);
        return true;
    }

    /**
     * 获得当前播放位置
     */
    public int getPosition() {
        // Returns 0 when there is no player or the call throws.
        if (mPlayer == null) {
            return 0;
        }
        try {
            return mPlayer.getCurrentPosition();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 改变当前播放位置
     * 只有在播放或者暂停时才行
     *
     * @param msec
     */
    public void seekTo(int msec) {
        // Seeks in other states are dropped.
        if (isStarted() || isPaused()) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public void hideLoadView() {

    }

    @Override
    public void showLoadView() {

    }

    /**
     * 设置播放状态改变的回调监听器
     *
     * @param listener
     */
    public void setPlayStateChangeListener(PlayStateChangeListener listener) {
        this.mStateListener = listener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Callback for getResById; the notification is built from the fetched resource and its poster.
     */
    @Override
    public void getResDetailSuccess(ResBean.ItemsBean resBean) {
        set(resBean,resBean.getPoster());

    }

    public Song getCurrentSong() {
        // The current song comes from the PlayManager singleton, not from this service.
        return PlayManager.getInstance(getBaseContext()).getCurrentSong();
    }




    /**显示通知栏*/
    public void showMusicNotification(Song song, Bitmap image) {
        // Read before building, so the button icon matches the state at call time.
        boolean isPaused = isPaused();

        NotificationCompat.Builder mBuilder;
        // Android O and later need a channel; creating one whose ID already exists does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //4.通知渠道
            NotificationChannel channel = new NotificationChannel("channel_1", "hear", NotificationManager.IMPORTANCE_LOW);
            //5.1创建渠道
            notificationManager.createNotificationChannel(channel);
            mBuilder = new NotificationCompat.Builder(this, "channel_1" );
        } else {
            // Before O the channel ID passed to the builder is ignored.
            mBuilder = new NotificationCompat.Builder(this, "channel_1" );
        }



// 开启一个NotificationManager管理通知
// 当指定ID的通知再次被发出时，它会更新现有的通知。如果之前的通知已被用户超出，
// 则会创建一个新的通知
        if (rv == null) {
            rv = new RemoteViews(getPackageName(), R.layout.notification_nusic);
        }
        if (notification == null) {
            notification = new Notification();
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
        }
        rv.setTextViewText(R.id.widget_title, song.getTitle());
        rv.setTextViewText(R.id.widget_artist, song.getProfile());
        // A null image keeps the album art already on the reused view.
        if (image != null)
            rv.setImageViewBitmap(R.id.widget_album,image);
        mBuilder.setContent(rv);
        mBuilder.setOngoing(true);

        mBuilder.setSmallIcon(R.drawable.detail_btn_push_pre);
        notification =mBuilder.build();
        PendingIntent intentFragment5 = PendingIntent.getActivity(this, 0,
                new Intent(this, AudioPlayActivity.class), 0);
        rv.setOnClickPendingIntent(R.id.notice, intentFragment5);//点击空白

        // Actions "play", "next" and "cancel" are received by MusicReceiver; all use request code
        // 0, and their different actions keep the PendingIntents apart.
        Intent intentPlayPause = new Intent(CMDPLAY);
        intentPlayPause.putExtra("FLAG", 1);
        PendingIntent clickPlayPauseIntent = PendingIntent.getBroadcast(this, 0,
                intentPlayPause, 0);
        // When paused the widget shows the btn_pause drawable, otherwise btn_play.
        if (isPaused) {
            Bitmap btnPlay = BitmapFactory.decodeResource(getResources(), R.drawable.btn_pause);
            rv.setImageViewBitmap(R.id.widget_play, btnPlay);
        }else {
            Bitmap btnPause = BitmapFactory.decodeResource(getResources(), R.drawable.btn_play);
            rv.setImageViewBitmap(R.id.widget_play, btnPause);
        }
        rv.setOnClickPendingIntent(R.id.rl_play, clickPlayPauseIntent);//点击播放
        rv.setOnClickPendingIntent(R.id.widget_play, clickPlayPauseIntent);//点击播放

        Intent intentNext = new Intent(CMDNEXT);
        PendingIntent clickNextIntent = PendingIntent.getBroadcast(this, 0, intentNext, 0);
        rv.setOnClickPendingIntent(R.id.rl_next, clickNextIntent);//点击下一首
        rv.setOnClickPendingIntent(R.id.widget_next, clickNextIntent);//点击下一首

        Intent intentCancel = new Intent("cancel");
        PendingIntent clickCancel = PendingIntent.getBroadcast(this, 0, intentCancel, 0);
        rv.setOnClickPendingIntent(R.id.rl_clean, clickCancel);//点击取消服务
        rv.setOnClickPendingIntent(R.id.widget_clean, clickCancel);//点击取消服务

        // startForeground promotes the service and shows the notification, and notify posts the
        // same ID again.
        startForeground(73, notification);
        notificationManager.notify(73, notification);
        EasyLog.t("Player").debug("通知栏显示");
    }
    //加载播放列表图片
    public void set(ResBean.ItemsBean song, String path) {
        // Wraps the resource in a Song so both overloads build the notification the same way.
        Song song1 = new Song(song);//重组播放
        set(song1,path);
    }

    public void set(Song song, String path) {
        // The notification is built only from onResourceReady, so a load that never succeeds shows
        // nothing for this call.
        Glide.with(this)
                .asBitmap()
                .load(PictureQuality.s100(path))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showMusicNotification(song,resource);

                    }
                });

    }
    /**
     * 接收外部命令分发
     * @param intent
     */
    private void handleCommandIntent(Intent intent) {
        String action = intent.getAction();
        // A command is read only from SERVICECMD intents; every other action leaves it null.
        String command = SERVICECMD.equals(action) ? intent.getStringExtra(CMDNAME) : null;
        if(CMDSTOP.equals(command)){
            stopPlayer();
            if(notificationManager != null){
                stopForeground(true);
                notificationManager.cancel(73);
            }
        }else if (LOCK_SCREEN.equals(action)){
            mIsLocked = intent.getBooleanExtra("islock", true);
        }
    }
    /**
     * 发送Meta改变通知
     */
    private void notifyLockView() {
        // A sticky broadcast stays available to receivers that register after it was sent.
        sendStickyBroadcast(new Intent(META_CHANGED));
    }

}
