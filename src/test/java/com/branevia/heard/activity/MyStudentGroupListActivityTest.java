/*
 * Runs one Robolectric scenario for a teacher account. The teacher creates two student groups
 * through the add dialog, accepts a student's application into the first with a direct backend
 * post, and moves the student to the second from the student list. The teacher then creates a
 * playlist group on the collection screen and renames it on its edit screen. Each UI step is
 * checked on screen with waitFor and on the backend through group, groupId and studentApply, which
 * all post with the teacher's token.
 */
package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** A teacher makes two student groups, sees an accepted student in one and moves them to the other; then makes and edits a playlist group. */
@RunWith(RobolectricTestRunner.class)
public class MyStudentGroupListActivityTest {
    /**
     * PHONE is the teacher logged in on the device. STUDENT only applies, through direct backend
     * posts.
     */
    private static final String PHONE = "13800000013";
    private static final String STUDENT = "13900000013";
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
    public void groupsAndMovingAStudent() throws Exception {
        long school = s.backend.addOrg(PHONE, "李老师", "实验小学", "school");
        AccountSteps.login(s, PHONE, "李老师");
        String teacher = TokenShared.getAccessToken();
        assertEquals(school, (long) User.orgId());
        String student = OrgSteps.otherUser(s, STUDENT, "王家长");
        // User.uid() is read after the teacher's login, which addresses the application to this
        // teacher.
        OrgSteps.post(s, student, "user/v1/apply_school_res", "teacher_id", User.uid(), "org_id", school,
                "stu_name", "王小明", "stu_sex", "男", "stu_birthday", "2016-05-01");

        // OwnerFragment's 我的学生 entry builds this intent (school users' 我的 entries are hidden)
        MyStudentGroupListActivity groups = Robolectric.buildActivity(MyStudentGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStudentGroupListActivity.class)
                        .putExtra("org_id_pub", String.valueOf(school))).setup().get();
        View list = groups.findViewById(R.id.recyclerView);
        // Each name is typed into the latest dialog and submitted with its tv_delete button. The
        // loop waits for the name to be listed before opening the next dialog, so getLatestDialog
        // returns the new dialog.
        for (String name : new String[]{"一班", "二班"}) {
            click(groups.findViewById(R.id.iv_add));
            Dialog create = ShadowDialog.getLatestDialog();
            ((EditText) create.findViewById(R.id.et_input_content)).setText(name);
            click(create.findViewById(R.id.tv_delete));
            assertTrue(waitFor(() -> withText(list, name) != null));
        }
        // the teacher accepts the application into 一班 (AuthMsgActivity's request)
        OrgSteps.post(s, teacher, "user/teacher/v1/audit_stu", "stu_apply_id", studentApply(teacher),
                "status", 2, "group_id", groupId(teacher, "一班"));

        // Tapping the group row starts the student list for that group.
        click(OrgSteps.inRow(list, "一班", R.id.fl_item));
        StudentListActivity students = Robolectric.buildActivity(StudentListActivity.class, nextStarted(groups)).setup().get();
        View rows = students.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> withText(rows, "王小明") != null));
        click(OrgSteps.inRow(rows, "王小明", R.id.iv_more));
        // The more dialog's move item is clicked directly, without AccountSteps.click. It starts
        // the group picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.si_move_to_group).performClick();
        MoveToGroupActivity move = Robolectric.buildActivity(MoveToGroupActivity.class, nextStarted(students)).setup().get();
        View targets = move.findViewById(R.id.recyclerView);
        // The target group's row shows its count, 0 before the move.
        assertTrue(waitFor(() -> withText(targets, "二班 ( 0 )") != null));
        click(OrgSteps.inRow(targets, "二班 ( 0 )", R.id.iv_choose));
        // Picking a target moves the student at once. The picker finishing and its toast confirm
        // it.
        assertTrue(waitFor(move::isFinishing));
        assertEquals("移动成功", lastToast());
        // The backend counts must show the student left the first group and joined the second.
        assertEquals("1", group(teacher, "二班").get("count").getAsString());
        assertEquals("0", group(teacher, "一班").get("count").getAsString());

        // 我的 -> 收藏 (OwnerFragment's intent): a playlist group is made and edited
        MyGroupListActivity collected = Robolectric.buildActivity(MyGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGroupListActivity.class)).setup().get();
        // The playlist group is created through the same kind of add dialog as the student groups.
        click(collected.findViewById(R.id.iv_add));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_input_content)).setText("早读");
        click(create.findViewById(R.id.tv_delete));
        View playlists = collected.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> withText(playlists, "早读") != null));
        click(OrgSteps.inRow(playlists, "早读", R.id.ll_more));
        // The row's more button shows a popup window, which is taken from the application's
        // shadow. Its edit item opens the edit screen.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_edit_playlist));
        EditPlayInfoActivity edit = Robolectric.buildActivity(EditPlayInfoActivity.class, nextStarted(collected)).setup().get();
        // The edit screen starts out filled with the current name.
        assertEquals("早读", ((EditText) edit.findViewById(R.id.et_group_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("晨读");
        ((EditText) edit.findViewById(R.id.et_group_info)).setText("每天七点");
        click(edit.findViewById(R.id.tv_ensure));
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", lastToast());
        // The list screen shows the new name after the edit screen closes.
        assertTrue(waitFor(() -> withText(playlists, "晨读") != null));
        // The backend's first playlist group must carry both the new name and the description.
        com.google.gson.JsonObject saved = OrgSteps.post(s, teacher, "res/v4/collect/group_list").getAsJsonObject("data")
                .getAsJsonArray("groupList").get(0).getAsJsonObject();
        assertEquals("晨读", saved.get("group_name").getAsString());
        assertEquals("每天七点", saved.get("group_descr").getAsString());
    }

    /**
     * Scans query_group for the organisation User.orgId reports and returns the first group whose
     * name matches. With no match, it fails with an AssertionError naming the group.
     */
    private com.google.gson.JsonObject group(String token, String name) throws Exception {
        for (JsonElement e : OrgSteps.post(s, token, "user/teacher/v1/query_group", "org_id_pub", User.orgId())
                .getAsJsonArray("data")) {
            if (name.equals(e.getAsJsonObject().get("group_name").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no group " + name);
    }

    /**
     * Returns the matching group's id as a string, which is the form the audit post sends.
     */
    private String groupId(String token, String name) throws Exception {
        return group(token, name).get("id").getAsString();
    }

    /**
     * Takes the stu_apply_id of the first teacher message. The test makes only one application, so
     * that message is its one. An empty list makes get(0) throw.
     */
    private String studentApply(String token) throws Exception {
        return OrgSteps.post(s, token, "user/teacher/v1/query_message").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("stu_apply_id").getAsString();
    }
}
