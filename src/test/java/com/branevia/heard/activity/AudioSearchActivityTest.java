package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIns;

/** Search. */
@RunWith(RobolectricTestRunner.class)
public class AudioSearchActivityTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        // s stays null when the test fails before start returns, so nothing is stopped then.
        if (s != null) AccountSteps.stop(s);
    }

    /** A word searched from the home page finds its audio (三字经, 三只小猪) and series, and comes back as a hot word; a search of only spaces doesn't. */
    @Test
    public void searchFindsAudioAndSeriesAndCountsHotWords() throws Exception {
        s = AccountSteps.start();
        MainActivity main = HomeSteps.mainScreen(s, "13800000026");
        AccountSteps.click(main.findViewById(R.id.rl_search));
        Intent search = AccountSteps.nextStarted(main);
        assertEquals(AudioSearchActivity.class.getName(), AccountSteps.name(search));

        AudioSearchActivity a = Robolectric.buildActivity(AudioSearchActivity.class, search).setup().get();
        EditText word = a.findViewById(R.id.et_serach);
        word.setText("三");
        // Only the key-down half of Enter is sent; the screen must search on that alone.
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TextView found = a.findViewById(R.id.tv_search_count);
        assertTrue(AccountSteps.waitFor(() -> "为您找到了2条音频资源".equals(found.getText().toString())));
        assertEquals("为您找到0个专题", ((TextView) a.findViewById(R.id.tv_search_series_count)).getText().toString());
        // the first result row, laid out in the list's height, reads its audio's name and length and no "上次听到"
        View results = a.findViewById(R.id.rc_audio_list);
        assertTrue(AccountSteps.waitFor(() -> results.findViewById(R.id.tv_audio_name) != null));
        String name = ((TextView) results.findViewById(R.id.tv_audio_name)).getText().toString();
        // The expected length depends on which audio comes first: 三字经 expects "03:00", 三只小猪
        // expects "04:40", and any other name is expected as its own length, which fails unless
        // the two texts match.
        assertEquals("三字经".equals(name) ? "03:00" : "三只小猪".equals(name) ? "04:40" : name,
                ((TextView) results.findViewById(R.id.tv_audio_length)).getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.tv_last_listen).getVisibility());
        // the row starts with its name: no empty block of the series screen's parts above it
        View row = ((android.view.ViewGroup) results).getChildAt(0);
        int[] rowAt = new int[2], nameAt = new int[2];
        row.getLocationInWindow(rowAt);
        results.findViewById(R.id.tv_audio_name).getLocationInWindow(nameAt);
        // The limit is 24 dp in pixels: at density 1.0 the name must sit under 24 px below the
        // row's top, at 2.0 under 48 px.
        assertTrue("the name sits " + (nameAt[1] - rowAt[1]) + " px down its row", nameAt[1] - rowAt[1] < 24 * a.getResources().getDisplayMetrics().density);

        word.setText("睡前");
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The intent returned by tapping 睡前故事 must open the series detail screen.
        Intent series = HomeSteps.tapWhenShown(a, "睡前故事");
        assertEquals(SeriseDetailActivity.class.getName(), AccountSteps.name(series));

        // a search of only spaces is no hot word
        word.setText("   ");
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(AccountSteps.waitFor(() -> "为您找到0个专题".equals(((TextView) a.findViewById(R.id.tv_search_series_count)).getText().toString())));

        AudioSearchActivity again = Robolectric.buildActivity(AudioSearchActivity.class, search).setup().get();
        // The wait's result is not checked here; the next assertion fails if the word never
        // appeared.
        AccountSteps.waitFor(() -> AccountSteps.withText(again.findViewById(R.id.tag_flow), "三") != null);
        assertNotNull(AccountSteps.withText(again.findViewById(R.id.tag_flow), "三"));
        ViewGroup tags = again.findViewById(R.id.tag_flow);   // 热门搜索's tags
        // Each tag is trimmed before the check, so a stored all-spaces word would also fail.
        for (int i = 0; i < tags.getChildCount(); i++)
            assertNotEquals("an empty hot word", "", ((TextView) tags.getChildAt(i)).getText().toString().trim());
    }
}
