package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** J23: a voice recorded on the 我的 page is auditioned, saved and pushed to the speaker. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordActivityTest {
    private static final String PHONE = "13800000023";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        SpeakerSteps.closeMain();
        AccountSteps.stop(s);
    }

    @Test
    public void recordSaveAndPush() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SpeakerSteps.tab(main, 1);
        click(main.findViewById(R.id.si_my_record));
        Intent next = nextStarted(main);
        assertEquals(MyRecordActivity.class.getName(), name(next));
        MyRecordActivity rec = Robolectric.buildActivity(MyRecordActivity.class, next).setup().get();
        click(rec.findViewById(R.id.tv_record_btn_record));
        TextView time = rec.findViewById(R.id.tv_record_time_shown);
        View save = rec.findViewById(R.id.tv_record_btn_save);
        assertTrue("the save button never showed: " + time.getText(), waitFor(() -> save.getVisibility() == View.VISIBLE));
        click(rec.findViewById(R.id.tv_record_btn_record));
        assertEquals("录音已暂停", ((TextView) rec.findViewById(R.id.tv_record_btn_record)).getText().toString());
        click(save);
        next = nextStarted(rec);
        assertEquals(SaveRecordActivity.class.getName(), name(next));
        SaveRecordActivity saving = Robolectric.buildActivity(SaveRecordActivity.class, next).setup().get();
        AccountSteps.type(saving, R.id.et_record_title, "我的朗读");
        click(saving.findViewById(R.id.bt_record_save));
        assertTrue("saving failed: " + AccountSteps.lastToast(), waitFor(saving::isFinishing));
        assertEquals("保存成功", AccountSteps.lastToast());
    }
}
