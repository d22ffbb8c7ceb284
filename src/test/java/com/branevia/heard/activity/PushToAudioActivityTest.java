package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** J22: resources pushed at once from PushToAudioActivity reach the speaker through the backend; a weekly text is registered for its day. */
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
        click(main.findViewById(R.id.ll_push_msg));
        SpeakerChatActivity chat = Robolectric.buildActivity(SpeakerChatActivity.class, nextStarted(main)).setup().get();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("请同学们每周按时交作业。");
        click(chat.findViewById(R.id.tv_chat_send));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.rb_repeat_play));
        click(dialog.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> "添加任务成功".equals(AccountSteps.lastToast())));
        TextView when = chat.findViewById(R.id.chat_push_time);
        assertTrue(when.getText().toString(), when.getText().toString().matches("将在每周[日一二三四五六]\\d\\d:\\d\\d播出"));
    }
}
