package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import stubs.server.StandIns;

/** The phone player, from a series and 全部作品. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        newPlayQueue();     // later tests in this JVM start with no song, as a new process would
        if (s != null) AccountSteps.stop(s);
    }

    static void newPlayQueue() throws ReflectiveOperationException {
        Field manager = PlayManager.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private final List<String> fetched = new ArrayList<>();
    private final List<Integer> lengths = new ArrayList<>();

    /**
     * A new process (a fresh play queue and message bus, the play address on this backend, as URLHelper
     * reads the host once) and the host's part: binding hands over the service's own binder, and the
     * media player fetches each address and learns its length (a WAV: data bytes / bytes a second).
     * A new user's main screen (on the stand-ins the test started, if it did).
     */
    private MainActivity mainScreenWithPlayer(String phone) throws Exception {
        if (s == null) s = AccountSteps.start();
        newProcessWithPlayer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address = address(source);
            int ms = lengthOf(address);
            fetched.add(address);
            lengths.add(ms);
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
        return HomeSteps.mainScreen(s, phone);
    }

    /** A new process (a fresh play queue and message bus, the play address on this backend) whose player service binds. */
    static void newProcessWithPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        newPlayQueue();
        AccountSteps.freshEventBus();
        URLHelper.RES_PLAY_URL = User.host() + "/tmp/v1/res";
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        Intent bind = new Intent(app, MediaPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayService.class), service.onBind(bind));
    }

    /** The home page's 晨读 (三字经, 弟子规), opened by its 查看全部, with its rows shown. */
    private static SeriseDetailActivity morningReading(MainActivity main) throws InterruptedException {
        Intent detail = HomeSteps.tap(main, HomeSteps.row(main, "晨读"), "查看全部");
        SeriseDetailActivity series = Robolectric.buildActivity(SeriseDetailActivity.class, detail).setup().get();
        RecyclerView rows = series.findViewById(R.id.rc_serise_audio_list);
        assertTrue(AccountSteps.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null));
        return series;
    }

    /**
     * A series' 播放全部 plays its first resource from the backend's play address and shows it in the
     * bottom bar; the play screen opened from the bar goes on to the next one.
     */
    @Test
    public void playsASeriesFromTheBackend() throws Exception {
        MainActivity main = mainScreenWithPlayer("13800000027");
        SeriseDetailActivity series = morningReading(main);
        Application app = RuntimeEnvironment.getApplication();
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

    /** 播放 on a series' second row plays the series from that row, shown in the bottom bar. */
    @Test
    public void aSeriesRowPlaysFromThere() throws Exception {
        SeriseDetailActivity series = morningReading(mainScreenWithPlayer("13800000127"));
        RecyclerView rows = series.findViewById(R.id.rc_serise_audio_list);
        AccountSteps.click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_play));
        PlayManager player = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("nothing plays", AccountSteps.waitFor(player::isPlaying));
        assertEquals("弟子规", player.getCurrentSong().getTitle());
        View bar = series.findViewById(R.id.bottompanel);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("弟子规", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Once the play screen opened from the bottom bar is closed, 播放 on another row of the series plays it. */
    @Test
    public void aRowPlaysAfterThePlayScreenWasClosed() throws Exception {
        SeriseDetailActivity series = morningReading(mainScreenWithPlayer("13800000627"));
        AccountSteps.click(series.findViewById(R.id.tv_play_all));
        PlayManager player = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("nothing plays", AccountSteps.waitFor(player::isPlaying));
        AccountSteps.click(series.findViewById(R.id.bottompanel).findViewById(R.id.play_to));
        ActivityController<AudioPlayActivity> screen = Robolectric.buildActivity(AudioPlayActivity.class,
                AccountSteps.nextStarted(series)).setup();
        AccountSteps.click(screen.get().findViewById(R.id.iv_back));
        screen.pause().stop().destroy();

        RecyclerView rows = series.findViewById(R.id.rc_serise_audio_list);
        AccountSteps.click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_play));
        assertTrue("弟子规 does not play", AccountSteps.waitFor(() -> player.isPlaying() && "弟子规".equals(player.getCurrentSong().getTitle())));
    }

    /** A series screen opened while a resource plays shows it in the bottom bar. */
    @Test
    public void aSeriesOpenedWhilePlayingShowsTheBar() throws Exception {
        MainActivity main = mainScreenWithPlayer("13800000427");
        AccountSteps.click(morningReading(main).findViewById(R.id.tv_play_all));
        PlayManager player = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("nothing plays", AccountSteps.waitFor(player::isPlaying));
        View bar = morningReading(main).findViewById(R.id.bottompanel);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("三字经", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * For a member of an organisation that charges for content, 全部作品's 热度 lists the most played work first,
     * and a work of a free series plays from there.
     */
    @Test
    public void allWorksHotListsTheMostPlayedFirst() throws Exception {
        s = AccountSteps.start();
        s.backend.chargeForContent(s.backend.addOrg("13800000527", "小明", "小明家", "famliy"));
        MainActivity main = mainScreenWithPlayer("13800000527");
        RecyclerView series = morningReading(main).findViewById(R.id.rc_serise_audio_list);
        AccountSteps.click(series.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_play));
        PlayManager player = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("nothing plays", AccountSteps.waitFor(player::isPlaying));
        ShadowLooper.idleMainLooper(241, TimeUnit.SECONDS);     // 弟子规 (04:00) plays to its end
        assertTrue(AccountSteps.waitFor(() -> !s.backend.calls("res/v2/play_mark").isEmpty()
                && !s.backend.calls("log/v1/play_schedule_write").isEmpty()));

        AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class,
                HomeSteps.tap(main, HomeSteps.row(main, "全部作品"), "全部作品")).setup().get();
        AccountSteps.click(list.findViewById(R.id.tv_tab_popular));
        ViewPager pager = list.findViewById(R.id.vp_audio_list);
        RecyclerView rows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.rc_audio_list);
        assertTrue(AccountSteps.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null));
        assertEquals("弟子规", workName(rows, 0));
        assertEquals("三字经", workName(rows, 1));
        assertEquals("1次", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_play_times)).getText().toString());
        AccountSteps.click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_play));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("三字经 does not play", AccountSteps.waitFor(() -> player.isPlaying() && "三字经".equals(player.getCurrentSong().getTitle())));
    }

    /** 全部作品 on the home page lists the works; 播放 on one plays it (over the mobile network once asked), shown in the bottom bar. */
    @Test
    public void aWorkOfAllWorksPlays() throws Exception {
        MainActivity main = mainScreenWithPlayer("13800000227");
        AccountSteps.waitFor(() -> HomeSteps.row(main, "全部作品") != null);
        Intent works = HomeSteps.tap(main, HomeSteps.row(main, "全部作品"), "全部作品");
        assertEquals(AudioListActivity.class.getName(), AccountSteps.name(works));
        AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class, works).setup().get();
        RecyclerView rows = ((ViewPager) list.findViewById(R.id.vp_audio_list)).getChildAt(0).findViewById(R.id.rc_audio_list);
        assertTrue(AccountSteps.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        // a pull asks once more with the list's own query (topic_name "", 推荐's sort) and shows the same works, once each
        int count = rows.getAdapter().getItemCount();
        String name = workName(rows, 0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) rows.getParent();
        Supplier<Long> asks = () -> s.backend.calls("res/v1/query").stream().filter(c -> c.has("topic_name") && "".equals(c.get("topic_name").getAsString()) && c.get("sort").getAsInt() == 0).count();
        long before = asks.get();
        pullDown(refresh);
        assertTrue("the pull asked nothing", AccountSteps.waitFor(() -> asks.get() > before && !refresh.isRefreshing()));
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, (long) asks.get());
        assertEquals(count, rows.getAdapter().getItemCount());
        assertEquals(name, workName(rows, 0));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        AccountSteps.click(row.findViewById(R.id.iv_play));
        // the host's network is a mobile one: the app asks before playing over it
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlayManager player = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("nothing plays", AccountSteps.waitFor(player::isPlaying));
        assertEquals(name, player.getCurrentSong().getTitle());
        View bar = list.findViewById(R.id.bottompanel);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(name, ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The name of the work in this row of a 全部作品 list. */
    private static String workName(RecyclerView rows, int i) {
        return ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_audio_name)).getText().toString();
    }

    /**
     * A finger pulls the list down from its top, and the spinner's animation ends: the host draws no frame, where a view's
     * animation is told it ended, so the test tells the spinner.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        float x = layout.getWidth() / 2f, y = 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x, y + 60 * i, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y + 600, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) if (!(layout.getChildAt(i) instanceof RecyclerView)) ended.invoke(layout.getChildAt(i));
    }

    /** A resource played to its end shows as heard (已学完) in its series' row when the series is opened again. */
    @Test
    public void aSeriesShowsWhatWasHeard() throws Exception {
        MainActivity main = mainScreenWithPlayer("13800000327");
        SeriseDetailActivity series = morningReading(main);
        AccountSteps.click(series.findViewById(R.id.tv_play_all));
        PlayManager player = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("nothing plays", AccountSteps.waitFor(player::isPlaying));
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);     // 三字经 (03:00) plays to its end
        assertTrue(AccountSteps.waitFor(() -> "弟子规".equals(player.getCurrentSong().getTitle())));
        assertTrue(AccountSteps.waitFor(() -> !s.backend.calls("log/v1/play_schedule_write").isEmpty()));

        RecyclerView rows = morningReading(main).findViewById(R.id.rc_serise_audio_list);
        IntFunction<String> row = i -> rows.findViewHolderForAdapterPosition(i) == null ? ""
                : ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_push_num)).getText().toString();
        assertTrue(row.apply(0), AccountSteps.waitFor(() -> row.apply(0).endsWith("时长:03:00 | 已学完")));
        assertTrue(row.apply(1), row.apply(1).endsWith("时长:04:00"));
    }

    static String address(DataSource source) {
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
