package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIns;

/** J28: series and channels. */
@RunWith(RobolectricTestRunner.class)
public class SeriseDetailActivityTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        if (s != null) AccountSteps.stop(s);
    }

    /** All series lists the catalogue; a series shows its resources, and 收藏 collects it. */
    @Test
    public void aSeriesFromTheListShowsItsResourcesAndIsCollected() throws Exception {
        s = AccountSteps.start();
        MainActivity main = HomeSteps.mainScreen(s, "13800000028");
        Intent all = HomeSteps.tap(main, HomeSteps.row(main, "全部专辑"), "全部专辑");
        SeriseListActivity list = Robolectric.buildActivity(SeriseListActivity.class, all).setup().get();
        Intent detail = HomeSteps.tapWhenShown(list, "睡前故事");
        assertEquals(SeriseDetailActivity.class.getName(), AccountSteps.name(detail));

        SeriseDetailActivity series = Robolectric.buildActivity(SeriseDetailActivity.class, detail).setup().get();
        TextView count = series.findViewById(R.id.tv_collection_count);
        assertTrue(AccountSteps.waitFor(() -> "共2集".equals(count.getText().toString())));
        assertEquals("睡前故事", ((TextView) series.findViewById(R.id.tv_title_name)).getText().toString());

        ShadowToast.reset();
        AccountSteps.click(series.findViewById(R.id.btn_favorite));
        AccountSteps.waitFor(() -> AccountSteps.lastToast() != null);
        assertEquals("收藏成功！", AccountSteps.lastToast());
    }
}
