package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.branevia.heard.R;
import com.branevia.heard.utils.player.MediaPlayService;
import com.branevia.heard.utils.player.PlayManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StandIns;

/** Playing a series on the phone logs the play, and its end, to the backend. */
@RunWith(RobolectricTestRunner.class)
public class SeriseDetailActivityLogTest {
    private static final String PHONE = "13800000038";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        // The player is process-wide, so it is released here; otherwise it would outlive this
        // test's application into the next test.
        PlayManager.getInstance(RuntimeEnvironment.getApplication()).release();
        AccountSteps.stop(s);
    }

    @Test
    public void playingASeriesLogsThePlay() throws Exception {
        AccountSteps.login(s, PHONE, "小听");
        Application app = RuntimeEnvironment.getApplication();
        // a new process's player: earlier tests left theirs holding their own application
        java.lang.reflect.Field player = PlayManager.class.getDeclaredField("sManager");
        player.setAccessible(true);
        // The null target works because the field is static; the next PlayManager.getInstance call
        // builds a new manager for this application.
        player.set(null, null);
        // bindService hands back no binder here: hand the app the service's own, as Android would
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        // Robolectric hands back this binder to any bindService for that component, so the
        // player's connection gets a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayService.class),
                service.onBind(new Intent(app, MediaPlayService.class)));

        // The backend's id for the series 晨读, passed as the "channelId" extra the screen reads.
        long channel = s.backend.channelId("晨读");
        SeriseDetailActivity series = Robolectric.buildActivity(SeriseDetailActivity.class,
                new Intent(app, SeriseDetailActivity.class).putExtra("channelId", channel)).setup().get();
        android.support.v7.widget.RecyclerView list = series.findViewById(R.id.rc_serise_audio_list);
        // The rows come over the network, so this polls; 晨读 holds two items on the backend.
        assertTrue("the series lists nothing to play", waitFor(() -> list.getAdapter().getItemCount() == 2));
        // the host's player knows no media: each plays for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // 播放全部 starts the first item, and the player then logs it.
        click(series.findViewById(R.id.tv_play_all));
        assertTrue("no play log reached the backend", waitFor(() -> {
            List<JsonObject> logs = s.backend.calls("log/v1/behavior_log_write");
            // The log may carry its JSON inside a string, escaped; stripping backslashes lets
            // {"d":"{\"bhv_type\":\"use\"}"} match "bhv_type":"use".
            return logs.stream().anyMatch(l -> l.toString().replace("\\", "").contains("\"bhv_type\":\"use\""));
        }));
        assertTrue("the end of the play was not marked", waitFor(() -> {
            // Media time runs on the main looper's clock; each poll moves it one second, so a
            // two-second item ends within about two polls.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Any recorded call to res/v2/play_mark counts as the end being marked.
            return !s.backend.calls("res/v2/play_mark").isEmpty();
        }));
    }
}
