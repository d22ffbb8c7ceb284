package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branevia.heard.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** The listening page's task lists show the speaker's playing task, the backend's tasks and the finished ones; 我的 lists what the speaker played. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {
    private static final String PHONE = "13800000021";
    /**
     * The pushed text; the history check expects the chat screen reopened from 播放历史 to hold
     * exactly this string.
     */
    private static final String TEXT = "明天上午九点举行家长会，请各位家长准时参加，会后请到各班教室与班主任交流。";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        // The main screen is closed first, while the servers it talks to are still running.
        SpeakerSteps.closeMain();
        AccountSteps.stop(s);
    }

    /** While a pushed text plays, 播放列表 lists what the speaker plays and 定时任务 the task the backend holds; once read, 播放历史 replays it. */
    @Test
    public void playingAndOnlineTasksAreListed() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        // Tab 2 is the listening page, whose tv_name shows the speaker's state, 设备空闲 when idle.
        SpeakerSteps.tab(main, 2);
        TextView name = main.findViewById(R.id.tv_name);
        // Waiting for idle first means the later 信息推送(1/1) can only come from this push.
        assertTrue(waitFor(() -> "设备空闲".equals(name.getText().toString())));
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(TEXT);
        // Send opens the push dialog instead of sending at once; its push-to-speaker row is
        // clicked next.
        click(chat.findViewById(R.id.tv_chat_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        // The speaker has to take and start the text before the title changes, hence the longer
        // wait.
        assertTrue(SpeakerSteps.waitLonger(() -> "信息推送(1/1)".equals(name.getText().toString())));

        click(main.findViewById(R.id.ll_play_list));
        // While the speaker plays, the play-list row opens TaskListActivity; its title is checked
        // only in the idle case below, where it is 播放历史.
        Intent next = nextStarted(main);
        assertEquals(TaskListActivity.class.getName(), name(next));
        TaskListActivity playing = Robolectric.buildActivity(TaskListActivity.class, next).setup().get();
        // The queue in the message shows what the speaker held if the row never appears.
        assertTrue("the playing list never showed the speaker's task: " + speaker.queue(),
                waitFor(() -> AccountSteps.withText(playing.getWindow().getDecorView(), "信息推送") != null));

        // The task-list row opens the same activity titled 定时任务, listing the backend's tasks
        // instead of the speaker's.
        click(main.findViewById(R.id.ll_task_list));
        next = nextStarted(main);
        assertEquals("定时任务", next.getStringExtra("title"));
        TaskListActivity timing = Robolectric.buildActivity(TaskListActivity.class, next).setup().get();
        // The backend's task row is recognised by the text 立即听学 somewhere in the window.
        assertTrue("the online tasks never showed the backend's task",
                waitFor(() -> AccountSteps.withText(timing.getWindow().getDecorView(), "立即听学") != null));

        // read to its end, the text is history: 播放历史 pushes it again through the chat screen
        assertTrue("the speaker never finished: " + speaker.queue(), SpeakerSteps.waitLonger(() -> speaker.queue().isEmpty()));
        // Both the queue and the tab's title must read idle before the row is clicked, so that it
        // opens the history and not the playing list.
        assertTrue(SpeakerSteps.waitLonger(() -> "设备空闲".equals(name.getText().toString())));
        click(main.findViewById(R.id.ll_play_list));
        next = nextStarted(main);
        assertEquals("播放历史", next.getStringExtra("title"));
        TaskListActivity history = Robolectric.buildActivity(TaskListActivity.class, next).setup().get();
        // tv_edit_again exists only once a history row is bound, so it is checked for null before
        // isShown.
        assertTrue("the history never showed the finished task",
                waitFor(() -> history.findViewById(R.id.tv_edit_again) != null && history.findViewById(R.id.tv_edit_again).isShown()));
        click(history.findViewById(R.id.tv_edit_again));
        // The chat screen started from history must come with the old text already in its input.
        SpeakerChatActivity again = Robolectric.buildActivity(SpeakerChatActivity.class, nextStarted(history)).setup().get();
        assertEquals(TEXT, ((EditText) again.findViewById(R.id.et_chat_input)).getText().toString());
        click(again.findViewById(R.id.tv_chat_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        // Pushing it again plays it as a new 1/1 push on the speaker.
        assertTrue(SpeakerSteps.waitLonger(() -> "信息推送(1/1)".equals(name.getText().toString())));

        // 我的 -> 听学机推送历史 lists what the speaker played
        SpeakerSteps.tab(main, 1);
        // si_speaker_history on 我的 opens DeviceRecomActivity, the speaker's push history.
        click(main.findViewById(R.id.si_speaker_history));
        next = nextStarted(main);
        assertEquals(DeviceRecomActivity.class.getName(), name(next));
        DeviceRecomActivity pushed = Robolectric.buildActivity(DeviceRecomActivity.class, next).setup().get();
        assertTrue("the push history never listed the played text", waitFor(() -> {
            RecyclerView rows = pushed.findViewById(R.id.rc_recom_list);
            // Measuring and laying out the RecyclerView on each poll makes it bind rows for
            // whatever has loaded, so their text can be found; 1000 by 3000 pixels leaves room for
            // several rows.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            return SpeakerSteps.withText(pushed, "信息推送") != null;
        }));
    }

    /** 编辑 on a weekly text in 定时任务 changes that task on the backend and the speaker; 删除 takes it off the speaker. */
    @Test
    public void onlineTaskIsEditedAndDeleted() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        SpeakerSteps.tab(main, 2);
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(TEXT);
        click(chat.findViewById(R.id.tv_chat_send));
        // Choosing the repeat option makes the push a weekly task, which reaches the backend as
        // addTask.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_repeat_play));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        // Exactly one addTask request; its app_task_id is the id the speaker's queue is then
        // searched for.
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/addTask").size() == 1));
        String added = s.backend.calls("device/task/v2/addTask").get(0).get("app_task_id").getAsString();
        // Matching the queue's string form checks that the speaker holds the added task under that
        // id.
        assertTrue(waitFor(() -> speaker.queue().toString().contains(added)));

        click(main.findViewById(R.id.ll_task_list));
        TaskListActivity timing = Robolectric.buildActivity(TaskListActivity.class, nextStarted(main)).setup().get();
        // The weekly task's row in 定时任务 is found by its label 重复任务-文本信息.
        assertTrue(waitFor(() -> SpeakerSteps.laidOut(timing, "重复任务-文本信息")));
        // fl_edit on that row opens the chat screen to change the task.
        click(timing.findViewById(R.id.fl_edit));
        SpeakerChatActivity edit = Robolectric.buildActivity(SpeakerChatActivity.class, nextStarted(timing)).setup().get();
        ((EditText) edit.findViewById(R.id.et_chat_input)).setText("今天下午的家长会改到明天上午九点，地点不变。");
        click(edit.findViewById(R.id.tv_chat_send));
        android.app.Dialog push = ShadowDialog.getLatestDialog();
        // The dialog must come preset with the weekly option so the edited task stays weekly.
        assertTrue("the push dialog wasn't preset with the weekly task", ((RadioButton) push.findViewById(R.id.rb_repeat_play)).isChecked());
        click(push.findViewById(R.id.ll_push_to_speaker));
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/editTask").size() == 1));
        // The edit's app_task_id must replace the added one on the speaker: the new id present and
        // the old one gone.
        String edited = s.backend.calls("device/task/v2/editTask").get(0).get("app_task_id").getAsString();
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().toString().contains(edited)
                && !speaker.queue().toString().contains(added)));
        // Editing goes only through editTask; a second addTask would mean the edit created another
        // task.
        assertEquals("the edit added a task", 1, s.backend.calls("device/task/v2/addTask").size());

        click(main.findViewById(R.id.ll_task_list));
        TaskListActivity again = Robolectric.buildActivity(TaskListActivity.class, nextStarted(main)).setup().get();
        // The reopened list must show the new text, so the edit reached the backend's list too.
        assertTrue(waitFor(() -> SpeakerSteps.laidOut(again, "今天下午的家长会改到明天上午九点，地点不变。")));
        click(again.findViewById(R.id.fl_delete));
        // Delete asks for confirmation; only the positive button removes the task.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The edited id must leave the speaker's queue.
        assertTrue(speaker.queue().toString(), waitFor(() -> !speaker.queue().toString().contains(edited)));
    }

    /**
     * A weekly text waits on the speaker until its day and time come by the speaker's clock: 播放列表 lists it beside the
     * playing text as 重复播放 at its time and days and offers the admin 清空任务; come, it breaks off that text (被中断),
     * and 清空任务 empties the speaker.
     */
    @Test
    public void waitingTasksAreListedPlayedWhenDueAndCleared() throws Exception {
        MainActivity main = SpeakerSteps.userWithSpeaker(s, PHONE);
        SpeakerStandIn speaker = s.speakers.get(0);
        // Clock.offset with a negative Duration gives a clock ten minutes behind the system one,
        // so a weekly task set for now is still ten minutes ahead on the speaker.
        speaker.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(-10)));   // the speaker's clock runs 10 minutes late
        SpeakerSteps.tab(main, 2);
        TextView name = main.findViewById(R.id.tv_name);
        SpeakerChatActivity chat = SpeakerSteps.openChat(main);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(TEXT + TEXT + TEXT + TEXT);
        click(chat.findViewById(R.id.tv_chat_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        assertTrue(SpeakerSteps.waitLonger(() -> "信息推送(1/1)".equals(name.getText().toString())));
        // weekly on today at this minute, which the speaker's clock has not reached
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(TEXT);
        click(chat.findViewById(R.id.tv_chat_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_repeat_play));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_push_to_speaker));
        // The first, plain push also went through addTask, so the weekly one is the second
        // request, at index 1.
        assertTrue(waitFor(() -> s.backend.calls("device/task/v2/addTask").size() == 2));
        JsonObject weekly = s.backend.calls("device/task/v2/addTask").get(1);
        // The list shows the time as the first five characters of play_time, so 09:30:00 would be
        // looked for as 09:30.
        String at = weekly.get("play_time").getAsString().substring(0, 5);
        // task_week indexes the weekday characters from Sunday at 0, so "3" gives (周三), the form
        // the list shows the day in.
        String days = "(周" + "日一二三四五六".charAt(Integer.parseInt(weekly.get("task_week").getAsString())) + ")";
        // Two entries: the long text playing and the weekly one waiting for its time.
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().size() == 2));

        click(main.findViewById(R.id.ll_play_list));
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, nextStarted(main)).setup().get();
        // 正在播放 and 重复播放 mark the playing and the waiting row; the waiting row must also show its
        // time and day.
        assertTrue("the play list never showed the waiting weekly text: " + speaker.queue(), waitFor(() -> listed(list, "正在播放")
                && listed(list, "重复播放") && listed(list, at) && listed(list, days)));
        TextView clear = list.findViewById(R.id.tv_title_bar_right);
        // The title bar's right-hand text must read 清空任务 and be visible for this user.
        assertTrue(clear.getText() + "", "清空任务".equals(clear.getText().toString()) && clear.isShown());

        // set right, the speaker's clock reaches the weekly text's time: it plays, breaking off the other; 播放列表, opened again, shows so
        speaker.setClock(Clock.systemDefaultZone());
        // The queue's string form, such as [41=BREAK, 42=PLAYING], must hold exactly two entries:
        // the first broken off, the second playing.
        assertTrue("the weekly text never played", waitFor(() -> speaker.queue().toString().matches("\\[\\d+=BREAK, \\d+=PLAYING]")));
        click(main.findViewById(R.id.ll_play_list));
        // The list is opened anew so it reads the changed queue.
        TaskListActivity now = Robolectric.buildActivity(TaskListActivity.class, nextStarted(main)).setup().get();
        assertTrue("the play list never showed the weekly text playing: " + speaker.queue(), waitFor(() -> listed(now, "被中断")
                && listed(now, "正在播放") && !listed(now, "重复播放")));
        // The click goes to frame_title_bar_right, the frame around the 清空任务 text; its confirm
        // dialog is a support AlertDialog, unlike the delete dialog above.
        click(now.findViewById(R.id.frame_title_bar_right));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Clearing must leave no task on the speaker.
        assertTrue(speaker.queue().toString(), waitFor(() -> speaker.queue().isEmpty()));
    }

    /** Lays out 播放列表's rows and tells whether one shows this text. */
    private static boolean listed(TaskListActivity tasks, String text) {
        RecyclerView rows = tasks.findViewById(R.id.rc_device_list);
        // Before the list is inflated there is no RecyclerView; returning false lets waitFor keep
        // polling.
        if (rows == null) return false;
        // Laid out by hand so the RecyclerView binds its rows before their text is searched.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return SpeakerSteps.withText(tasks, text) != null;
    }
}
