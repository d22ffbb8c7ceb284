package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branevia.heard.R;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** Resources pushed at once from PushToAudioActivity reach the speaker through the backend; weekly and timed texts are registered for their day, a clashing one offers to take the other's place; the chat's rows are edited, kept as phrases, deleted and followed to the speaker. */
@RunWith(RobolectricTestRunner.class)
public class PushToAudioActivityTest {
    private static final String PHONE = "13800000022";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        SpeakerSteps.closeMain();
        AccountSteps.stop(s);
        AudioPlayActivityTest.newPlayQueue();   // later tests in this JVM start with no song, as a new process would
    }

    /** The application page's AI push lists resources for 10 minutes; 立即推送 hands them to the speaker, which plays them. */
    @Test
    public void immediatePushPlaysOnTheSpeaker() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 3);
        click(main.findViewById(R.id.si_speaker_listen));
        Intent next = nextStarted(main);
        assertEquals(PushTimeActivity.class.getName(), name(next));
        PushTimeActivity time = Robolectric.buildActivity(PushTimeActivity.class, next).setup().get();
        click(SpeakerSteps.withText(time, "10分钟"));
        next = nextStarted(time);
        AiPushingActivity ai = Robolectric.buildActivity(AiPushingActivity.class, next).setup().get();
        RecyclerView list = ai.findViewById(R.id.rc_push_getting);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        click(ai.findViewById(R.id.tv_title_right));
        PushToAudioActivity push = Robolectric.buildActivity(PushToAudioActivity.class, nextStarted(ai)).setup().get();
        click(push.findViewById(R.id.rb_push_audio_imme));   // the first tap chooses the mode,
        click(push.findViewById(R.id.rb_push_audio_imme));   // a tap on the chosen one pushes
        assertTrue("nothing reached the speaker: " + speaker.queue(),
                waitFor(() -> speaker.queue().size() == 1 && speaker.queue().get(0).endsWith("=PLAYING")));

        SpeakerSteps.tab(main, 2);
        TextView name = main.findViewById(R.id.tv_name);
        assertTrue(name.getText().toString(), waitFor(() -> "播放:三字经(1/4)".equals(name.getText().toString())));

        // a text pushed weekly (重复播放) from the chat screen: its row tells the day and time it plays
        while (java.time.LocalTime.now().getSecond() > 30) Thread.sleep(500);   // the clashing push below comes in the same minute
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("请同学们每周按时交作业。");
        click(chat.findViewById(R.id.tv_chat_send));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.rb_repeat_play));
        click(dialog.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> "添加任务成功".equals(AccountSteps.lastToast())));
        TextView when = chat.findViewById(R.id.chat_push_time);
        assertTrue(when.getText().toString(), when.getText().toString().matches("将在每周[日一二三四五六]\\d\\d:\\d\\d播出"));

        // the same weekly time again: the backend refuses it (400030) and the chat offers to take the other's place
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("请同学们每周按时交作业。");
        click(chat.findViewById(R.id.tv_chat_send));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.rb_repeat_play));
        click(dialog.findViewById(R.id.ll_push_to_speaker));
        assertTrue("no offer to take the clashing task's place", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "任务时间冲突，是否抢占已有任务？".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))));
        ShadowDialog.getLatestDialog().dismiss();

        // the weekly text waits on the speaker behind the list, which the listening page still shows and steps on
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().size() == 2));
        click(main.findViewById(R.id.ll_next));
        assertTrue(name.getText() + " " + speaker.queue(),
                waitFor(() -> speaker.currentRes() == 2 && name.getText().toString().matches("播放:.+\\(2/4\\)")));

        // a text timed for tomorrow (定时播放) is registered: its row tells when it plays and offers 修改
        ShadowToast.reset();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("明天早上请同学们带好体育用品。");
        click(chat.findViewById(R.id.tv_chat_send));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.rb_timing_play));
        click(dialog.findViewById(R.id.tv_day_next));
        click(dialog.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> "添加任务成功".equals(AccountSteps.lastToast())));
        RecyclerView rows = chat.findViewById(R.id.rv_speaker_chat_record);
        String tomorrow = "将在" + DateTime.now().plusDays(1).toString("yyyy/MM/dd");
        assertTrue("the timed row reads as not sent", waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
            return row != null && ((TextView) row.itemView.findViewById(R.id.chat_push_time)).getText().toString().startsWith(tomorrow)
                    && "修改".equals(((TextView) row.itemView.findViewById(R.id.chat_push)).getText().toString());
        }));
    }

    /**
     * The chat's row controls: 修改 changes a timed text's registered task (a clash takes the other's place, which leaves the
     * speaker), 添加为常用语 keeps a text among the push settings' phrases, 删除 drops a row, and a row playing on the speaker
     * opens the listening page.
     */
    @Test
    public void chatRowsAreEditedKeptDeletedAndFollowed() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 2);
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        while (java.time.LocalTime.now().getSecond() > 30) Thread.sleep(500);   // both come in this minute
        pushTimed(chat, "请同学们明天按时交作业。", 1);
        pushTimed(chat, "请同学们后天早上七点半到校参加升旗仪式，各班班长整理好队伍，按顺序进入操场，不要推挤。", 2);
        String moved = chat.getChatMsgs().get(1).getTaskId();
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().size() == 2));

        // 修改 opens the push dialog as the row was pushed; moved to the other's day and time, it takes that one's place
        click(row(chat, 1).findViewById(R.id.chat_push));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && ((RadioButton) dialog.findViewById(R.id.rb_timing_play)).isChecked());
        click(dialog.findViewById(R.id.tv_day_pre));
        click(dialog.findViewById(R.id.ll_push_to_speaker));
        assertTrue("no offer to take the clashing task's place", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> "修改成功".equals(AccountSteps.lastToast())));
        String tomorrow = "将在" + DateTime.now().plusDays(1).toString("yyyy/MM/dd");
        assertTrue(((TextView) row(chat, 1).findViewById(R.id.chat_push_time)).getText().toString().startsWith(tomorrow));
        assertTrue("the replaced task stayed on the speaker: " + speaker.queue(),
                waitFor(() -> speaker.queue().equals(Collections.singletonList(moved + "=NOPLAY"))));

        // the replaced row's text joins the common phrases, then the row is deleted
        longPress(chat, 0, "添加为常用语");
        assertTrue(waitFor(() -> "添加常用语成功".equals(AccountSteps.lastToast())));
        // 推送设置 opens from the chat and lists it; the chat's 常用语 puts it into the input
        click(chat.findViewById(R.id.frame_title_bar_right));
        Intent next = nextStarted(chat);
        assertEquals(PushConfigActivity.class.getName(), name(next));
        PushConfigActivity config = Robolectric.buildActivity(PushConfigActivity.class, next).setup().get();
        RecyclerView phrases = config.findViewById(R.id.rv_speaker_commonly);
        assertTrue(waitFor(() -> phrases.getAdapter().getItemCount() == 1));
        click(chat.findViewById(R.id.tv_chat_commonly));
        RecyclerView listed = chat.findViewById(R.id.rv_commonly);
        assertTrue(waitFor(() -> {
            listed.measure(0, 0);
            listed.layout(0, 0, 1000, 1000);
            return listed.getChildCount() == 1;
        }));
        click(listed.getChildAt(0));
        assertEquals("请同学们明天按时交作业。", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
        longPress(chat, 0, "删除");
        assertEquals(1, chat.getChatMsgs().size());
        assertEquals(moved, chat.getChatMsgs().get(0).getTaskId());

        // edited to play now, the text reaches the speaker again; its row, playing there, opens the listening page
        click(row(chat, 0).findViewById(R.id.chat_push));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_immediately_play));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().equals(Collections.singletonList(moved + "=PLAYING"))));
        assertTrue(waitFor(() -> row(chat, 0).findViewById(R.id.chat_speaker_playing).getVisibility() == View.VISIBLE));
        SpeakerSteps.tab(main, 0);
        click(row(chat, 0).findViewById(R.id.chat_card));
        ViewPager pages = main.findViewById(R.id.vp_main_content);
        assertTrue(waitFor(() -> chat.isFinishing() && pages.getCurrentItem() == 2));
    }

    /** The chat opens on what was pushed from it before, as each task stands (a timed one still waits); 删除 drops the record. */
    @Test
    public void theChatKeepsWhatWasPushed() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerSteps.tab(main, 2);
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        pushNow(s, chat, "明早七点半出发");
        pushTimed(chat, "记得带水杯", 1);
        assertTrue(waitFor(() -> s.backend.calls("user/v1/tts_message/add_record").size() == 2));
        chat.finish();

        SpeakerChatActivity again = SpeakerSteps.openChat(main);
        assertTrue(waitFor(() -> again.getChatMsgs().size() == 2));
        assertEquals("明早七点半出发", ((TextView) row(again, 0).findViewById(R.id.chat_content)).getText().toString());
        String tomorrow = "将在" + DateTime.now().plusDays(1).toString("yyyy/MM/dd");
        assertTrue(((TextView) row(again, 1).findViewById(R.id.chat_push_time)).getText().toString().startsWith(tomorrow));
        assertEquals("修改", ((TextView) row(again, 1).findViewById(R.id.chat_push)).getText().toString());

        longPress(again, 0, "删除");
        assertTrue(waitFor(() -> s.backend.calls("user/v1/tts_message/delete").size() == 1));
        again.finish();
        SpeakerChatActivity third = SpeakerSteps.openChat(main);
        assertTrue(waitFor(() -> third.getChatMsgs().size() == 1 && "记得带水杯".equals(third.getChatMsgs().get(0).getTtsText())));
    }

    /** A text pushed as its speaker goes offline is kept as failed: the reopened chat's row tells so, and 查看详情 names the speaker and why. */
    @Test
    public void aPushToAnOfflineSpeakerShowsWhyItFailed() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 2);
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("明早七点半出发");
        click(chat.findViewById(R.id.tv_chat_send));
        Dialog dialog = ShadowDialog.getLatestDialog();
        speaker.disconnect();   // the speaker goes offline while the push dialog is open
        s.backend.deviceOnline(speaker.mac(), false);
        click(dialog.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> s.backend.calls("user/v1/tts_message/add_record").size() == 1));
        chat.finish();

        SpeakerChatActivity again = SpeakerSteps.openChat(main);
        assertTrue(waitFor(() -> again.getChatMsgs().size() == 1));
        TextView failed = row(again, 0).findViewById(R.id.chat_fail_msg);
        assertTrue(failed.getText() + "", failed.isShown() && "消息播放失败，查看详情".equals(failed.getText().toString()));
        click(failed);
        assertTrue("查看详情 showed no details", waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_play_fail_info) != null));
        RecyclerView why = ShadowDialog.getLatestDialog().findViewById(R.id.rv_play_fail_info);
        assertTrue("the details never named the speaker (as bound) and why", waitFor(() -> {
            why.measure(0, 0);
            why.layout(0, 0, 1000, 1000);
            return AccountSteps.withText(why, "小明的智慧听学机") != null && AccountSteps.withText(why, "听学机离线，未能播放") != null;
        }));
    }

    /** A voice held down on the chat's record button is uploaded and pushed: its row plays it on the phone until the player stops. */
    @Test
    public void aVoiceIsRecordedPushedAndPlayed() throws Exception {
        UMSLEnvelopeBuild.mContext = null;   // as in a new process, the storage client learns this test's application (files/oss)
        AudioPlayActivityTest.newProcessWithPlayer();
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 2);
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        SpeakerSteps.realTimeMicrophone();
        TextView record = chat.findViewById(R.id.rb_chat_record);
        assertEquals("按住 录音", record.getText().toString());
        assertTrue("the record button has no width", waitFor(() -> record.getWidth() > 0));
        // released within two seconds: 录音时间过短 shows, then closes
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.performLongClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_recorder_dialog_label) != null));
        assertEquals("手指上划，取消录音", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_recorder_dialog_label)).getText().toString());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        android.app.Dialog shortTake = ShadowDialog.getLatestDialog();
        assertTrue("the too-short notice never showed", shortTake.isShowing());
        assertEquals("录音时间过短", ((TextView) shortTake.findViewById(R.id.id_recorder_dialog_label)).getText().toString());
        assertTrue(waitFor(() -> !shortTake.isShowing()));

        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.performLongClick();
        long until = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > until);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue("no push dialog after the upload", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker) != null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue("nothing reached the speaker: " + speaker.queue(), SpeakerSteps.waitLonger(() -> !speaker.queue().isEmpty()));
        assertEquals(1, chat.getChatMsgs().size());
        assertEquals(1, chat.getChatMsgs().get(0).getType());
        String seconds = ((TextView) row(chat, 0).findViewById(R.id.chat_content)).getText().toString();
        assertTrue(seconds, seconds.matches("[2-9]″"));   // the seconds held, as the button counted them

        assertTrue("the speaker never finished: " + speaker.queue(), SpeakerSteps.waitLonger(() -> speaker.queue().isEmpty()
                && row(chat, 0).findViewById(R.id.chat_speaker_playing).getVisibility() == View.GONE));
        List<String> fetched = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            fetched.add(AudioPlayActivityTest.address(source));
            return new ShadowMediaPlayer.MediaInfo(20000, 0);
        });
        click(row(chat, 0).findViewById(R.id.chat_card));
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();   // not on WIFI: the user agrees once
        assertEquals("是否使用2G/3G/4G网络播放", String.valueOf(shadowOf(mobile).getMessage()));
        click(mobile.getButton(AlertDialog.BUTTON_POSITIVE));
        View player = chat.findViewById(R.id.vpv_chat_voice);
        assertTrue(waitFor(() -> player.getVisibility() == View.VISIBLE   // the play address is fetched on its own thread
                && row(chat, 0).findViewById(R.id.chat_voice_gif_flag).getVisibility() == View.VISIBLE && !fetched.isEmpty()));
        assertTrue(fetched.get(0), fetched.get(0).startsWith(s.backend.baseUrl() + "/tmp/v1/res/" + chat.getChatMsgs().get(0).getResId()));
        assertTrue("the player never stopped", SpeakerSteps.waitLonger(() -> player.getVisibility() == View.GONE
                && row(chat, 0).findViewById(R.id.chat_voice_flag).getVisibility() == View.VISIBLE));
    }

    /** Types the text and pushes it from the chat at once, waiting for its push record. */
    static void pushNow(StandIns s, SpeakerChatActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        click(chat.findViewById(R.id.tv_chat_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> s.backend.calls("user/v1/tts_message/add_record").size() == 1));
    }

    /** Types the text and pushes it from the chat for that many days ahead (定时播放), waiting for its registration. */
    private static void pushTimed(SpeakerChatActivity chat, String text, int days) throws InterruptedException {
        ShadowToast.reset();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        click(chat.findViewById(R.id.tv_chat_send));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.rb_timing_play));
        for (int i = 0; i < days; i++) click(dialog.findViewById(R.id.tv_day_next));
        click(dialog.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> "添加任务成功".equals(AccountSteps.lastToast())));
    }

    /** Long-presses the row's card and picks the menu's entry. */
    private static void longPress(SpeakerChatActivity chat, int position, String entry) throws InterruptedException {
        row(chat, position).findViewById(R.id.chat_card).performLongClick();
        click(AccountSteps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry));
    }

    /** The chat's row at this position, laid out. */
    private static View row(SpeakerChatActivity chat, int position) {
        RecyclerView rows = chat.findViewById(R.id.rv_speaker_chat_record);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
