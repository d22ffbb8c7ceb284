package com.branevia.heard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.activity.AccountSteps;
import com.branevia.heard.activity.AiPushingActivity;
import com.branevia.heard.activity.MainActivity;
import com.branevia.heard.activity.PushTimeActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.activity.SpeakerChatActivity;
import com.branevia.heard.activity.SpeakerSteps;
import com.branevia.heard.model.cache.DeviceCache;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** The listening page controls the bound speaker over MQTT and shows its reports. */
@RunWith(RobolectricTestRunner.class)
public class OpenedListenFragmentTest {
    private static final String PHONE = "13800000020";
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

    /**
     * A text pushed from the listening page plays on the speaker: the page shows it with its text,
     * the order mode, the volume and the stop reach the speaker, and the page follows its reports;
     * next and previous step through a list of four on the speaker.
     */
    @Test
    public void pushedTextShowsAndIsControlled() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 2);
        TextView name = main.findViewById(R.id.tv_name);
        // Tab 2 is the listening page; it must show the idle text before anything is pushed.
        assertTrue(AccountSteps.waitFor(() -> "设备空闲".equals(name.getText().toString())));

        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(TEXT);
        SpeakerSteps.click(chat.findViewById(R.id.tv_chat_send));
        SpeakerSteps.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        // The push gets the longer wait, and the failure message shows the page text and the
        // speaker's queue.
        assertTrue("the page never showed the push: " + name.getText() + " " + speaker.queue(),
                SpeakerSteps.waitLonger(() -> "信息推送(1/1)".equals(name.getText().toString())));
        // Queue entries read task=state; the task id before the equals sign rebuilds the expected
        // PLAYING entry.
        String task = speaker.queue().get(0).split("=")[0];
        assertEquals(task + "=PLAYING", speaker.queue().get(0));
        assertTrue(AccountSteps.waitFor(() -> SpeakerSteps.webText(main).contains(TEXT)));

        SpeakerSteps.click(main.findViewById(R.id.ll_change_play_mode));
        TextView order = main.findViewById(R.id.tv_order);
        assertTrue(AccountSteps.waitFor(() -> "随机播放".equals(order.getText().toString())));

        // the user drags the volume bar to 70
        IndicatorSeekBar volume = main.findViewById(R.id.seekBar);
        // Calls the bar's listener around setProgress as a drag would, so the stop-tracking
        // callback sends the value 70.
        volume.getOnSeekChangeListener().onStartTrackingTouch(volume);
        volume.setProgress(70f);
        volume.getOnSeekChangeListener().onStopTrackingTouch(volume);
        assertTrue(AccountSteps.waitFor(() -> speaker.volume() == 70));
        assertTrue(AccountSteps.waitFor(() -> "音量调整为 70".equals(SpeakerSteps.lastToast())));

        SpeakerSteps.click(main.findViewById(R.id.tv_clear_task));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirmation the speaker's queue must empty and the page must return to the idle
        // text.
        assertTrue(AccountSteps.waitFor(() -> speaker.queue().isEmpty() && "设备空闲".equals(name.getText().toString())));
        assertNotEquals("资源不存在", SpeakerSteps.lastToast());

        // a list of four (the application page's AI push) steps on and back on the speaker
        SpeakerSteps.tab(main, 3);
        SpeakerSteps.click(main.findViewById(R.id.si_speaker_listen));
        // Each next screen is built from the intent its predecessor started, as nextStarted
        // returns it.
        PushTimeActivity time = Robolectric.buildActivity(PushTimeActivity.class, AccountSteps.nextStarted(main)).setup().get();
        SpeakerSteps.click(SpeakerSteps.withText(time, "10分钟"));
        AiPushingActivity ai = Robolectric.buildActivity(AiPushingActivity.class, AccountSteps.nextStarted(time)).setup().get();
        RecyclerView list = ai.findViewById(R.id.rc_push_getting);
        // The list loads asynchronously and must reach four items.
        assertTrue(AccountSteps.waitFor(() -> list.getAdapter().getItemCount() == 4));
        SpeakerSteps.click(ai.findViewById(R.id.tv_title_right));
        PushToAudioActivity push = Robolectric.buildActivity(PushToAudioActivity.class, AccountSteps.nextStarted(ai)).setup().get();
        SpeakerSteps.click(push.findViewById(R.id.rb_push_audio_imme));
        SpeakerSteps.click(push.findViewById(R.id.rb_push_audio_imme));
        // back on the listening page once the push has landed: a page shown while it is in flight stays idle
        assertTrue(AccountSteps.waitFor(() -> speaker.queue().size() == 1 && speaker.queue().get(0).endsWith("=PLAYING")));
        SpeakerSteps.tab(main, 2);
        assertTrue(name.getText().toString(), SpeakerSteps.waitLonger(() -> "播放:三字经(1/4)".equals(name.getText().toString())));
        SpeakerSteps.click(main.findViewById(R.id.ll_next));
        // Next moves the speaker to resource 2 and the page to (2/4); previous brings both back to
        // 1 and (1/4).
        assertTrue(AccountSteps.waitFor(() -> speaker.currentRes() == 2 && name.getText().toString().endsWith("(2/4)")));
        SpeakerSteps.click(main.findViewById(R.id.ll_last));
        assertTrue(AccountSteps.waitFor(() -> speaker.currentRes() == 1 && name.getText().toString().endsWith("(1/4)")));
    }

    /** With two speakers, 推送信息 on the page of the one opened presets the push dialog with it: the text reaches that one alone. */
    @Test
    public void pushGoesToTheOpenedSpeaker() throws Exception {
        SpeakerSteps.addSecondSpeaker(s);
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerSteps.tab(main, 2);
        assertTrue(AccountSteps.waitFor(() -> SpeakerSteps.withText(main, "小明的智慧听学机") != null));
        SpeakerSteps.click(SpeakerSteps.inRow(main, "小明的智慧听学机", R.id.fl_audio_control));
        // The MAC of the speaker the page opened, looked up in DeviceCache by the opened id.
        String opened = DeviceCache.getDevice(d -> d.getId() == BlankFragment.getCurrentOpenedId()).getMac();

        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(TEXT);
        SpeakerSteps.click(chat.findViewById(R.id.tv_chat_send));
        SpeakerSteps.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        for (SpeakerStandIn speaker : s.speakers) {
            // Whether a speaker receives one queue entry must match whether it is the opened one.
            // The other speaker waits out the full longer wait, and the last toast serves as the
            // failure message.
            assertEquals(SpeakerSteps.lastToast(), opened.equals(speaker.mac()), SpeakerSteps.waitLonger(() -> speaker.queue().size() == 1));
        }
    }

    /**
     * The pushed text, shared by both tests and matched in the page's web view.
     */
    private static final String TEXT = "同学们好，今天下午三点在礼堂开全校大会，请各班班主任带领学生提前十分钟到场，按班级顺序入座，保持安静，谢谢配合。";
}
