package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.MainSteps.assertPageShows;
import static com.branevia.heard.activity.MainSteps.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.shared.User;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubs.server.StandIns;

/** Sharing the app, a page and a resource. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHONE = "13800000037";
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
     * Settings' 分享 copies the app's link; a page's share call offers the share menu, whose WeChat
     * entry fails (no WeChat here) and whose copy takes the page's link; a resource page's 分享
     * copies the link the backend makes for it, which opens that resource's page. The day list's
     * details open the day's list, and its share copies a link to that list.
     */
    @Test
    public void appPageAndResourceLinksAreCopied() throws Exception {
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        click(main.findViewById(R.id.si_share));
        assertTrue(waitFor(() -> "分享链接已复制到粘贴板！".equals(lastToast())));
        // The app link is the backend base URL plus h5/v1/share?from= and the user's uid.
        assertEquals(s.backend.baseUrl() + "h5/v1/share?from=" + User.uid(), text(clipboard));
        assertTrue(new String(AccountSteps.fetch(text(clipboard)).getValue(), StandardCharsets.UTF_8).contains("<h1>Heard</h1>"));

        click(main.findViewById(R.id.si_help_center));
        DetailWebActivity help = Robolectric.buildActivity(DetailWebActivity.class, nextStarted(main)).setup().get();
        BridgeWebView web = help.findViewById(R.id.wb_audio_detail);
        String link = s.backend.baseUrl() + "h5/v1/help";
        // The share payload a page hands the bridge: a web link with title 帮助中心 and empty text and
        // poster.
        String bean = "{\"shareTitle\":\"帮助中心\",\"shareText\":\"\",\"url\":\"" + link + "\",\"poster\":\"\",\"type\":\"web\"}";
        // Calls the bridge handler as the page's script would, which opens the share menu dialog.
        pageCalls(web, "share", bean);
        // Cleared so that only the WeChat failure toast is matched.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_res_to_wechat).performClick();
        assertTrue(waitFor(() -> "分享失败！微信".equals(lastToast())));
        // The menu closed after the WeChat tap, so the share call is made again to open a new one.
        pageCalls(web, "share", bean);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_res_to_clip_broad).performClick();
        assertEquals(link, text(clipboard));

        // Gets the id of the first 弟子规 hit through the app's own HTTP client, blocking until it
        // answers.
        String resId = HttpUtil.res().search("弟子规", String.valueOf(User.orgId()), User.template())
                .blockingFirst().getData().getItems().get(0).getRes_id();
        // A res jump from the page opens a detail screen for that resource.
        pageCalls(web, "jumpByFunc", "{\"type\":\"res\",\"id\":\"" + resId + "\",\"name\":\"弟子规\"}");
        DetailWebActivity res = Robolectric.buildActivity(DetailWebActivity.class, nextStarted(help)).setup().get();
        assertTrue("the resource never loaded", MainSteps.resourceLoaded(res));
        click(res.findViewById(R.id.ll_share));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("弟子规1首资源", ((android.widget.TextView) menu.findViewById(R.id.tv_share_res_title)).getText().toString());
        menu.findViewById(R.id.tv_share_res_to_clip_broad).performClick();
        // The link the backend makes: base URL plus h5/v1/res/ plus the resource id.
        String resLink = s.backend.baseUrl() + "h5/v1/res/" + resId;
        assertTrue(waitFor(() -> resLink.equals(text(clipboard))));
        String page = new String(AccountSteps.fetch(resLink).getValue(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h1>弟子规</h1>"));

        assertTrue(waitFor(() -> HomeSteps.row(main, "每日听单") != null));
        DayListNewActivity days = Robolectric.buildActivity(DayListNewActivity.class,
                HomeSteps.tap(main, HomeSteps.row(main, "每日听单"), "全部")).setup().get();
        // The details icon shows only once the day's list has loaded.
        assertTrue(waitFor(() -> days.findViewById(R.id.iv_detail).isShown()));
        click(days.findViewById(R.id.iv_detail));
        DetailWebActivity details = Robolectric.buildActivity(DetailWebActivity.class, nextStarted(days)).setup().get();
        assertPageShows(s, details.findViewById(R.id.wb_audio_detail), "每日听单");
        // The latest alert and the shown-dialog count from before the tap; the share must add
        // exactly one new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        int shown = ShadowDialog.getShownDialogs().size();
        click(days.findViewById(R.id.iv_share));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        assertEquals("one share menu, configured", shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("快乐暑假，轻松背诗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 0 is 复制链接.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);     // 复制链接
        // String.valueOf guards against a null from text while nothing is copied yet.
        assertTrue(waitFor(() -> String.valueOf(text(clipboard)).contains("/h5/v1/dailyMsg?date=")));
        String list = new String(AccountSteps.fetch(text(clipboard)).getValue(), StandardCharsets.UTF_8);
        assertTrue(list, list.contains("<h1>每日听单</h1>") && list.contains("弟子规"));
    }

    /**
     * Null when the clipboard holds nothing; otherwise the first item's text as a String.
     */
    private static String text(ClipboardManager clipboard) {
        ClipData clip = clipboard.getPrimaryClip();
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }
}
