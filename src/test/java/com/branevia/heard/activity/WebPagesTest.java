package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.MainSteps.assertPageShows;
import static com.branevia.heard.activity.MainSteps.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.fragment.DetailH5Fragment;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.TitleBar;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** The in-app pages and the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String PHONE = "13800000036";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    /**
     * Settings' help row opens the help page under one title bar, which the page's full-screen call
     * hides and shows; a resource link on the page opens that resource's page. H5Activity and
     * DetailH5Fragment, which nothing opens, show a page as their own code builds them.
     */
    @Test
    public void pagesShowUnderOneTitleBarAndThePageReachesTheApp() throws Exception {
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        click(main.findViewById(R.id.si_help_center));
        Intent help = nextStarted(main);
        // The help row opens DetailWebActivity with the help title.
        assertEquals(DetailWebActivity.class.getName(), name(help));
        DetailWebActivity page = Robolectric.buildActivity(DetailWebActivity.class, help).setup().get();
        // Counted over the whole content view, so a second bar nested anywhere fails the check.
        assertEquals("one title bar", 1, titleBars(page.findViewById(android.R.id.content)));
        TitleBar bar = page.findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.title_help), ((TextView) bar.findViewById(R.id.tv_title_bar_title)).getText().toString());
        BridgeWebView web = page.findViewById(R.id.wb_audio_detail);
        assertPageShows(s, web, "帮助中心");

        // fullScreen with isFull true hides the title bar entirely (GONE); false brings it back.
        pageCalls(web, "fullScreen", "{\"isFull\":true}");
        assertEquals("full screen left the title bar", View.GONE, bar.getVisibility());
        pageCalls(web, "fullScreen", "{\"isFull\":false}");
        assertEquals(View.VISIBLE, bar.getVisibility());

        String resId = HttpUtil.res().search("三字经", String.valueOf(User.orgId()), User.template())
                .blockingFirst().getData().getItems().get(0).getRes_id();
        // jumpByFunc with type res must open a DetailWebActivity for that id, titled 资源详情.
        pageCalls(web, "jumpByFunc", "{\"type\":\"res\",\"id\":\"" + resId + "\",\"name\":\"三字经\"}");
        Intent res = nextStarted(page);
        assertEquals(DetailWebActivity.class.getName(), name(res));
        DetailWebActivity resPage = Robolectric.buildActivity(DetailWebActivity.class, res).setup().get();
        assertEquals("资源详情", ((TextView) resPage.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertPageShows(s, resPage.findViewById(R.id.wb_audio_detail), "三字经");

        // H5Activity reads its title and address from the title and url extras.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("title", "意见反馈").putExtra("url", URLHelper.SUGGEST_PREFIX);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, own).setup().get();
        assertEquals("意见反馈", ((TextView) h5.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertPageShows(s, h5.findViewById(R.id.bwv_h5), "意见反馈");
        DetailH5Fragment fragment = new DetailH5Fragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        h5.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().findViewById(R.id.webView) instanceof WebView);
        h5.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment destroys its view, leaving getView() null.
        assertNull(fragment.getView());
    }

    private static int titleBars(View v) {
        // Counts this view if it is a TitleBar, then adds each child's count, so a bar inside
        // another view, or inside a bar, is counted too.
        int n = v instanceof TitleBar ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += titleBars(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }
}
