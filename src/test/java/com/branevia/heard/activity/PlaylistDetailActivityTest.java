/*
 * Checks the 收藏 entry on the 我的 page. A new playlist is named in the create dialog and confirmed.
 * It must then appear in the list and open a detail screen that shows its name.
 */
package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** Collections. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailActivityTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        if (s != null) AccountSteps.stop(s);
    }

    /** 我的 -> 收藏: a new playlist is made, listed, and opens its detail. */
    @Test
    public void aNewPlaylistIsListedAndOpens() throws Exception {
        s = AccountSteps.start();
        MainActivity main = HomeSteps.mainScreen(s, "13800000029");
        AccountSteps.click(main.findViewById(R.id.si_collect));
        Intent groups = AccountSteps.nextStarted(main);
        assertEquals(MyGroupListActivity.class.getName(), AccountSteps.name(groups));

        MyGroupListActivity list = Robolectric.buildActivity(MyGroupListActivity.class, groups).setup().get();
        AccountSteps.click(list.findViewById(R.id.iv_add));
        Dialog create = ShadowDialog.getLatestDialog();
        assertNotNull(create);
        ((EditText) create.findViewById(R.id.et_input_content)).setText("睡前听");
        // In this dialog, tv_delete is the button that confirms creating the playlist.
        AccountSteps.click(create.findViewById(R.id.tv_delete));
        Intent detail = HomeSteps.tapWhenShown(list, "睡前听");
        assertEquals(PlaylistDetailActivity.class.getName(), AccountSteps.name(detail));

        PlaylistDetailActivity playlist = Robolectric.buildActivity(PlaylistDetailActivity.class, detail).setup().get();
        View title = AccountSteps.withText(playlist.getWindow().getDecorView(), "睡前听");
        // Finding the text is not enough; the name must also be on screen.
        assertTrue("the playlist's name is not shown", title != null && title.isShown());
    }
}
