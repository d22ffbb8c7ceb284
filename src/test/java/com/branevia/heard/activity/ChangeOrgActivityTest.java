package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** J11: a member of two organisations switches to the other one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeOrgActivityTest {
    private static final String PHONE = "13800000011";
    private static final String OWNER = "13900000011";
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
    public void switchesToTheOtherOrganisation() throws Exception {
        AccountSteps.login(s, PHONE, "小明");
        String owner = OrgSteps.otherUser(s, OWNER, "老王");
        for (String school : new String[]{"第一中学", "第二中学"}) {
            long id = OrgSteps.post(s, owner, "user/v1/org/create", "org_name", school, "industry", "school")
                    .getAsJsonObject("data").get("id").getAsLong();
            OrgSteps.post(s, owner, "user/v1/org/join", "org_id", id, "phone", PHONE, "apply_type", "phone");
        }
        long second = OrgSteps.org(s, PHONE, "第二中学").get("orgId").getAsLong();

        // the settings page's 切换组织 row, shown to a member of more than one organisation
        ChangeOrgActivity change = Robolectric.buildActivity(ChangeOrgActivity.class,
                ChangeOrgActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        View list = change.findViewById(R.id.rc_org_list);
        assertTrue(waitFor(() -> withText(list, "第二中学") != null));
        assertTrue(User.orgId() != second);
        click(((View) withText(list, "第二中学").getParent()).findViewById(R.id.ll_content));
        assertTrue("the screen stayed after the switch", waitFor(change::isFinishing));
        assertEquals(second, (long) User.orgId());
        assertTrue(waitFor(() -> "第二中学".equals(s.backend.currentOrg(PHONE))));
    }
}
