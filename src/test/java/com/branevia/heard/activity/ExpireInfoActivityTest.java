package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.SchoolSteps.shows;
import static com.branevia.heard.activity.SchoolSteps.tapText;
import static com.branevia.heard.activity.SchoolSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import stubs.server.StandIns;

/** The organisation's expired authorisation, the resource permission's VIP, and the template switch. */
@RunWith(RobolectricTestRunner.class)
public class ExpireInfoActivityTest {
    private static final String PHONE = "13800000032";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    /** The next screen of this class the activity opened (skipping others, such as permission requests), or null. */
    private static Intent opened(Activity a, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda given to waitFor hand back the intent it found.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every started intent queued so far; those of other classes are
            // dropped and cannot be seen by a later call.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Stays null if waitFor gave up without a match; callers assert it is non-null.
        return found[0];
    }

    @Test
    public void expiredBannerDatePermissionAndTemplate() throws Exception {
        // The organisation is created for this phone before login, so the user arrives as its
        // member; the type string is passed as it stands.
        s.backend.addOrg(PHONE, "小明爸", "小明家", "famliy");
        Intent mainIntent = AccountSteps.login(s, PHONE, "小明爸");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        android.view.ViewGroup tabs = main.findViewById(R.id.menu_bottom);
        // Child 4 of the bottom menu opens the settings page that carries the expiry banner.
        click(tabs.getChildAt(4));
        View banner = main.findViewById(R.id.ll_school_expired);
        assertTrue("the settings page shows no expiry banner", waitFor(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("您所在的【小明家】授权时间已经到期，部分功能与资源将无法使用，请及时续费！",
                text(main, R.id.tv_school_expire_info));
        click(main.findViewById(R.id.tv_school_expire_detail));
        Intent expire = opened(main, ExpireInfoActivity.class);
        assertNotNull(expire);
        ExpireInfoActivity info = Robolectric.buildActivity(ExpireInfoActivity.class, expire).setup().get();
        // The expected expiry date is today's date in UTC, in the pattern the screen prints.
        String day = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy年MM月dd号"));
        assertEquals("您所在的【小明家】授权时间已经到期，部分功能与资源将无法使用，请及时续费,授权到期时间为" + day + "!",
                text(info, R.id.tv_expire_info));

        // Child 1 opens the page with the organisation resource entry, which sends an admin
        // without VIP to the permission page.
        click(tabs.getChildAt(1));
        click(main.findViewById(R.id.si_org_resource));
        Intent permission = opened(main, OpenResPermissionActivity.class);
        assertNotNull("a family admin without VIP was not sent to the permission page", permission);
        OpenResPermissionActivity open = Robolectric.buildActivity(OpenResPermissionActivity.class, permission).setup().get();
        assertEquals("开通VIP", text(open, R.id.bt_open));
        click(open.findViewById(R.id.bt_open));
        assertNotNull(opened(open, VipActivity.class));

        TemplateSwitchActivity templates = Robolectric.buildActivity(TemplateSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateSwitchActivity.class)).setup().get();
        assertTrue(shows(templates, "校园"));
        tapText(templates, "校园");
        // Tapping the campus template stores "2" in User.template() and finishes the switcher.
        assertEquals("2", User.template());
        assertTrue(templates.isFinishing());
    }

    /** A teacher grants her student group a folder on ResAuthActivity (the group's 授权); its student then sees it. */
    @Test
    public void teacherGrantsAFolderToAStudentGroup() throws Exception {
        long school = s.backend.addOrg("13800000132", "王老师", "实验小学", "school");
        AccountSteps.login(s, "13800000132", "王老师");
        String teacher = TokenShared.getAccessToken();
        OrgSteps.post(s, teacher, "user/org/v1/save_classify", "org_id_pub", school, "classify_name", "一年级语文");
        OrgSteps.post(s, teacher, "user/teacher/v1/save_group", "org_id_pub", school, "group_name", "一班");
        // The group id is read from the first entry of query_group, the only group saved above.
        String group = OrgSteps.post(s, teacher, "user/teacher/v1/query_group", "org_id_pub", school)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String student = OrgSteps.otherUser(s, "13800000232", "王家长");
        OrgSteps.post(s, student, "user/v1/apply_school_res", "teacher_id", User.uid(), "org_id", school,
                "stu_name", "王小明", "stu_sex", "男", "stu_birthday", "2016-05-01");
        // The student's application is the first teacher message; its stu_apply_id is what
        // audit_stu acts on, placing her in the group saved above.
        String apply = OrgSteps.post(s, teacher, "user/teacher/v1/query_message").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("stu_apply_id").getAsString();
        OrgSteps.post(s, teacher, "user/teacher/v1/audit_stu", "stu_apply_id", apply, "status", 2, "group_id", group);

        MyStudentGroupListActivity groups = Robolectric.buildActivity(MyStudentGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStudentGroupListActivity.class)
                        .putExtra("org_id_pub", String.valueOf(school))).setup().get();
        assertTrue(shows(groups, "一班"));
        click(OrgSteps.inRow(groups.findViewById(R.id.recyclerView), "一班", R.id.iv_more));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.si_allow_student));
        ResAuthActivity auth = Robolectric.buildActivity(ResAuthActivity.class, nextStarted(groups)).setup().get();
        // The grant tree is opened level by level: school, then teacher, then the folder to grant.
        tapText(auth, "实验小学");
        tapText(auth, "王老师");
        tapText(auth, "一年级语文");
        click(auth.findViewById(R.id.bt_over));
        assertTrue(waitFor(auth::isFinishing));
        assertEquals("授权成功", lastToast());
        // The grant is verified from the student's side by querying the backend with her token.
        JsonObject seen = OrgSteps.post(s, student, "res/v2/org_group_query", "org_id", school);
        assertEquals("一年级语文", seen.getAsJsonObject("data").getAsJsonArray("classify_list").get(0)
                .getAsJsonObject().get("classify_name").getAsString());
    }
}
