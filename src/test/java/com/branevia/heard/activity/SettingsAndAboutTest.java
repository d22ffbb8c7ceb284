/*
 * Walks the me page in one test: the rows the theme hides, 设置 turning on play over the mobile
 * network and emptying the cache, and 关于 checking versions twice. The first check finds this
 * version current; after a newer release appears, the second downloads a package that is then not
 * kept or installed. Last come the service terms. Each screen is built from the intent that the
 * previous tap started.
 */
package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.MainSteps.assertPageShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.menu.SettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StandIns;

/** Settings and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {
    private static final String PHONE = "13800000035";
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
     * The settings page shows no rows that the theme hides (积分, 购买中心, 二维码, 联系我们); 设置 turns
     * playing over the mobile network on and empties the cache; 关于 checks for an update (the stand-in's
     * latest is this version), then downloads a newer one, which the app's signature check refuses to
     * install; it shows the service terms.
     */
    @Test
    public void settingsAndAboutWork() throws Exception {
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        // Score, buy centre, QR code and contact rows; each is polled until GONE, and the message
        // names any row left visible.
        for (int row : new int[]{R.id.si_score_exchange, R.id.si_my_score, R.id.si_buy_center, R.id.si_qr_code, R.id.si_call}) {
            assertTrue(main.getResources().getResourceEntryName(row) + " shows",
                    waitFor(() -> main.findViewById(row).getVisibility() == View.GONE));
        }
        click(main.findViewById(R.id.si_setting));
        Intent next = nextStarted(main);
        assertEquals(CommonActivity.class.getName(), name(next));
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, next).setup().get();
        // Play over the mobile network starts off (0), and one tap sets it to 1.
        assertEquals(0, User.playNet());
        click(common.findViewById(R.id.si_set_play_net));
        assertEquals(1, User.playNet());
        click(common.findViewById(R.id.si_clear_cache));
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the clear; idling the main looper runs its work, so the item then shows 0Byte.
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0Byte", ((SettingItem) common.findViewById(R.id.si_clear_cache)).getDesc());

        click(main.findViewById(R.id.si_about));
        next = nextStarted(main);
        assertEquals(AboutActivity.class.getName(), name(next));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // Cleared so that only this check's toast is matched.
        ShadowToast.reset();
        click(about.findViewById(R.id.si_check_version));
        assertTrue(waitFor(() -> "当前已经是最新版本".equals(lastToast())));
        // The backend now offers V1.2 with these notes, so the next check finds an update.
        s.backend.releaseApp("V1.2", "修复了若干问题");
        // The download writes to external storage and needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(about.findViewById(R.id.si_check_version));
        // The notice must be a new dialog, unlike the clear dialog, and it must be showing.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != clear && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了若干问题", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 下载
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice));
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        // The download dialog closes once the download ends, so it is awaited before its progress
        // is read.
        assertTrue(waitFor(() -> !download.isShowing()));
        ProgressBar bar = download.findViewById(R.id.download_progress);
        // Determinate progress above zero shows that bytes arrived.
        assertTrue("the download shows no progress", !bar.isIndeterminate() && bar.getProgress() > 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "download");   // made once the package answers
        assertTrue("the package was never fetched", saved.isDirectory());
        // No package file kept, and below, no install screen started.
        assertTrue("the unsigned package was kept", !new File(saved, "HeardApp.apk").exists());
        assertEquals("a package of another signature was installed", null, shadowOf(about).getNextStartedActivity());

        click(about.findViewById(R.id.tv_terms));
        next = nextStarted(about);
        assertEquals(ServiceTermActivity.class.getName(), name(next));
        ServiceTermActivity terms = Robolectric.buildActivity(ServiceTermActivity.class, next).setup().get();
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.tv_title_bar_title)).getText().toString());
        // Checks that the terms WebView's page contains 用户协议.
        assertPageShows(s, terms.findViewById(R.id.wv_service_term), "用户协议");
    }
}
