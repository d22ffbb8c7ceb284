package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.SchoolSteps.shows;
import static com.branevia.heard.activity.SchoolSteps.tapText;
import static com.branevia.heard.activity.SchoolSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.viewmodel.RecordViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** The culture pages a home module opens, recording topics and their text, and the scores page. */
@RunWith(RobolectricTestRunner.class)
public class CultureActivityTest {
    private static final String PHONE = "13800000031";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    @Test
    public void culturePagesTopicsTextAndScores() throws Exception {
        AccountSteps.login(s, PHONE, "小文");
        // as HomeNewAdapter opens a channel_classify_list and a channel_classify_list_type1 module
        CultureActivity culture = Robolectric.buildActivity(CultureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CultureActivity.class).putExtra("id", "1")
                        .putExtra("title", "校园文化")).setup().get();
        // The "id" of "1" and the title match what the home module passes; the screen lists that
        // classify's series from the backend.
        assertTrue("the classify's series are not listed", shows(culture, "晨读"));
        assertTrue(shows(culture, "校园广播"));
        CultureNewActivity cultureNew = Robolectric.buildActivity(CultureNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CultureNewActivity.class).putExtra("id", "1")).setup().get();
        assertTrue(shows(cultureNew, "晨读"));

        RecordTopicListActivity topics = Robolectric.buildActivity(RecordTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordTopicListActivity.class)).setup().get();
        click(topics.findViewById(R.id.frame_title_bar_right));
        Intent create = nextStarted(topics);
        assertEquals(RecordTopicInfoActivity.class.getName(), name(create));
        RecordTopicInfoActivity info = Robolectric.buildActivity(RecordTopicInfoActivity.class, create).setup().get();
        type(info, R.id.et_topic_name, "古诗朗读");
        type(info, R.id.et_topic_desc, "每天一首");
        click(info.findViewById(R.id.bt_topic_save));
        assertTrue(waitFor(info::isFinishing));
        assertEquals("保存成功", lastToast());
        // A new topic list is built instead of reusing the first one, so the list loads again and
        // must now include the topic just saved.
        RecordTopicListActivity again = Robolectric.buildActivity(RecordTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordTopicListActivity.class)).setup().get();
        assertTrue("the new topic is not listed", shows(again, "古诗朗读"));

        // as MyRecordActivity opens the text to read while recording
        RecordTextEditorActivity editor = Robolectric.buildActivity(RecordTextEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordTextEditorActivity.class)).setup().get();
        type(editor, R.id.et_record_text, "床前明月光");
        click(editor.findViewById(R.id.bt_record_text_done));
        assertTrue(editor.isFinishing());
        // The typed text is read back from the static RecordViewModel companion, where the done
        // button leaves it for the recording screen.
        assertEquals("床前明月光", RecordViewModel.Companion.getRecordText());

        // nothing opens ScoreActivity: started as its own code would be
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)).setup().get();
        // The expected total carries a trailing space; waiting covers the score arriving from the
        // backend after setup.
        assertTrue(waitFor(() -> "0 ".equals(text(score, R.id.tv_total_score))));
    }

    /** A student hands in a work; her teacher files it in her folder (edited from there) and rates it on ResEvaluationActivity. */
    @Test
    public void teacherRatesAStudentsWork() throws Exception {
        // addOrg returns the new school's id, which the later posts pass as org_id or org_id_pub.
        long school = s.backend.addOrg("13800000131", "王老师", "实验小学", "school");
        AccountSteps.login(s, "13800000131", "王老师");
        // The uid is read while the teacher is the logged-in user, before the second account is
        // created.
        long teacher = User.uid();
        // The value returned here is passed where OrgSteps.post takes the caller's token, so later
        // posts made with it act as the student.
        String student = OrgSteps.otherUser(s, "13800000231", "王小明");
        OrgSteps.post(s, student, "user/v1/apply_school_res", "teacher_id", teacher, "org_id", school,
                "stu_name", "王小明", "stu_sex", "女", "stu_birthday", "2016-05-01");
        // The work's id comes from data.id of the save reply and links the works_submit below to
        // this resource.
        String work = OrgSteps.post(s, student, "res/v1/orgfile_save", "res_name", "春晓朗读", "type", "voice")
                .getAsJsonObject("data").get("id").getAsString();
        OrgSteps.post(s, student, "user/v1/works_submit", "org_id", school, "teacher_id", teacher, "res_id", work);
        // The folder the teacher later files the work into, created under her own token.
        OrgSteps.post(s, TokenShared.getAccessToken(), "user/org/v1/save_classify", "org_id_pub", school, "classify_name", "一年级语文");

        // the student messages, as MyStudentGroupListActivity's title bar opens them
        AuthMsgActivity messages = Robolectric.buildActivity(AuthMsgActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), AuthMsgActivity.class).putExtra("org_id_pub", String.valueOf(school))).setup().get();
        android.support.v7.widget.RecyclerView rows = messages.findViewById(R.id.recyclerView);
        // Two rows are expected: the student's application and her submitted work.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        rows.scrollToPosition(1);                  // the application's row comes first and fills the screen
        tapText(messages, "王小明的作品-春晓朗读");
        ResEvaluationActivity rate = Robolectric.buildActivity(ResEvaluationActivity.class, nextStarted(messages)).setup().get();
        // Child 3 of the rating bar is its fourth star, which is why the label reads four stars.
        click(((android.view.ViewGroup) rate.findViewById(R.id.rb_res_rating)).getChildAt(3));
        assertEquals("+4颗星", text(rate, R.id.tv_rating_star_num));
        // She files the work in her folder (更多 -> 添加到校本资源)
        click(rate.findViewById(R.id.ib_res_more));
        Dialog more = ShadowDialog.getLatestDialog();
        click(more.findViewById(R.id.si_menu_school_res_add));
        // Filing opens a second dialog, the folder picker; the wait ends once the latest dialog is
        // no longer the more menu.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != more));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一年级语文");
        assertTrue(waitFor(() -> "添加成功".equals(lastToast())));
        type(rate, R.id.et_res_evaluation, "读得很有感情");
        click(rate.findViewById(R.id.ll_res_evaluation_submit));
        assertTrue(waitFor(rate::isFinishing));
        assertEquals("评价成功", lastToast());
        // In 我的资源 (as SchoolResHomeAdapter builds it) the folder holds the work, and its menu edits it
        MyJiaobenResActivity folders = Robolectric.buildActivity(MyJiaobenResActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MyJiaobenResActivity.class).putExtra("classify_id", "0")
                .putExtra("org_id_pub", String.valueOf(school))).setup().get();
        tapText(folders, "一年级语文");
        ResInJiaobenDirActivity dir = Robolectric.buildActivity(ResInJiaobenDirActivity.class, nextStarted(folders)).setup().get();
        assertTrue(shows(dir, "春晓朗读"));
        click(OrgSteps.inRow(dir.findViewById(R.id.recyclerView), "春晓朗读", R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.si_menu_edit_res));
        SaveJiaobenResActivity edit = Robolectric.buildActivity(SaveJiaobenResActivity.class, nextStarted(dir)).setup().get();
        assertEquals("春晓朗读", ((android.widget.EditText) edit.findViewById(R.id.et_record_title)).getText().toString());
        type(edit, R.id.et_record_title, "春晓范读");
        click(edit.findViewById(R.id.bt_record_save));
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("保存成功", lastToast());
        // The folder screen is rebuilt from the same intent so it loads again and shows the edited
        // title.
        ResInJiaobenDirActivity again = Robolectric.buildActivity(ResInJiaobenDirActivity.class, dir.getIntent()).setup().get();
        assertTrue(shows(again, "春晓范读"));

        // she also rates the student's second work, from her messages
        String second = OrgSteps.post(s, student, "res/v1/orgfile_save", "res_name", "静夜思朗读", "type", "voice")
                .getAsJsonObject("data").get("id").getAsString();
        // works_submit answers with the works id as a plain string in data, which
        // comment_stu_works needs.
        String works = OrgSteps.post(s, student, "user/v1/works_submit", "org_id", school, "teacher_id", teacher, "res_id", second)
                .get("data").getAsString();
        OrgSteps.post(s, TokenShared.getAccessToken(), "user/teacher/v1/comment_stu_works", "works_id", works,
                "comment", "声音洪亮", "grade", 3);

        // the student logs in on this phone; 我的老师's unread row counts both comments and opens her messages, the first comment's row its evaluation
        AccountSteps.codeLogin(s, "13800000231");
        MyTeachersActivity teachers = Robolectric.buildActivity(MyTeachersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeachersActivity.class)).setup().get();
        android.view.View unread = teachers.findViewById(R.id.si_no_read);
        assertTrue(waitFor(unread::isShown));
        // The two unread messages are the rating made on the screen and the comment posted
        // directly above.
        assertEquals("您有2条未读消息", ((com.branevia.heard.widget.menu.SettingItem) unread).getLabel());
        click(unread);
        JiaoBenMsgListActivity messagesOfStudent = Robolectric.buildActivity(JiaoBenMsgListActivity.class,
                nextStarted(teachers)).setup().get();
        tapText(messagesOfStudent, "老师点评了你的作品");
        ResEvaluationStuActivity comment = Robolectric.buildActivity(ResEvaluationStuActivity.class,
                nextStarted(messagesOfStudent)).setup().get();
        // The first comment's row carries the text typed on ResEvaluationActivity and the four
        // stars chosen there.
        assertEquals("读得很有感情", text(comment, R.id.tv_teacher_message));
        assertEquals("恭喜恭喜，你的作品获得4颗星~", text(comment, R.id.tv_res_rating_desc));
    }
}
