package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.MainSteps.assertPageShows;
import static com.branevia.heard.activity.MainSteps.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.fragment.ApplicationFragment;
import com.branevia.heard.fragment.BlankFragment;
import com.branevia.heard.fragment.HomeFragment;
import com.branevia.heard.fragment.OwnerFragment;
import com.branevia.heard.fragment.SettingFragment;
import com.branevia.heard.utils.player.MediaPlayService;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.shared.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.StandIns;

/** The main screen's five pages and its bottom play bar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String PHONE = "13800000008";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        // Both calls reach the single PlayManager instance, so the player and the service binding
        // that this test left behind are dropped here rather than carried into the next test.
        PlayManager.getInstance(RuntimeEnvironment.getApplication()).releaseA();
        PlayManager.getInstance(RuntimeEnvironment.getApplication()).unbindPlayService();
        AccountSteps.stop(s);
    }

    /**
     * Each bottom tab brings up its page; the play bar stays away while nothing plays, and once a
     * resource plays (its page's 播放) it shows that resource on 首页 and 我的 and not on 听学. A family's
     * 我的 offers the shop (商城), which opens the shop's page.
     */
    @Test
    public void tabsShowTheirPagesAndThePlayBarFollowsThePlayer() throws Exception {
        // the player's service (the main screen binds it as it starts), handed to the app as Android
        // would on bindService, with no binding left from an earlier test in this JVM; every address plays 3 minutes
        PlayManager.getInstance(RuntimeEnvironment.getApplication()).unbindPlayService();
        // A real MediaPlayService is created outside the app, and its binder is registered on the
        // next line so that the main screen's bindService gets it.
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayService.class), service.onBind(new Intent()));
        // Every source reports a duration of 180_000 ms and a preparation delay of 0, so playback
        // can start at once on any address.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // The user is put in a family organisation (the type string is as the backend takes it)
        // before sign-up, which gives 我的 its 商城 item.
        s.backend.addOrg(PHONE, "小明", "小明家", "famliy");
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        ViewPager pages = main.findViewById(R.id.vp_main_content);
        ViewGroup tabs = main.findViewById(R.id.menu_bottom);
        View bar = main.findViewById(R.id.bottomPlayView);
        // The classes are in tab order, so index i is both the tab's position in menu_bottom and
        // the pager's page.
        Class<?>[] shown = {HomeFragment.class, OwnerFragment.class, BlankFragment.class, ApplicationFragment.class, SettingFragment.class};
        // The loop goes from tab 4 down to tab 0. At each step it checks the pager's current item,
        // the tab's selected state, the fragment class at that position, that the fragment is
        // resumed with a view and visible to the user, and that the bar is still GONE.
        for (int i = shown.length - 1; i >= 0; i--) {
            tab(tabs, i);
            assertEquals(i, pages.getCurrentItem());
            assertTrue(tabs.getChildAt(i).isSelected());
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i);
            assertEquals(shown[i], page.getClass());
            assertTrue(shown[i].getSimpleName(), page.isResumed() && page.getView() != null && page.getUserVisibleHint());
            assertEquals("nothing plays, yet the play bar shows", View.GONE, bar.getVisibility());
        }

        // Tab 1 is OwnerFragment. Its shop item's intent is replayed into a DetailWebActivity,
        // whose web view must load a page that answers 200 with the heading 商城.
        tab(tabs, 1);
        click(main.findViewById(R.id.si_zennetra_shop));
        DetailWebActivity shop = Robolectric.buildActivity(DetailWebActivity.class, nextStarted(main)).setup().get();
        assertPageShows(s, shop.findViewById(R.id.wb_audio_detail), "商城");

        // Tab 4 is SettingFragment. Its help centre page stands in for any page that sends the
        // user to a resource.
        tab(tabs, 4);
        click(main.findViewById(R.id.si_help_center));
        DetailWebActivity help = Robolectric.buildActivity(DetailWebActivity.class, nextStarted(main)).setup().get();
        String resId = HttpUtil.res().search("三字经", String.valueOf(User.orgId()), User.template())
                .blockingFirst().getData().getItems().get(0).getRes_id();
        // This acts as the page's script asking the app to open the resource, which starts a
        // further DetailWebActivity from the help page.
        pageCalls(help.findViewById(R.id.wb_audio_detail), "jumpByFunc", "{\"type\":\"res\",\"id\":\"" + resId + "\",\"name\":\"三字经\"}");
        DetailWebActivity res = Robolectric.buildActivity(DetailWebActivity.class, nextStarted(help)).setup().get();
        // The resource record must be loaded before ll_hui_ben can act on it.
        assertTrue("the resource never loaded", MainSteps.resourceLoaded(res));
        click(res.findViewById(R.id.ll_hui_ben));
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();   // on the mobile network here: play over it?
        // The positive button agrees to play over the mobile network. The looper is then idled so
        // the queued work that starts playback runs.
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check polls until the shared player reports playing.
        assertTrue("nothing plays", waitFor(() -> PlayManager.getInstance(main).isPlaying()));

        // Tab 1 shows the bar with the resource's name, tab 2 (BlankFragment) hides it, and tab 0
        // shows it again.
        tab(tabs, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("三字经", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
        tab(tabs, 2);
        assertEquals(View.GONE, bar.getVisibility());
        tab(tabs, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /** A popup the staff side holds shows on the home page once (not again on a refresh); its tap opens its page. */
    @Test
    public void theHeldPopupShowsOnceAndOpensItsPage() throws Exception {
        // The held popup has an empty first argument, the title 开学季 and this body text.
        s.backend.holdPopup("", "开学季", "新学期的课程已上线。");
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        // The check waits until exactly one dialog holding iv_popup has been shown.
        assertTrue("no popup", waitFor(() -> popups().size() == 1));
        click(popups().get(0).findViewById(R.id.iv_popup));
        Intent opened = nextStarted(main);
        assertEquals(WebActivity.class.getName(), AccountSteps.name(opened));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals("开学季", ((TextView) page.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertPageShows(s, page.findViewById(R.id.wb_audio_detail), "开学季");

        // The count of home requests is taken before the refresh, so the wait below can prove that
        // a new home answer arrived before the popups are counted again.
        int asked = s.backend.calls("user/v3/home").size();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The refresh is called directly on the home fragment, with its refresh_layout, and
            // not through a swipe.
            if (f instanceof HomeFragment) ((HomeFragment) f).onRefresh(f.getView().findViewById(R.id.refresh_layout));
        }
        assertTrue(waitFor(() -> s.backend.calls("user/v3/home").size() > asked));
        // Idling runs the main-thread handling of the new home answer, which is where a second
        // popup would be shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the popup showed again", 1, popups().size());
    }

    /**
     * This covers every dialog shown so far in the test, dismissed or not, so a second popup would
     * raise the count even after the first one closed. Dialogs without iv_popup are left out.
     */
    private static java.util.List<android.app.Dialog> popups() {
        java.util.List<android.app.Dialog> shown = new java.util.ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.iv_popup) != null) shown.add(d);
        }
        return shown;
    }

    /**
     * The method taps the bottom menu's child i and then idles the main looper, so the page change
     * and the fragment lifecycle have run before the caller asserts.
     */
    private static void tab(ViewGroup tabs, int i) {
        tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
