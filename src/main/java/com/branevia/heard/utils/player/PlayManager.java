package com.branevia.heard.utils.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.branevia.heard.eventbus.NoNextSong;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.database.SongDBUtils;
import com.branevia.heard.utils.player.model.Album;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.ruler.Rule;
import com.branevia.heard.utils.player.ruler.Rulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone player's play queue. It holds the song list, the current position and the play order
 * (Rule), and drives MediaPlayService, which it starts and binds. Play state changes of the
 * service are handed on to the registered callbacks with the current song; while a song plays,
 * the progress callbacks get its position once a second. When a song finishes, the next one by
 * the rule starts; when the rule has none, NoNextSong is posted.
 */
public class PlayManager {

    public interface Callback {
        void onPlayListPrepared(List<Song> songs);

        void onAlbumListPrepared(List<Album> albums);

        /** state is one of MediaPlayService's STATE_ values. */
        void onPlayStateChanged(int state, Song song);

        void onShutdown();

        void onPlayRuleChanged(Rule rule);
    }

    public interface ProgressCallback {
        /** progress in milliseconds, duration of the song in seconds. */
        void onProgress(int progress, int duration);
    }

    private static final long PROGRESS_INTERVAL = 1000L;

    private static PlayManager sManager;

    public static synchronized PlayManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new PlayManager(context.getApplicationContext());
        }
        return sManager;
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private final List<ProgressCallback> mProgressCallbacks = new CopyOnWriteArrayList<>();
    private final List<Song> mTotalList = new ArrayList<>();
    private int mIndex = -1;
    private Rule mRule = Rulers.RULER_LIST;

    private MediaPlayService mService;
    private boolean mServiceStarted;
    private boolean mBound;
    /** A song was asked to play before the service was bound; it starts once bound. */
    private boolean mPendingStart;
    /** Position (ms) to resume at, kept until the service is bound. */
    private int mPendingPos;
    /** A song was handed to the service and it has not reported playing, pausing or failing yet. */
    private boolean mStarting;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof MediaPlayService.PlayBinder)) {
                return;
            }
            mService = ((MediaPlayService.PlayBinder) binder).getService();
            mService.setPlayStateChangeListener(mStateListener);
            if (mPendingPos != 0) {
                mService.setCurrentPos(mPendingPos);
                mPendingPos = 0;
            }
            if (mPendingStart) {
                mPendingStart = false;
                play();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mBound = false;
        }
    };

    /** The service's state changes, handed to onStateChanged and onShutdown. */
    private final MediaPlayService.PlayStateChangeListener mStateListener =
            new MediaPlayService.PlayStateChangeListener() {
                @Override
                public void onStateChanged(int state) {
                    PlayManager.this.onStateChanged(state);
                }

                @Override
                public void onShutdown() {
                    PlayManager.this.onShutdown();
                }
            };

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            Song song = getCurrentSong();
            if (mService == null || !mService.isStarted() || song == null) {
                return;
            }
            int position = mService.getPosition();
            for (ProgressCallback callback : mProgressCallbacks) {
                callback.onProgress(position, song.getDuration());
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /** Plays on after a finished song; posted, so that release() right after can still cancel it. */
    private final Runnable mAutoNext = new Runnable() {
        @Override
        public void run() {
            int next = mRule.next(mIndex, mTotalList.size(), false);
            if (next < 0) {
                EventBus.getDefault().post(new NoNextSong());
                return;
            }
            mIndex = next;
            play();
        }
    };

    private PlayManager(Context context) {
        mContext = context;
    }

    // ---------------------------------------------------------------- service

    /** Starts and binds the play service; the main screen calls it when it opens. */
    public void enter() {
        startPlayService();
        bindPlayService();
    }

    /** Leaves the player: releases the queue, unbinds and stops the service. */
    public void exit() {
        releaseA();
        unbindPlayService();
        stopPlayService();
    }

    public void startPlayService() {
        if (!mServiceStarted) {
            mContext.startService(new Intent(mContext, MediaPlayService.class));
            mServiceStarted = true;
        }
    }

    public void stopPlayService() {
        mContext.stopService(new Intent(mContext, MediaPlayService.class));
        mServiceStarted = false;
    }

    public void bindPlayService() {
        if (!mBound) {
            mBound = mContext.bindService(new Intent(mContext, MediaPlayService.class),
                    mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindPlayService() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        mService = null;
    }

    /** The bound service, or null before it is bound. */
    public MediaPlayService getMediaPlayService() {
        return mService;
    }

    // ---------------------------------------------------------------- callbacks

    public void registerCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void registerProgressCallback(ProgressCallback callback) {
        if (!mProgressCallbacks.contains(callback)) {
            mProgressCallbacks.add(callback);
        }
    }

    public void unregisterProgressCallback(ProgressCallback callback) {
        mProgressCallbacks.remove(callback);
    }

    // ---------------------------------------------------------------- queue

    /**
     * Makes songs the play queue and plays its first song. The caller is told that the list is
     * ready. A dispatch() right after changes nothing, as the song is already on its way.
     */
    public void getSongs(Callback callback, List<Song> songs) {
        getSongsWithPosition(callback, songs, 0);
    }

    /** Makes songs the play queue and plays the song at position. */
    public void getSongsWithPosition(Callback callback, List<Song> songs, int position) {
        mHandler.removeCallbacks(mAutoNext);
        mStarting = false;
        mTotalList.clear();
        if (songs != null) {
            mTotalList.addAll(songs);
        }
        mIndex = mTotalList.isEmpty() ? -1 : 0;
        if (position > 0 && position < mTotalList.size()) {
            mIndex = position;
        }
        if (callback != null) {
            callback.onPlayListPrepared(mTotalList);
        }
        play();
    }

    /** Puts a resource right after the current song, so that it plays next. */
    public void addSongNext(ResBean.ItemsBean item) {
        Song song = new Song(item);
        if (getCurrentSong() == null) {
            mTotalList.add(song);
            mIndex = mTotalList.size() - 1;
        } else {
            mTotalList.add(mIndex + 1, song);
        }
    }

    /** The queue itself: changes to it change the queue. */
    public List<Song> getTotalList() {
        return mTotalList;
    }

    public Song getCurrentSong() {
        return mIndex >= 0 && mIndex < mTotalList.size() ? mTotalList.get(mIndex) : null;
    }

    /** The current song's place in the queue counted from 1; 0 when there is none. */
    public int getCurrentIndex() {
        return getCurrentSong() == null ? 0 : mIndex + 1;
    }

    public Rule getRule() {
        return mRule;
    }

    public void setRule(Rule rule) {
        mRule = rule;
        for (Callback callback : mCallbacks) {
            callback.onPlayRuleChanged(rule);
        }
    }

    // ---------------------------------------------------------------- playback

    /**
     * The play/pause button: pauses a playing song, resumes a paused one, and otherwise starts the
     * current song, unless it is already on its way.
     */
    public void dispatch() {
        if (getCurrentSong() == null) {
            return;
        }
        if (mService != null && mService.isStarted()) {
            mService.pausePlayer();
        } else if (mService != null && mService.isPaused()) {
            mService.resumePlayer();
        } else if (!mStarting && !mPendingStart) {
            play();
        }
    }

    public void next() {
        int next = mRule.next(mIndex, mTotalList.size(), true);
        if (next >= 0) {
            mIndex = next;
            play();
        }
    }

    public void previous() {
        int previous = mRule.previous(mIndex, mTotalList.size(), true);
        if (previous >= 0) {
            mIndex = previous;
            play();
        }
    }

    public void pause() {
        mPendingStart = false;
        if (mService != null) {
            mService.pausePlayer();
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mAutoNext);
        mPendingStart = false;
        mStarting = false;
        if (mService != null) {
            mService.stopPlayer();
        }
    }

    /** Ends playback and frees the media player; the queue stays, and dispatch() plays it again. */
    public void release() {
        mHandler.removeCallbacks(mAutoNext);
        mHandler.removeCallbacks(mProgressTask);
        mPendingStart = false;
        mStarting = false;
        if (mService != null) {
            mService.releasePlayer();
        }
    }

    /** release() and empties the queue as well. */
    public void releaseA() {
        release();
        mTotalList.clear();
        mIndex = -1;
    }

    /** Milliseconds into the current song; only while playing or paused. */
    public void seekTo(int msec) {
        if (mService != null) {
            mService.seekTo(msec);
        }
    }

    /** Where (ms) the next song that starts should begin, e.g. a saved play position. */
    public void setCurrentPos(int pos) {
        if (mService != null) {
            mService.setCurrentPos(pos);
        } else {
            mPendingPos = pos;
        }
    }

    public boolean isPlaying() {
        return mService != null && mService.isStarted();
    }

    public boolean isPaused() {
        return mService != null && mService.isPaused();
    }

    /** Playing, or a song is on its way to play. */
    public boolean isPlay() {
        return isPlaying() || mStarting || mPendingStart;
    }

    /** Hands the current song to the service, binding it first when needed. */
    private void play() {
        Song song = getCurrentSong();
        mHandler.removeCallbacks(mAutoNext);
        if (song == null) {
            return;
        }
        if (mService == null) {
            mPendingStart = true;
            startPlayService();
            bindPlayService();
            return;
        }
        mStarting = true;
        // The service finds the file's address from the resource id itself.
        mService.startPlayer("", song.getId());
    }

    // ---------------------------------------------------------------- service state

    void onStateChanged(int state) {
        if (state != MediaPlayService.STATE_IDLE && state != MediaPlayService.STATE_INITIALIZED
                && state != MediaPlayService.STATE_PREPARING && state != MediaPlayService.STATE_PREPARED) {
            mStarting = false;
        }
        mHandler.removeCallbacks(mProgressTask);
        Song song = getCurrentSong();
        if (state == MediaPlayService.STATE_STARTED) {
            mHandler.post(mProgressTask);
            if (song != null) {
                song.setPlaytime(System.currentTimeMillis());
                new SongDBUtils(mContext).createOrUpdate(song);
            }
        } else if (state == MediaPlayService.STATE_COMPLETED) {
            mHandler.post(mAutoNext);
        }
        for (Callback callback : mCallbacks) {
            callback.onPlayStateChanged(state, song);
        }
    }

    void onShutdown() {
        mService = null;
        mBound = false;
        mServiceStarted = false;
        for (Callback callback : mCallbacks) {
            callback.onShutdown();
        }
    }
}
