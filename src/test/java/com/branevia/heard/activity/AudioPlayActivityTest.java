package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.utils.player.MediaPlayService;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.shared.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandIns;

/** J27: the phone player. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        newPlayQueue();     // later tests in this JVM start with no song, as a new process would
        if (s != null) AccountSteps.stop(s);
    }

    private static void newPlayQueue() throws ReflectiveOperationException {
        Field manager = PlayManager.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * A series' 播放全部 plays its first resource from the backend's play address and shows it in the
     * bottom bar; the play screen opened from the bar goes on to the next one.
     */
    @Test
    public void playsASeriesFromTheBackend() throws Exception {
        s = AccountSteps.start();
        Application app = RuntimeEnvironment.getApplication();
        // a new process: a fresh play queue, and the play address on this backend (URLHelper reads the host once)
        newPlayQueue();
        URLHelper.RES_PLAY_URL = User.host() + "/tmp/v1/res";
        // the host's part: binding hands over the service's own binder, and the media player fetches each
        // address and learns its length (a WAV: data bytes / bytes a second)
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        Intent bind = new Intent(app, MediaPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayService.class), service.onBind(bind));
        List<String> fetched = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address = address(source);
            int ms = lengthOf(address);
            fetched.add(address);
            lengths.add(ms);
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });

        MainActivity main = HomeSteps.mainScreen(s, "13800000027");
        Intent detail = HomeSteps.tap(main, HomeSteps.row(main, "晨读"), "查看全部");
        SeriseDetailActivity series = Robolectric.buildActivity(SeriseDetailActivity.class, detail).setup().get();
        AccountSteps.waitFor(() -> AccountSteps.withText(series.getWindow().getDecorView(), "三字经") != null);
        AccountSteps.click(series.findViewById(R.id.tv_play_all));
        PlayManager player = PlayManager.getInstance(app);
        assertTrue("nothing plays", AccountSteps.waitFor(player::isPlaying));
        assertEquals("三字经", player.getCurrentSong().getTitle());
        assertEquals(s.backend.baseUrl() + "/tmp/v1/res/" + player.getCurrentSong().getId(),
                fetched.get(0).substring(0, fetched.get(0).indexOf('?')));
        assertEquals(180_000, (int) lengths.get(0));
        View bar = series.findViewById(R.id.bottompanel);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("三字经", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());

        AccountSteps.click(bar.findViewById(R.id.play_to));
        Intent play = AccountSteps.nextStarted(series);
        assertEquals(AudioPlayActivity.class.getName(), AccountSteps.name(play));
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class, play).setup().get();
        AccountSteps.click(screen.findViewById(R.id.ll_next));
        assertTrue(AccountSteps.waitFor(() -> player.isPlaying() && "弟子规".equals(player.getCurrentSong().getTitle())));
        assertEquals(2, fetched.size());
        assertEquals(240_000, (int) lengths.get(1));
    }

    private static String address(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length in ms of the WAV at this address, from its header. */
    private static int lengthOf(String address) {
        try (DataInputStream in = new DataInputStream(new URL(address).openStream())) {
            byte[] header = new byte[44];
            in.readFully(header);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            return (int) (b.getInt(40) * 1000L / b.getInt(28));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
