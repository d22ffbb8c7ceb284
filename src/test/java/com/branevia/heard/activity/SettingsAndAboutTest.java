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

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIns;

/** J35: settings and about. */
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
     * From the settings page: 设置 turns playing over the mobile network on and empties the cache;
     * 关于 checks for an update (the stand-in's latest is this version) and shows the service terms.
     */
    @Test
    public void settingsAndAboutWork() throws Exception {
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        click(main.findViewById(R.id.si_setting));
        Intent next = nextStarted(main);
        assertEquals(CommonActivity.class.getName(), name(next));
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, next).setup().get();
        assertEquals(0, User.playNet());
        click(common.findViewById(R.id.si_set_play_net));
        assertEquals(1, User.playNet());
        click(common.findViewById(R.id.si_clear_cache));
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0Byte", ((SettingItem) common.findViewById(R.id.si_clear_cache)).getDesc());

        click(main.findViewById(R.id.si_about));
        next = nextStarted(main);
        assertEquals(AboutActivity.class.getName(), name(next));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        ShadowToast.reset();
        click(about.findViewById(R.id.si_check_version));
        assertTrue(waitFor(() -> "当前已经是最新版本".equals(lastToast())));

        click(about.findViewById(R.id.tv_terms));
        next = nextStarted(about);
        assertEquals(ServiceTermActivity.class.getName(), name(next));
        ServiceTermActivity terms = Robolectric.buildActivity(ServiceTermActivity.class, next).setup().get();
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertPageShows(s, terms.findViewById(R.id.wv_service_term), "用户协议");
    }
}
