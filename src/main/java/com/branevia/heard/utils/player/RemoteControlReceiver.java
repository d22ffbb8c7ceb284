/*
 * Handles headset media buttons, acting only on key release. Next, previous and stop map directly
 * to PlayManager calls, and stop also releases the manager. Play/pause tells single from double
 * presses. The first press schedules a dispatch on a one-thread executor after 1000 ms and sets
 * isTimerStart. A second press inside that window cancels the pending task and skips to the next
 * item. isTimerStart and pendingClick are shared by the receiving thread and the executor thread.
 */
package com.branevia.heard.utils.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @描述： 广播接受者 监听耳机按钮操作
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    /**
     * Single-thread scheduler that runs the delayed single-press action.
     */
    private ScheduledExecutorService executorService = null;
    private boolean isTimerStart;
    private ScheduledFuture<?> pendingClick;

    public RemoteControlReceiver() {
        executorService = Executors.newScheduledThreadPool(1);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        Bundle extra = intent.getExtras();
        Set<String> keyset = extra.keySet();
        // The key event is read from the EXTRA_KEY_EVENT parcelable.
        KeyEvent event = (KeyEvent) extra.getParcelable(Intent.EXTRA_KEY_EVENT);

        // A press delivers both down and up events, so only the up event counts.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                //播放暂停按钮做法： 双击下一首, 单击播放暂停按钮
                if (isTimerStart) {
                    if (pendingClick != null) {
                        // cancel(false) leaves an already running dispatch to finish.
                        pendingClick.cancel(false);
                    }
                    isTimerStart = false;
                    PlayManager.getInstance(context).next();
                } else {
                    pendingClick = executorService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            PlayManager.getInstance(context).dispatch();
                            // Clearing the flag lets the next press start a fresh 1000 ms window.
                            isTimerStart = false;
                        }
                    }, 1000, TimeUnit.MILLISECONDS);
                    isTimerStart = true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                //上一首按钮做法：上一首
                PlayManager.getInstance(context).previous();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                //下一首按钮做法：下一首
                PlayManager.getInstance(context).next();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                //停止按钮做法：停止并释放
               PlayManager.getInstance(context).stop();
                // Stop also releases the manager, so playing again needs a full restart.
                PlayManager.getInstance(context).release();

                break;
        }

    }



}
