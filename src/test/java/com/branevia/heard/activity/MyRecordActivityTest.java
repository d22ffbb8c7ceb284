package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.model.network.RecordTopic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** A voice recorded on the 我的 page is auditioned, saved into a new topic and pushed from the topic's list to the speaker. */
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
    @SuppressWarnings("unchecked")
    public void recordSaveAndPush() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.realTimeMicrophone();
        SpeakerSteps.tab(main, 1);
        click(main.findViewById(R.id.si_my_record));
        Intent next = nextStarted(main);
        assertEquals(MyRecordActivity.class.getName(), name(next));
        MyRecordActivity rec = Robolectric.buildActivity(MyRecordActivity.class, next).setup().get();
        // The first tap starts recording. The save button appears only after some recording time,
        // and the elapsed-time label is added to the failure message.
        click(rec.findViewById(R.id.tv_record_btn_record));
        TextView time = rec.findViewById(R.id.tv_record_time_shown);
        View save = rec.findViewById(R.id.tv_record_btn_save);
        assertTrue("the save button never showed: " + time.getText(), waitFor(() -> save.getVisibility() == View.VISIBLE));
        // The second tap pauses, and the button's label must then say so.
        click(rec.findViewById(R.id.tv_record_btn_record));
        assertEquals("录音已暂停", ((TextView) rec.findViewById(R.id.tv_record_btn_record)).getText().toString());

        // audition: the player learns the recording's length as a host's decoder would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The media info provider is set before this tap, so the audition's player gets a duration
        // of 3000 ms and its time label should end at 00:03.
        click(rec.findViewById(R.id.tv_record_btn_audition));
        next = nextStarted(rec);
        assertEquals(RecordAuditionActivity.class.getName(), name(next));
        ActivityController<RecordAuditionActivity> audition = Robolectric.buildActivity(RecordAuditionActivity.class, next).setup();
        // The audition starts playing by itself, so its button already offers 暂停.
        assertEquals("暂停", ((TextView) audition.get().findViewById(R.id.tv_audition_btn_audition)).getText().toString());
        TextView heard = audition.get().findViewById(R.id.tv_audition_time_shown);
        assertTrue(heard.getText().toString(), waitFor(() -> heard.getText().toString().endsWith("00:03")));
        // The audition screen is taken through pause, stop and destroy before the test goes back
        // to the record screen.
        audition.pause().stop().destroy();

        // save is the record screen's button found earlier. It opens the save screen.
        click(save);
        next = nextStarted(rec);
        assertEquals(SaveRecordActivity.class.getName(), name(next));
        SaveRecordActivity saving = Robolectric.buildActivity(SaveRecordActivity.class, next).setup().get();
        // a new topic from the topic dialog's add row, then picked in it
        click(saving.findViewById(R.id.tv_record_topic));
        // The dialog's add row starts the topic info screen, where the new topic is named.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_topic_group_add));
        next = nextStarted(saving);
        assertEquals(RecordTopicInfoActivity.class.getName(), name(next));
        RecordTopicInfoActivity topicInfo = Robolectric.buildActivity(RecordTopicInfoActivity.class, next).setup().get();
        AccountSteps.type(topicInfo, R.id.et_topic_name, "朗读专辑");
        click(topicInfo.findViewById(R.id.bt_topic_save));
        // The topic info screen finishing is taken as the topic having been saved.
        assertTrue(waitFor(topicInfo::isFinishing));
        // The private topics field is read once. held only changes if the screen adds topics to
        // this same list object, which is what the poll below relies on.
        java.lang.reflect.Field field = SaveRecordActivity.class.getDeclaredField("topics");
        field.setAccessible(true);
        java.util.List<RecordTopic> held = (java.util.List<RecordTopic>) field.get(saving);
        assertTrue(waitFor(() -> held.size() == 1));   // the list came back with the new topic
        // The dialog is reopened so it shows the reloaded list containing the new topic.
        RecyclerView topics = pickTopic(saving);
        // Each poll measures the list and lays it out at 1000 by 1000 pixels, so its adapter's
        // rows become child views that can be counted and tapped.
        assertTrue(waitFor(() -> {
            topics.measure(0, 0);
            topics.layout(0, 0, 1000, 1000);
            return topics.getChildCount() == 1;
        }));
        click(topics.getChildAt(0));
        assertEquals("朗读专辑", ((TextView) saving.findViewById(R.id.tv_record_topic)).getText().toString());
        AccountSteps.type(saving, R.id.et_record_title, "我的朗读");
        click(saving.findViewById(R.id.bt_record_save));
        // The last toast is added to the failure message, which shows why saving did not finish.
        assertTrue("saving failed: " + AccountSteps.lastToast(), waitFor(saving::isFinishing));
        assertEquals("保存成功", AccountSteps.lastToast());

        // the topic's list (opened by nothing in the app: started with the topic extra it reads) pushes it
        RecordTopic topic = held.get(0);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class).putExtra("topic", topic);
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, list).setup().get();
        TextView count = records.findViewById(R.id.tv_record_list_num);
        // 1首 means exactly one recording was saved into the topic.
        assertTrue(count.getText().toString(), waitFor(() -> "1首".equals(count.getText().toString())));
        RecyclerView rows = records.findViewById(R.id.rv_record_list);
        // The rows are laid out by hand, as with the dialog list, before row 0 is read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // the backend reads the saved recording's length from the uploaded file
        String length = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_record_item_duration)).getText().toString();
        assertTrue(length, length.matches("时长: 00:0[3-9]"));   // saving shows after 3 s, and the test pauses then
        // The push menu opens the screen that sends the recording to a speaker.
        click(records.findViewById(R.id.tv_record_list_menu_push));
        next = nextStarted(records);
        assertEquals(PushToAudioActivity.class.getName(), name(next));
        PushToAudioActivity push = Robolectric.buildActivity(PushToAudioActivity.class, next).setup().get();
        // the screen chooses the one online speaker from the first device list it is handed; where it did not, the user ticks it
        TextView chosen = push.findViewById(R.id.tv_select_speaker);
        // waitFor returns false on timeout instead of failing. This branch covers a screen that
        // did not preselect the speaker, and after it the label must show one chosen speaker
        // either way.
        if (!waitFor(() -> "选择听学机(1台)".equals(chosen.getText().toString()))) {
            RecyclerView speakers = push.findViewById(R.id.rv_speaker_choose_list);
            assertTrue(waitFor(() -> speakers.getChildCount() == 1));
            click(speakers.getChildAt(0));
        }
        assertEquals("选择听学机(1台)", chosen.getText().toString());
        click(push.findViewById(R.id.rb_push_audio_imme));   // the first tap chooses the mode,
        click(push.findViewById(R.id.rb_push_audio_imme));   // a tap on the chosen one pushes
        assertTrue("nothing reached the speaker: " + speaker.queue(),
                SpeakerSteps.waitLonger(() -> speaker.queue().size() == 1 && speaker.queue().get(0).endsWith("=PLAYING")));

        // 我的录制: the topic's menu adds it to the school's resources, whose 我的资源 lists it, and its 删除 takes it off
        click(main.findViewById(R.id.si_record_list));
        RecordTopicListActivity mine = Robolectric.buildActivity(RecordTopicListActivity.class, nextStarted(main)).setup().get();
        RecyclerView topicRows = mine.findViewById(R.id.rv_record_topic);
        assertTrue(waitFor(() -> {
            topicRows.measure(0, 0);
            topicRows.layout(0, 0, 1000, 1000);
            return topicRows.getChildCount() == 1;
        }));
        click(topicRows.getChildAt(0).findViewById(R.id.iv_record_topic_more));
        // tapText searches the more dialog's whole window for the action's label and taps it.
        SchoolSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加到校本资源");
        assertTrue(waitFor(() -> "添加成功".equals(AccountSteps.lastToast())));
        // The organisation id is read from User at this point and sent as a string, together with
        // classify_id "0".
        Intent school = new Intent(RuntimeEnvironment.getApplication(), MyJiaobenResActivity.class)      // as 学校资源's 我的资源 opens it
                .putExtra("classify_id", "0").putExtra("org_id_pub", String.valueOf(com.branevia.heard.utils.shared.User.orgId()));
        MyJiaobenResActivity jiaoben = Robolectric.buildActivity(MyJiaobenResActivity.class, school).setup().get();
        assertTrue("the topic added to the school is not listed", SchoolSteps.shows(jiaoben, "朗读专辑"));
        View row = AccountSteps.withText(jiaoben.getWindow().getDecorView(), "朗读专辑");
        while (row.findViewById(R.id.iv_more) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.iv_more));
        // The more button opens a dialog, and its delete item removes the topic.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.si_delete));
        View listed = jiaoben.getWindow().getDecorView();
        // The open screen must redraw without the topic.
        assertTrue(waitFor(() -> AccountSteps.withText(listed, "朗读专辑") == null));
        // A newly built screen reloads from the backend. It shows the empty-list text only if the
        // deletion reached the server.
        MyJiaobenResActivity again = Robolectric.buildActivity(MyJiaobenResActivity.class, school).setup().get();
        assertTrue(SchoolSteps.shows(again, "这里还是空的，快去上传资源吧！"));
    }

    /** Opens the save screen's topic dialog again (once its list has come back) and returns its list. */
    private static RecyclerView pickTopic(SaveRecordActivity saving) throws InterruptedException {
        // The list is taken from the latest dialog, so this must run right after the tap that
        // opens it.
        click(saving.findViewById(R.id.tv_record_topic));
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_topic_group_list);
    }
}
