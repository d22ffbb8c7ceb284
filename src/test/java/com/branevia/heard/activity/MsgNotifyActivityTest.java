package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandIns;

/** A school's admin reads the notice of a join request, marks it read and lets the applicant in. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner.class)
public class MsgNotifyActivityTest {
    /**
     * PHONE is the account logged in on the device, as admin or teacher. APPLICANT is the second
     * user, who applies and, in the second test, later logs in on the same device.
     */
    private static final String PHONE = "13800000014";
    private static final String APPLICANT = "13900000014";
    /**
     * Created fresh in start and released in stop. Every backend call and every OrgSteps helper is
     * given it.
     */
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
    public void noticeAndJoinRequest() throws Exception {
        // addOrg returns the new organisation's id, which the login must then report through
        // User.orgId. With the "school" type, the account is expected to be the organisation's
        // admin.
        long school = s.backend.addOrg(PHONE, "张校长", "实验小学", "school");
        AccountSteps.login(s, PHONE, "张校长");
        // The admin's token is kept right after login so that firstNotice can query the backend as
        // the admin later on.
        String admin = TokenShared.getAccessToken();
        assertEquals(school, (long) User.orgId());
        assertTrue(User.isAdmin());
        // The applicant's token is used only for direct backend posts. The device stays logged in
        // as the admin.
        String applicant = OrgSteps.otherUser(s, APPLICANT, "王同学");
        // The join request is posted straight to the backend, which gives the admin's notice list
        // one unread notice to show.
        OrgSteps.post(s, applicant, "user/v1/org/join", "org_id", school, "apply_type", "search", "apply_note", "我是王同学");

        // the settings page's 消息通知 row builds this intent; SettingFragment.showOrg always hides that row
        MsgNotifyActivity notify = Robolectric.buildActivity(MsgNotifyActivity.class,
                MsgNotifyActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        View notices = notify.findViewById(R.id.rc_notify_list);
        // an unread notice's title carries the new-mark image over the placeholder "icon"
        assertTrue(waitFor(() -> withText(notices, "新的加入申请: 实验小学icon") != null));
        // Marking the notices read should make the list redraw the title without its trailing
        // "icon" marker.
        click(notify.findViewById(R.id.frame_title_bar_right));
        assertTrue("the notice stayed unread", waitFor(() -> withText(notices, "新的加入申请: 实验小学") != null));
        // The backend's copy is checked as well: if_read must be 1 there, so the read mark was
        // actually sent and not only drawn.
        assertEquals(1, firstNotice(admin).get("if_read").getAsInt());

        // The organisation management screen's audit row starts the join-request list. That list
        // is built from the intent manage started.
        OrgManageActivity manage = Robolectric.buildActivity(OrgManageActivity.class,
                OrgManageActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        click(manage.findViewById(R.id.si_audit_msg));
        MsgListActivity requests = Robolectric.buildActivity(MsgListActivity.class, nextStarted(manage)).setup().get();
        View list = requests.findViewById(R.id.rc_msg_list);
        assertTrue(waitFor(() -> withText(list, "我是王同学") != null));
        // inRow finds the pass button inside the row that shows the applicant's note, so the
        // approval goes to that request.
        click(OrgSteps.inRow(list, "我是王同学", R.id.tv_pass));
        // The approval is checked from the applicant's side, by polling until OrgSteps.org returns
        // a value for the applicant's phone and the school's name.
        assertTrue("the applicant never got in", waitFor(() -> OrgSteps.org(s, APPLICANT, "实验小学") != null));
    }

    /** A teacher approves a student's application into a group; the student reads it among their teachers' messages. */
    @Test
    public void teacherApprovesAStudent() throws Exception {
        long school = s.backend.addOrg(PHONE, "李老师", "实验小学", "school");
        AccountSteps.login(s, PHONE, "李老师");
        String teacher = TokenShared.getAccessToken();
        // The teacher's uid is sent as a string in the application so that the application is
        // addressed to this teacher.
        String teacherId = String.valueOf(User.uid());
        // The group is created on the backend so the approval screen has a target. No student is
        // in it yet, so its row reads with a count of 0.
        OrgSteps.post(s, teacher, "user/teacher/v1/save_group", "org_id_pub", school, "group_name", "一班");
        String student = OrgSteps.otherUser(s, APPLICANT, "王家长");
        // The student's name given here is the text later used to find the application's row and
        // the teacher's reply.
        OrgSteps.post(s, student, "user/v1/apply_school_res", "teacher_id", teacherId, "org_id", school,
                "stu_name", "王小明", "stu_sex", "男", "stu_birthday", "2016-05-01");

        // OwnerFragment's 我的学生 entry builds this intent (school users' 我的 entries are hidden)
        MyStudentGroupListActivity groups = Robolectric.buildActivity(MyStudentGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStudentGroupListActivity.class)
                        .putExtra("org_id_pub", String.valueOf(school))).setup().get();
        // the title's notice icon is given its tap once the teacher's messages were counted
        View notice = groups.findViewById(R.id.frame_title_bar_right);
        // performClick returns true only when a click listener ran. The poll therefore keeps
        // tapping until the icon has a listener and an activity has been started.
        assertTrue(waitFor(() -> notice.performClick() && shadowOf(groups).peekNextStartedActivity() != null));
        AuthMsgActivity auth = Robolectric.buildActivity(AuthMsgActivity.class, nextStarted(groups)).setup().get();
        View applies = auth.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> withText(applies, "王小明") != null));
        // The row's date must be four digits of year, then two digits each for month, day, hour,
        // minute and second. The text itself is the failure message.
        String applied = ((TextView) OrgSteps.inRow(applies, "王小明", R.id.tv_date)).getText().toString();
        assertTrue(applied, applied.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Agreeing opens the screen that picks the group the student joins.
        click(OrgSteps.inRow(applies, "王小明", R.id.tv_agree));
        AddSettingActivity setting = Robolectric.buildActivity(AddSettingActivity.class, nextStarted(auth)).setup().get();
        View targets = setting.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> withText(targets, "一班 ( 0 )") != null));
        click(OrgSteps.inRow(targets, "一班 ( 0 )", R.id.iv_choose));
        // The over button submits the chosen group, and the screen finishing is taken as success.
        click(setting.findViewById(R.id.bt_over));
        assertTrue(waitFor(setting::isFinishing));
        // The group's count, read from the backend, must have gone from 0 to 1.
        assertEquals("1", OrgSteps.post(s, teacher, "user/teacher/v1/query_group", "org_id_pub", school)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("count").getAsString());

        // the student logs in on this phone; OwnerFragment's 我的老师 entry opens their teachers
        assertEquals(MainActivity.class.getName(), name(AccountSteps.codeLogin(s, APPLICANT)));
        MyTeachersActivity teachers = Robolectric.buildActivity(MyTeachersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeachersActivity.class)).setup().get();
        // The unread row is tapped only after it is shown. The poll waits for both it and the
        // teacher's row.
        View unread = teachers.findViewById(R.id.si_no_read);
        assertTrue(waitFor(() -> withText(teachers.findViewById(R.id.recyclerView), "李老师") != null && unread.isShown()));
        click(unread);
        JiaoBenMsgListActivity msgs = Robolectric.buildActivity(JiaoBenMsgListActivity.class, nextStarted(teachers)).setup().get();
        assertTrue(waitFor(() -> withText(msgs.findViewById(R.id.recyclerView), "老师已同意你的申请") != null));
        // The already-read button is confirmed on the backend: unread_count for the student's
        // token must drop to 0.
        click(msgs.findViewById(R.id.bt_already_read));
        assertTrue("the messages stayed unread", waitFor(() -> myTeachers(student).get("unread_count").getAsInt() == 0));
        // 申请 opens the script-folder application; its button does nothing in the first commit
        click(teachers.findViewById(R.id.frame_title_bar_right));
        assertEquals(JiaoBenApplyActivity.class.getName(), name(nextStarted(teachers)));
    }

    /**
     * Posts query_my_teacher with the given token and returns its data object. Any exception is
     * rethrown as AssertionError, so the method can be called inside the lambda passed to waitFor.
     */
    private JsonObject myTeachers(String token) {
        try {
            return OrgSteps.post(s, token, "user/v1/query_my_teacher").getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first item of the sys_message list for the token, which is expected to be the
     * join-request notice. An empty list makes get(0) throw, and that is rethrown as
     * AssertionError.
     */
    private JsonObject firstNotice(String token) {
        try {
            return OrgSteps.post(s, token, "user/v1/sys_message").getAsJsonObject("data")
                    .getAsJsonArray("items").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
