package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIns;

/** J25: the home page's modules and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        if (s != null) AccountSteps.stop(s);
    }

    /**
     * The home page shows the backend's modules (今日更新 only the day's resources); today's updates, the day list and all
     * series open from it and show the catalogue; its classifies open their culture pages (both styles: J31 runs those).
     */
    @Test
    public void homeModulesOpenTheirScreens() throws Exception {
        s = AccountSteps.start();
        s.backend.cameIn("下课铃", 1);
        MainActivity main = HomeSteps.mainScreen(s, "13800000025");
        android.view.View updates = HomeSteps.row(main, "今日更新");
        assertNotNull(AccountSteps.withText(updates, "上课铃"));
        assertNull(AccountSteps.withText(updates, "下课铃"));

        Intent today = HomeSteps.tap(main, HomeSteps.row(main, "今日更新"), "查看全部");
        assertEquals(TodayUpdateActivity.class.getName(), AccountSteps.name(today));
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

    private static void shows(Activity a, String text) throws InterruptedException {
        AccountSteps.waitFor(() -> AccountSteps.withText(a.getWindow().getDecorView(), text) != null);
        assertNotNull(a.getClass().getSimpleName() + " shows no " + text,
                AccountSteps.withText(a.getWindow().getDecorView(), text));
    }
}
