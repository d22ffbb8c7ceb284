/*
 * Walks a school admin through department and member management. The school is created at the
 * backend with the app's token, and after logging in again the app must be in it as admin. A
 * second user then joins by QR request, and the manage screen counts both people. The admin adds a
 * department and moves the member into it, handing the group picker's result back to the member
 * screen by hand. The test then reads the member's department from the backend. Finally the school
 * is renamed through the info screens, and the backend must hold the new name.
 */
package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** A school's admin adds a department, moves a member into it and renames the school. */
// the screen's rows leave its department list room on a phone taller than Robolectric's default 470dp
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner.class)
public class OrgManageActivityTest {
    /**
     * The admin's phone, which runs the app.
     */
    private static final String PHONE = "13800000012";
    /**
     * The member's phone, set up straight through the backend.
     */
    private static final String MEMBER = "13900000012";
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
    public void departmentsMembersAndInfo() throws Exception {
        AccountSteps.login(s, PHONE, "张校长");
        // the school is registered at the backend for this user (the app creates family organisations only)
        long school = OrgSteps.post(s, TokenShared.getAccessToken(), "user/v1/org/create", "org_name", "实验小学",
                "industry", "school").getAsJsonObject("data").get("id").getAsLong();
        // the user logs in again and comes back in the school
        assertEquals(MainActivity.class.getName(), name(AccountSteps.codeLogin(s, PHONE)));
        // After logging in again, the app's current organisation must be the school that was just
        // created, not an earlier one.
        assertEquals(school, (long) User.orgId());
        assertTrue(User.isAdmin());
        String member = OrgSteps.otherUser(s, MEMBER, "李老师");
        // This joins the member with apply_type qrcode, and the count of two below relies on it
        // taking effect.
        OrgSteps.post(s, member, "user/v1/org/join", "org_id", school, "apply_type", "qrcode");

        // the settings page's 学校管理 row
        OrgManageActivity manage = Robolectric.buildActivity(OrgManageActivity.class,
                OrgManageActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView total = manage.findViewById(R.id.tv_total_member);
        // The two people counted are the admin and the member who joined by QR.
        assertTrue(waitFor(() -> "共2人".equals(total.getText().toString())));
        click(manage.findViewById(R.id.tv_add_org));
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_apply_msg)).setText("一年级");
        // The negative button confirms the new department's name.
        name.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        View depts = manage.findViewById(R.id.rc_org_list);
        assertTrue(waitFor(() -> withText(depts, "一年级") != null));

        // The 未分组人员 row opens the members who are in no department, which at this point includes
        // the new member.
        click(OrgSteps.inRow(depts, "未分组人员", R.id.ll_content));
        MoveMemberActivity move = Robolectric.buildActivity(MoveMemberActivity.class, nextStarted(manage)).setup().get();
        View members = move.findViewById(R.id.rc_member_list);
        assertTrue(waitFor(() -> withText(members, "李老师") != null));
        click(OrgSteps.inRow(members, "李老师", R.id.iv_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu1).performClick();
        // Robolectric does not launch the next activity itself, so the group picker is built from
        // the intent that was requested for a result.
        ShadowActivity.IntentForResult pick = shadowOf(move).getNextStartedActivityForResult();
        SetGroupActivity group = Robolectric.buildActivity(SetGroupActivity.class, pick.intent).setup().get();
        View groups = group.findViewById(R.id.rc_set_group);
        assertTrue(waitFor(() -> withText(groups, "一年级") != null));
        click(OrgSteps.inRow(groups, "一年级", R.id.ll_content));
        click(group.findViewById(R.id.frame_title_bar_right));
        // Confirming the choice must finish the picker; only then is its result intent complete.
        assertTrue(group.isFinishing());
        // The picker's result is handed back to the member screen by hand with RESULT_OK, because
        // Robolectric does not pass it on. That is the step that makes the member screen send the
        // move.
        shadowOf(move).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        // The backend is polled until it places the member in the department; null, meaning not
        // listed yet, keeps the wait going.
        assertTrue("the member never reached the department", waitFor(() -> "一年级".equals(memberDept())));
        // 未分组人员 again lists the one member in no department
        click(OrgSteps.inRow(depts, "未分组人员", R.id.ll_content));
        View loose = Robolectric.buildActivity(MoveMemberActivity.class, nextStarted(manage)).setup().get().findViewById(R.id.rc_member_list);
        // The admin is still in no department, so the list is shown, while the moved member must
        // be gone from it.
        assertTrue(waitFor(() -> withText(loose, "张校长") != null));
        assertNull(withText(loose, "李老师"));

        click(manage.findViewById(R.id.img_school));
        OrgInfoActivity info = Robolectric.buildActivity(OrgInfoActivity.class, nextStarted(manage)).setup().get();
        assertTrue(waitFor(() -> withText(info.getWindow().getDecorView(), "实验小学") != null));
        click(info.findViewById(R.id.si_org_name));
        // The edit screen is also started for a result, but the test checks the backend and not
        // the returned intent.
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        OrgInfoSettingActivity setting = Robolectric.buildActivity(OrgInfoSettingActivity.class, edit.intent).setup().get();
        ((EditText) setting.findViewById(R.id.et_org_setting)).setText("实验第一小学");
        click(setting.findViewById(R.id.frame_title_bar_right));
        assertTrue(waitFor(setting::isFinishing));
        // The rename is confirmed against the backend's portrait of the admin, not against the
        // screen.
        assertNotNull("the backend kept the old name", OrgSteps.org(s, PHONE, "实验第一小学"));
    }

    /** The department the backend holds the member in. */
    private String memberDept() {
        try {
            // This asks the backend for the current organisation's users with the app's own token,
            // as the app would.
            JsonObject list = OrgSteps.post(s, TokenShared.getAccessToken(), "user/v1/user_list", "org_id", User.orgId());
            for (com.google.gson.JsonElement e : list.getAsJsonObject("data").getAsJsonArray("items")) {
                // Rows are matched by username; the first row with this name gives the department.
                if ("李老师".equals(e.getAsJsonObject().get("username").getAsString())) {
                    return e.getAsJsonObject().get("dept_name").getAsString();
                }
            }
            // Null means the member is not listed at all.
            return null;
        } catch (Exception e) {
            // Request and parse failures become an AssertionError that fails the test. A refused
            // answer from OrgSteps.post is already an AssertionError and is not caught here.
            throw new AssertionError(e);
        }
    }
}
