package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.fragment.HomeFragment;
import com.branevia.heard.utils.player.PlayManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import stubs.server.StandIns;

/** The home page's modules and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        AudioPlayActivityTest.newPlayQueue();     // later tests start with no song, as a new process would
        // The field stays null when a test ends before AccountSteps.start returns, so stop is
        // skipped then.
        if (s != null) AccountSteps.stop(s);
    }

    /**
     * The home page shows the backend's modules (今日更新 only the day's resources); today's updates, the day list and all
     * series open from it and show the catalogue; its classifies open their culture pages (both styles: CultureActivityTest runs those).
     */
    @Test
    public void homeModulesOpenTheirScreens() throws Exception {
        s = AccountSteps.start();
        // The work added here is what the assertions below expect to be left out of today's
        // updates, while the seeded one is in.
        s.backend.cameIn("下课铃", 1);
        MainActivity main = HomeSteps.mainScreen(s, "13800000025");
        android.view.View updates = HomeSteps.row(main, "今日更新");
        assertNotNull(AccountSteps.withText(updates, "上课铃"));
        assertNull(AccountSteps.withText(updates, "下课铃"));

        Intent today = HomeSteps.tap(main, HomeSteps.row(main, "今日更新"), "查看全部");
        assertEquals(TodayUpdateActivity.class.getName(), AccountSteps.name(today));
        // This shows is the local helper: it waits for the text and then asserts it is present.
        shows(Robolectric.buildActivity(TodayUpdateActivity.class, today).setup().get(), "三字经");

        Intent days = HomeSteps.tap(main, HomeSteps.row(main, "每日听单"), "全部");
        assertEquals(DayListNewActivity.class.getName(), AccountSteps.name(days));
        shows(Robolectric.buildActivity(DayListNewActivity.class, days).setup().get(), "弟子规");

        Intent culture = HomeSteps.tap(main, HomeSteps.row(main, "全部专辑"), "校园");
        assertEquals(CultureActivity.class.getName(), AccountSteps.name(culture));
        assertEquals("校园", culture.getStringExtra("title"));
        assertEquals("1", culture.getStringExtra("id"));

        Intent cultureNew = HomeSteps.tap(main, HomeSteps.row(main, "全部专辑"), "家庭");
        assertEquals(CultureNewActivity.class.getName(), AccountSteps.name(cultureNew));
        assertEquals("2", cultureNew.getStringExtra("id"));

        Intent all = HomeSteps.tap(main, HomeSteps.row(main, "全部专辑"), "全部专辑");
        assertEquals(SeriseListActivity.class.getName(), AccountSteps.name(all));
        SeriseListActivity list = Robolectric.buildActivity(SeriseListActivity.class, all).setup().get();
        shows(list, "全部专辑");
        shows(list, "晨读");
    }

    /**
     * The backend's further modules: the banners, the region, the single series, the ranking, the double and triple rows, the
     * tabbed nav and the endless list show their items; a series, a page, a topic's list and the series list open from them; the
     * region follows the app's location; pulling up adds the endless list's next page of series until none is left; the series
     * of a work heard then shows under 我在读.
     */
    @Test
    public void furtherModulesShowAndOpen() throws Exception {
        s = AccountSteps.start();
        AudioPlayActivityTest.newProcessWithPlayer();
        // Every media source reports 180,000 ms, so idling 181 seconds later carries the work past
        // its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        MainActivity main = HomeSteps.mainScreen(s, "13800000125");
        String[] series = {"晨读", "睡前故事", "校园广播"};
        ViewPager slides = HomeSteps.module(main, "slider").findViewById(R.id.bannerViewPager);
        assertEquals(series.length + 2, slides.getAdapter().getCount());     // a page per series and one at each end
        // With one padding page at each end, pager item i shows series (i - 1) mod 3; item 1 gives
        // series 0, and item 0 gives (0 + 3 - 1) % 3 = 2.
        String shown = series[(slides.getCurrentItem() + series.length - 1) % series.length];
        AccountSteps.click(currentPage(slides));
        Intent detail = AccountSteps.nextStarted(main);
        assertEquals(SeriseDetailActivity.class.getName(), AccountSteps.name(detail));
        assertEquals(s.backend.channelId(shown), detail.getLongExtra("channelId", 0));

        View ads = HomeSteps.module(main, "advertising");
        String caption = ((TextView) ads.findViewById(R.id.tv_name)).getText().toString();
        assertTrue(caption, java.util.Arrays.asList(series).contains(caption));
        AccountSteps.click(currentPage(ads.findViewById(R.id.bannerViewPager)));
        Intent web = AccountSteps.nextStarted(main);
        assertEquals(DetailWebActivity.class.getName(), AccountSteps.name(web));
        // fetch returns the status and body for the page's path; the body must contain the title
        // passed in the intent.
        java.util.Map.Entry<Integer, byte[]> page = AccountSteps.fetch(web.getStringExtra("path"));
        assertEquals(200, (int) page.getKey());
        assertTrue(new String(page.getValue(), "UTF-8").contains(web.getStringExtra("title")));

        // The region module updates after the location arrives, so the district name is polled
        // for.
        assertTrue("the region does not follow the app's location (东城区)",
                AccountSteps.waitFor(() -> AccountSteps.withText(HomeSteps.module(main, "region"), "东城区") != null));
        View region = HomeSteps.module(main, "region");
        assertNotNull(AccountSteps.withText(region, "晨读"));
        assertEquals(ChooseCityActivity.class.getName(), AccountSteps.name(tap(main, region.findViewById(R.id.ll_location))));
        View top = HomeSteps.row(main, "本周最热");
        assertNotNull(AccountSteps.withText(top, "晨读"));
        Intent hot = tap(main, top.findViewById(R.id.iv_pic));
        assertEquals(s.backend.channelId("晨读"), hot.getLongExtra("channelId", 0));
        View newest = HomeSteps.module(main, "singltonC");
        assertNotNull(AccountSteps.withText(newest, "校园广播"));
        assertNotNull(AccountSteps.withText(newest, "2集"));
        View ranking = HomeSteps.row(main, "朗读排行");
        for (String work : new String[]{"三字经", "弟子规", "小猪佩奇", "三只小猪"}) assertNotNull(work, AccountSteps.withText(ranking, work));
        assertNotNull(AccountSteps.withText(HomeSteps.row(main, "免费专辑"), "校园广播"));
        assertNotNull(AccountSteps.withText(HomeSteps.row(main, "精品专辑"), "睡前故事"));

        View nav = HomeSteps.module(main, "level_nav");
        assertNotNull(AccountSteps.withText(nav, "家庭"));
        Intent classify = HomeSteps.tap(main, nav, "国学");
        assertEquals(SeriseListActivityClassify.class.getName(), AccountSteps.name(classify));
        assertEquals("国学", classify.getBundleExtra("params").getString("topicName"));
        SeriseListActivityClassify topic = Robolectric.buildActivity(SeriseListActivityClassify.class, classify).setup().get();
        shows(topic, "晨读");
        assertNull("国学 lists the whole classify", AccountSteps.withText(topic.getWindow().getDecorView(), "校园广播"));

        View endless = HomeSteps.row(main, "更多作品");
        assertNull(AccountSteps.withText(endless, "校园广播"));
        assertEquals(s.backend.channelId("晨读"), HomeSteps.tap(main, endless, "晨读").getLongExtra("channelId", 0));
        assertEquals(SeriseListActivity.class.getName(), AccountSteps.name(HomeSteps.tap(main, HomeSteps.row(main, "更多作品"), "查看全部")));
        pullUp(main);
        assertTrue(AccountSteps.waitFor(() -> AccountSteps.withText(HomeSteps.row(main, "更多作品"), "校园广播") != null));
        View more = AccountSteps.withText(HomeSteps.row(main, "更多作品"), "校园广播");
        while (!more.isClickable()) more = (View) more.getParent();
        assertNotNull("a pulled-up series shows no count", AccountSteps.withText(more, "2集"));
        pullUp(main);
        // The second pull adds no further page; the backend then has exactly two home queries on
        // record.
        assertTrue(AccountSteps.waitFor(() -> s.backend.calls("user/v2/home/query").size() == 2));
        View work = AccountSteps.withText(HomeSteps.row(main, "朗读排行"), "三只小猪");
        while (work.findViewById(R.id.iv_play_audio) == null) work = (View) work.getParent();
        AccountSteps.click(work.findViewById(R.id.iv_play_audio));
        PlayManager player = PlayManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("三只小猪 does not play", AccountSteps.waitFor(() -> player.isPlaying() && "三只小猪".equals(player.getCurrentSong().getTitle())));

        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);      // it plays to its end
        // play_mark is only checked for being called; after the refresh below, the played work's
        // series shows in the reading row.
        assertTrue(AccountSteps.waitFor(() -> !s.backend.calls("res/v2/play_mark").isEmpty()));
        ((SmartRefreshLayout) home(main).findViewById(R.id.refresh_layout)).autoRefresh();
        assertTrue(AccountSteps.waitFor(() -> HomeSteps.row(main, "我在读") != null));
        assertNotNull(AccountSteps.withText(HomeSteps.row(main, "我在读"), "睡前故事"));
    }

    /** Series of two further classifies: each has its own 分类导航 tab, named as its industry, whose topic lists its series only. */
    @Test
    public void furtherClassifiesHaveTabsOfTheirOwn() throws Exception {
        s = AccountSteps.start();
        // Two series of different industries but the same topic, so each industry gets its own tab
        // and the topic must not mix them.
        s.backend.addSeries("党史故事", "party", "故事");
        s.backend.addSeries("企业文化", "company", "故事");
        MainActivity main = HomeSteps.mainScreen(s, "13800000225");
        assertNotNull(AccountSteps.withText(HomeSteps.module(main, "level_nav"), "党建"));
        SchoolSteps.tapText(HomeSteps.module(main, "level_nav"), "企业");
        Intent classify = HomeSteps.tap(main, HomeSteps.module(main, "level_nav"), "故事");
        SeriseListActivityClassify topic = Robolectric.buildActivity(SeriseListActivityClassify.class, classify).setup().get();
        shows(topic, "企业文化");
        assertNull("企业's topic lists 党建's series", AccountSteps.withText(topic.getWindow().getDecorView(), "党史故事"));
    }

    private static View home(MainActivity main) {
        // Returns null when no HomeFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return f.getView();
        return null;
    }

    /** The page a pager shows. */
    private static View currentPage(ViewPager pager) {
        // The shown page is the child whose left edge equals the pager's scroll offset; if none
        // lines up, null is returned.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        return null;
    }

    private static Intent tap(Activity a, View v) throws InterruptedException {
        AccountSteps.click(v);
        return AccountSteps.nextStarted(a);
    }

    /** A finger pulls the home page up from its bottom. */
    private static void pullUp(MainActivity main) throws InterruptedException {
        View layout = home(main).findViewById(R.id.refresh_layout);
        ((RecyclerView) layout.findViewById(R.id.recycler_view)).scrollBy(0, 1_000_000);
        ShadowLooper.idleMainLooper();
        // The drag starts 10 px above the layout's bottom and moves up 40 px in each of ten steps,
        // ending 400 px higher at 120 ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Idling the main looper lets the load started by the release run.
        ShadowLooper.idleMainLooper();
    }

    private static void shows(Activity a, String text) throws InterruptedException {
        // The wait's result is ignored; the assertion that follows names the activity that lacks
        // the text.
        AccountSteps.waitFor(() -> AccountSteps.withText(a.getWindow().getDecorView(), text) != null);
        assertNotNull(a.getClass().getSimpleName() + " shows no " + text,
                AccountSteps.withText(a.getWindow().getDecorView(), text));
    }
}
