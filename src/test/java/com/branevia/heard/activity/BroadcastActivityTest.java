package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.codeLogin;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.branevia.heard.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** J24: under the campus template the application page offers the broadcast, which reaches the speaker at the volume the push settings keep and is registered with the backend. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastActivityTest {
    private static final String PHONE = "13800000024";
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

    /** The user switches to the campus template; back in the app, 推送 on the application page opens the broadcast for the one speaker, whose text the speaker reads. */
    @Test
    public void broadcastTextFromCampusTemplate() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 3);
        assertEquals(View.GONE, main.findViewById(R.id.si_msg_push).getVisibility());

        SpeakerSteps.tab(main, 0);
        click(main.findViewById(R.id.img_scan));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_switch_version));
        Intent next = nextStarted(main);
        assertEquals(TemplateSwitchActivity.class.getName(), name(next));
        TemplateSwitchActivity templates = Robolectric.buildActivity(TemplateSwitchActivity.class, next).setup().get();
        RecyclerView list = templates.findViewById(R.id.rv_template);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        click(list.getChildAt(1));   // 校园
        assertTrue(templates.isFinishing());
        Thread.sleep(1500);          // the home page asks for its data again a second later

        // a login again brings the theme of the campus template to the main screen
        assertEquals(MainActivity.class.getName(), name(codeLogin(s, PHONE)));
        MainActivity campus = main;
        SpeakerSteps.tab(campus, 3);
        View push = campus.findViewById(R.id.si_msg_push);
        assertTrue(waitFor(() -> push.getVisibility() == View.VISIBLE));
        click(push);
        next = nextStarted(campus);
        assertEquals(BroadcastSingleSpeakerActivity.class.getName(), name(next));
        // the push settings (opened by nothing in the app: started plainly, as it reads no extra):
        // a common phrase kept at the backend, the volume pushes carry
        ActivityController<PushConfigActivity> config = Robolectric.buildActivity(PushConfigActivity.class).setup();
        click(config.get().findViewById(R.id.tv_add_commonly));
        android.app.Dialog phrase = ShadowDialog.getLatestDialog();
        ((EditText) phrase.findViewById(R.id.et_input)).setText("请同学们安静");
        click(phrase.findViewById(R.id.btn_input_sure));
        RecyclerView phrases = config.get().findViewById(R.id.rv_speaker_commonly);
        assertTrue(waitFor(() -> phrases.getAdapter().getItemCount() == 1));
        assertTrue(waitFor(() -> "添加常用语成功".equals(AccountSteps.lastToast())));
        ((IndicatorSeekBar) config.get().findViewById(R.id.sb_vol_of_push)).setProgress(30f);
        config.pause().stop().destroy();

        BroadcastSingleSpeakerActivity broadcast = Robolectric.buildActivity(BroadcastSingleSpeakerActivity.class, next).setup().get();
        click(broadcast.findViewById(R.id.tv_select_tts_text));
        ((EditText) broadcast.findViewById(R.id.et_broadcast_tts)).setText("请同学们到操场集合，参加升旗仪式，各班按顺序列队。");
        click(broadcast.findViewById(R.id.tv_push_now));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> "推送成功".equals(AccountSteps.lastToast())));   // the speaker has taken it
        assertTrue("the speaker never read it: " + speaker.queue(),
                waitFor(() -> speaker.queue().size() == 1 && speaker.queue().get(0).endsWith("=PLAYING")));
        assertEquals(30, speaker.volume());

        // a timed broadcast (定时播放 at the time its dialog picks) is registered: 定时任务 lists it
        click(broadcast.findViewById(R.id.tv_push_timing));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_sure));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        SpeakerSteps.tab(campus, 2);
        click(campus.findViewById(R.id.ll_task_list));
        TaskListActivity timing = Robolectric.buildActivity(TaskListActivity.class, nextStarted(campus)).setup().get();
        assertTrue("定时任务 never showed the timed broadcast", waitFor(() -> {
            RecyclerView tasks = timing.findViewById(R.id.recyclerView);
            if (tasks == null) return false;
            tasks.measure(0, 0);
            tasks.layout(0, 0, 1000, 3000);
            return SpeakerSteps.withText(timing, "信息推送-文本信息") != null;
        }));
    }

    /** The push settings screen (opened by nothing in the app) started with the volume and loop its code reads hands back the changed ones. */
    @Test
    public void pushSettingHandsBackVolumeAndTimes() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PushSettingActivity.class).putExtra("vol", 60).putExtra("loop", 2);
        PushSettingActivity setting = Robolectric.buildActivity(PushSettingActivity.class, in).setup().get();
        assertTrue(((RadioButton) setting.findViewById(R.id.rb_play_2_times)).isChecked());
        click(setting.findViewById(R.id.ib_vol_of_push_plus));
        ((RadioButton) setting.findViewById(R.id.rb_play_5_times)).setChecked(true);
        click(setting.findViewById(R.id.btn_push_setting_sure));
        assertTrue(setting.isFinishing());
        assertEquals(1, shadowOf(setting).getResultCode());
        assertEquals(65, shadowOf(setting).getResultIntent().getIntExtra("vol", -1));
        assertEquals(5, shadowOf(setting).getResultIntent().getIntExtra("times", -1));
    }
}
