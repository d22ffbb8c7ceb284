package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.codeLogin;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branevia.heard.R;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** Under the campus template the application page offers the broadcast, whose texts and voices reach the speaker at the volume the push settings keep and are registered with the backend. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastActivityTest {
    private static final String PHONE = "13800000024";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
        UMSLEnvelopeBuild.mContext = null;   // as in a new process, the storage client learns this test's application (files/oss)
    }

    @After
    public void stop() throws Exception {
        SpeakerSteps.closeMain();
        AccountSteps.stop(s);
    }

    /** The user switches to the campus template; back in the app, 推送 on the application page opens the broadcast for the one speaker, whose texts and voice the speaker plays. */
    @Test
    public void broadcastTextFromCampusTemplate() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 3);
        assertEquals(View.GONE, main.findViewById(R.id.si_msg_push).getVisibility());

        MainActivity campus = main;
        click(campusPush(main));
        Intent next = nextStarted(campus);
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
        // under the text, 常用语 lists that phrase; tapped, it goes into the text
        assertTrue("常用语 never listed the phrase", waitFor(() -> SpeakerSteps.withText(broadcast, "请同学们安静") != null));
        click((View) SpeakerSteps.withText(broadcast, "请同学们安静").getParent().getParent());   // the row
        assertEquals("请同学们安静", ((EditText) broadcast.findViewById(R.id.et_broadcast_tts)).getText().toString());
        ((EditText) broadcast.findViewById(R.id.et_broadcast_tts)).setText("请同学们到操场集合，参加升旗仪式，各班按顺序列队。");
        click(broadcast.findViewById(R.id.tv_push_now));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> "推送成功".equals(AccountSteps.lastToast())));   // the speaker has taken it
        assertTrue("the speaker never read it: " + speaker.queue(),
                waitFor(() -> speaker.queue().size() == 1 && speaker.queue().get(0).endsWith("=PLAYING")));
        assertEquals(30, speaker.volume());

        // a timed broadcast (定时播放 tomorrow, moved in the push dialog to the day after) is registered for the dialog's day: 定时任务 lists it
        click(broadcast.findViewById(R.id.tv_push_timing));
        android.app.Dialog date = ShadowDialog.getLatestDialog();
        click(date.findViewById(R.id.tv_day_next));
        click(date.findViewById(R.id.btn_date_sure));
        android.app.Dialog timed = ShadowDialog.getLatestDialog();
        assertTrue("the push dialog didn't show the picked time", ((RadioButton) timed.findViewById(R.id.rb_timing_play)).isChecked());
        click(timed.findViewById(R.id.tv_day_next));
        click(timed.findViewById(R.id.ll_push_to_speaker));
        assertFalse("the date dialog stayed open", date.isShowing());
        String day = java.time.LocalDate.now().plusDays(2).toString();
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/addTask").size() == 2));
        assertEquals(day, s.backend.calls("device/task/v2/addTask").get(1).get("play_day").getAsString());
        SpeakerSteps.tab(campus, 2);
        click(campus.findViewById(R.id.ll_task_list));
        TaskListActivity timing = Robolectric.buildActivity(TaskListActivity.class, nextStarted(campus)).setup().get();
        assertTrue("定时任务 never showed the timed broadcast", waitFor(() -> SpeakerSteps.laidOut(timing, "信息推送-文本信息")));
        String before = s.backend.calls("device/task/v2/addTask").get(1).get("app_task_id").getAsString();

        // 编辑 there opens the broadcast with its text; pushed again with its day and time kept, that task changes on the backend and the speaker
        editTimedBroadcast(timing, BroadcastSingleSpeakerActivity.class, "升旗仪式改到明天上午八点，请同学们穿好校服。");
        assertEquals(day, s.backend.calls("device/task/v2/editTask").get(0).get("play_day").getAsString());
        assertEquals(s.backend.calls("device/task/v2/addTask").get(1).get("play_time"), s.backend.calls("device/task/v2/editTask").get(0).get("play_time"));
        String after = s.backend.calls("device/task/v2/editTask").get(0).get("app_task_id").getAsString();
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().toString().contains(after)
                && !speaker.queue().toString().contains(before)));
        assertEquals(2, s.backend.calls("device/task/v2/addTask").size());

        // pushed at once after the timed one, a broadcast plays now and is registered: 定时任务 lists it as 立即听学
        assertTrue("the first broadcast never ended: " + speaker.queue(),
                SpeakerSteps.waitLonger(() -> !speaker.queue().toString().contains("PLAYING")));
        ((EditText) broadcast.findViewById(R.id.et_broadcast_tts)).setText("请各班班长下课后到广播室开会，带好本周的班级日志和值日安排表，按时到场。");
        click(broadcast.findViewById(R.id.tv_push_now));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> speaker.queue().toString().contains("PLAYING")));
        click(campus.findViewById(R.id.ll_task_list));
        TaskListActivity online = Robolectric.buildActivity(TaskListActivity.class, nextStarted(campus)).setup().get();
        assertTrue("定时任务 never listed the broadcast pushed at once", waitFor(() -> SpeakerSteps.laidOut(online, "立即听学")));

        // a weekly broadcast at the time of another is refused (400030): the screen offers to take its place
        while (java.time.LocalTime.now().getSecond() > 30) Thread.sleep(500);
        for (int i = 0; i < 2; i++) {
            click(broadcast.findViewById(R.id.tv_push_now));
            android.app.Dialog weekly = ShadowDialog.getLatestDialog();
            click(weekly.findViewById(R.id.rb_repeat_play));
            click(weekly.findViewById(R.id.ll_push_to_speaker));
        }
        assertTrue("no offer to take the clashing task's place", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "任务时间冲突，是否抢占已有任务？".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))));
        // taken, the other's place leaves the speaker too
        int added = s.backend.calls("device/task/v2/addTask").size();
        String replaced = s.backend.calls("device/task/v2/addTask").get(added - 1).get("app_task_id").getAsString();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/addTask").size() > added));
        String seized = s.backend.calls("device/task/v2/addTask").get(added).get("app_task_id").getAsString();
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().toString().contains(seized)
                && !speaker.queue().toString().contains(replaced)));

        // a voice recorded here and pushed at once: the listening page shows it, and once played 播放历史 names it
        TextView name = campus.findViewById(R.id.tv_name);
        assertTrue(SpeakerSteps.waitLonger(() -> !speaker.queue().toString().contains("PLAYING") && "设备空闲".equals(name.getText().toString())));
        SpeakerSteps.realTimeMicrophone();
        click(broadcast.findViewById(R.id.tv_select_audio));
        click(broadcast.findViewById(R.id.tv_record));
        TextView recorded = broadcast.findViewById(R.id.tv_duration_voice);
        assertTrue(recorded.getText().toString(), waitFor(() -> "00:05".equals(recorded.getText().toString())));
        click(broadcast.findViewById(R.id.tv_record));
        ShadowToast.reset();
        click(broadcast.findViewById(R.id.tv_push_now));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue(name.getText() + " " + speaker.queue(), SpeakerSteps.waitLonger(() -> "信息推送(1/1)".equals(name.getText().toString())));
        assertNotEquals("资源不存在", SpeakerSteps.lastToast());
        boolean idle = SpeakerSteps.waitLonger(() -> "设备空闲".equals(name.getText().toString()));
        assertTrue(name.getText() + " " + speaker.queue(), idle);
        click(campus.findViewById(R.id.ll_play_list));
        next = nextStarted(campus);
        assertEquals("播放历史", next.getStringExtra("title"));
        TaskListActivity history = Robolectric.buildActivity(TaskListActivity.class, next).setup().get();
        assertTrue("播放历史 never named the voice", waitFor(() -> SpeakerSteps.laidOut(history, "信息推送")));
    }

    /** A school user with two speakers: a broadcast's push picks both, which the next broadcast preselects; 编辑 of its timed task in 定时任务 keeps its day and time. */
    @Test
    public void broadcastToSeveralSpeakers() throws Exception {
        SpeakerSteps.addSecondSpeaker(s);
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        View push = campusPush(main);
        click(push);
        Intent next = nextStarted(main);
        assertEquals(BroadcastActivity.class.getName(), name(next));
        BroadcastActivity broadcast = Robolectric.buildActivity(BroadcastActivity.class, next).setup().get();
        ((EditText) broadcast.findViewById(R.id.et_broadcast_tts)).setText("明天下午四点四十五分全校大扫除，请各班做好准备。");
        click(broadcast.findViewById(R.id.tv_push_timing));
        android.app.Dialog date = ShadowDialog.getLatestDialog();
        click(date.findViewById(R.id.tv_day_next));
        click(date.findViewById(R.id.btn_date_sure));
        android.app.Dialog timed = ShadowDialog.getLatestDialog();
        RecyclerView speakers = timed.findViewById(R.id.rv_speaker_choose_list);
        assertTrue(waitFor(() -> speakers.getChildCount() == 2));
        click(speakers.getChildAt(0));
        click(speakers.getChildAt(1));
        click(timed.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/addTask").size() == 1));

        click(push);
        BroadcastActivity again = Robolectric.buildActivity(BroadcastActivity.class, nextStarted(main)).setup().get();
        ((EditText) again.findViewById(R.id.et_broadcast_tts)).setText("请各班班长到广播室开会。");
        click(again.findViewById(R.id.tv_push_now));
        TextView chosen = ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_speaker);
        assertTrue(chosen.getText().toString(), waitFor(() -> "选择听学机(2台)".equals(chosen.getText().toString())));
        ShadowDialog.getLatestDialog().dismiss();

        SpeakerSteps.tab(main, 2);
        assertTrue(waitFor(() -> SpeakerSteps.withText(main, "小明的智慧听学机") != null));
        click(SpeakerSteps.inRow(main, "小明的智慧听学机", R.id.fl_audio_control));
        click(main.findViewById(R.id.ll_task_list));
        TaskListActivity timing = Robolectric.buildActivity(TaskListActivity.class, nextStarted(main)).setup().get();
        assertTrue("定时任务 never showed the timed broadcast", waitFor(() -> SpeakerSteps.laidOut(timing, "信息推送-文本信息")));
        editTimedBroadcast(timing, BroadcastActivity.class, "大扫除改在教学楼三楼进行，请各班做好准备。");
        for (String field : new String[] {"task_type", "play_day", "play_time"}) {
            assertEquals(field, s.backend.calls("device/task/v2/addTask").get(0).get(field), s.backend.calls("device/task/v2/editTask").get(0).get(field));
        }
    }

    /** A text pushed once from the chat (its task and its push record) stands once under the broadcast's 历史推送. */
    @Test
    public void aPushStandsOnceInTheHistory() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerSteps.tab(main, 2);
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        PushToAudioActivityTest.pushNow(s, chat, "明早七点半出发");
        chat.finish();
        click(campusPush(main));
        BroadcastSingleSpeakerActivity broadcast = Robolectric.buildActivity(BroadcastSingleSpeakerActivity.class, nextStarted(main)).setup().get();
        click(broadcast.findViewById(R.id.tv_select_tts_text));
        RecyclerView history = broadcast.findViewById(R.id.rv_history_text);
        assertTrue(waitFor(() -> history.getAdapter().getItemCount() > 0));
        assertEquals(1, history.getAdapter().getItemCount());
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

    /** The user switches to the campus template; back in the app, the application page offers 推送, which is handed back. */
    private View campusPush(MainActivity main) throws Exception {
        SpeakerSteps.tab(main, 0);
        click(main.findViewById(R.id.img_scan));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_switch_version));
        Intent next = nextStarted(main);
        assertEquals(TemplateSwitchActivity.class.getName(), name(next));
        TemplateSwitchActivity templates = Robolectric.buildActivity(TemplateSwitchActivity.class, next).setup().get();
        RecyclerView list = templates.findViewById(R.id.rv_template);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        int homes = s.backend.calls("user/v3/home").size();
        click(list.getChildAt(1));   // 校园
        assertTrue(templates.isFinishing());
        // the home page asks for its data again a second later (of the main looper's time)
        assertTrue(waitFor(() -> s.backend.calls("user/v3/home").size() > homes));
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // a login again brings the theme of the campus template to the main screen
        assertEquals(MainActivity.class.getName(), name(codeLogin(s, PHONE)));
        SpeakerSteps.tab(main, 3);
        View push = main.findViewById(R.id.si_msg_push);
        assertTrue(waitFor(() -> push.getVisibility() == View.VISIBLE));
        return push;
    }

    /**
     * 编辑 of the timed broadcast in 定时任务 opens screen with its text; with the text changed, 立即推送's
     * dialog opens at the task's time, and the push changes the task.
     */
    private void editTimedBroadcast(TaskListActivity timing, Class<? extends BroadcastActivity> screen, String text) throws Exception {
        // the row of the timed broadcast (the last added), by the day and time it shows: an immediate push's row reads 信息推送-文本信息 too
        List<JsonObject> added = s.backend.calls("device/task/v2/addTask");
        JsonObject task = added.get(added.size() - 1);
        click(SpeakerSteps.inRow(timing, task.get("play_day").getAsString() + " " + task.get("play_time").getAsString().substring(0, 5), R.id.fl_edit));
        Intent next = nextStarted(timing);
        assertEquals(screen.getName(), name(next));
        BroadcastActivity edit = Robolectric.buildActivity(screen, next).setup().get();
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/task_info").size() == 1));
        ((EditText) edit.findViewById(R.id.et_broadcast_tts)).setText(text);
        click(edit.findViewById(R.id.tv_push_now));
        android.app.Dialog kept = ShadowDialog.getLatestDialog();
        assertTrue("the push dialog didn't show the task's time", ((RadioButton) kept.findViewById(R.id.rb_timing_play)).isChecked());
        click(kept.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/editTask").size() == 1));
    }
}
