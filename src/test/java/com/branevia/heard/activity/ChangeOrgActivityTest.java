/*
 * Robolectric tests that switch the logged-in member between organisations against the StandIns
 * backend, which start() creates before each test and stop() shuts down after it. The first test
 * has a second user create two schools and join PHONE to both through backend posts. It then opens
 * ChangeOrgActivity, taps the second school, and checks that the screen closes and both the local
 * User.orgId() and the backend's current organisation follow. The second test creates both
 * organisations inside the main-screen setup callback, reads the speaker count on tab 2, and
 * switches through the dialog that opens from tv_switch_org until the count reads zero.
 */
package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** A member of two organisations switches to the other one, also from the listening page. */
@RunWith(RobolectricTestRunner.class)
public class ChangeOrgActivityTest {
    /**
     * The member whose organisation is switched; OWNER must differ from it so that the joins below
     * add a second person.
     */
    private static final String PHONE = "13800000011";
    private static final String OWNER = "13900000011";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        DeviceSteps.leave();
        AccountSteps.stop(s);
    }

    @Test
    public void switchesToTheOtherOrganisation() throws Exception {
        AccountSteps.login(s, PHONE, "小明");
        // The returned value is passed to OrgSteps.post as the acting user.
        String owner = OrgSteps.otherUser(s, OWNER, "老王");
        for (String school : new String[]{"第一中学", "第二中学"}) {
            long id = OrgSteps.post(s, owner, "user/v1/org/create", "org_name", school, "industry", "school")
                    .getAsJsonObject("data").get("id").getAsLong();
            OrgSteps.post(s, owner, "user/v1/org/join", "org_id", id, "phone", PHONE, "apply_type", "phone");
        }
        // The id is read from PHONE's own listing, so it is the id the app will store after the
        // switch.
        long second = OrgSteps.org(s, PHONE, "第二中学").get("orgId").getAsLong();

        // the settings page's 切换组织 row, shown to a member of more than one organisation
        ChangeOrgActivity change = Robolectric.buildActivity(ChangeOrgActivity.class,
                ChangeOrgActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        View list = change.findViewById(R.id.rc_org_list);
        assertTrue(waitFor(() -> withText(list, "第二中学") != null));
        // Without this guard, the check at 64 could pass when the second school was already
        // selected.
        assertTrue(User.orgId() != second);
        // The click goes to the ll_content view inside the row that holds the text, not to the
        // text view itself.
        click(((View) withText(list, "第二中学").getParent()).findViewById(R.id.ll_content));
        assertTrue("the screen stayed after the switch", waitFor(change::isFinishing));
        assertEquals(second, (long) User.orgId());
        // This is polled because the backend's record can change after the screen has already
        // closed.
        assertTrue(waitFor(() -> "第二中学".equals(s.backend.currentOrg(PHONE))));
    }

    /** 切换组织 on the listening page, from an organisation with two speakers to one with none: the count follows. */
    @Test
    public void listeningPageCountsTheSpeakersOfTheNewOrganisation() throws Exception {
        s.backend.registerDevice("A1B2C3D4E5F7", StandIns.SPEAKER_MODEL, "音箱E5F7");
        MainActivity main = DeviceSteps.mainScreen(s, PHONE, () -> {
            // Two speakers, this one and the one registered at 71, give the "共2台" count; the
            // second school gets none.
            s.backend.createOrg(PHONE, "第一中学", "school", SpeakerSteps.MAC, "A1B2C3D4E5F7");
            s.backend.createOrg(PHONE, "第二中学", "school");
        });
        SpeakerSteps.tab(main, 2);
        TextView count = main.findViewById(R.id.tv_device_count);
        assertTrue(waitFor(() -> "我的听学机 共2台 | 1台离线".equals(count.getText().toString())));

        click(main.findViewById(R.id.tv_switch_org));
        // Here the list lives in the latest dialog under rv_org_list, not in ChangeOrgActivity's
        // rc_org_list.
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_org_list);
        assertTrue(waitFor(() -> withText(list, "第二中学") != null));
        click(((View) withText(list, "第二中学").getParent()).findViewById(R.id.ll_content));
        // trim() allows trailing whitespace once the offline part is gone; the current text serves
        // as the failure message.
        assertTrue(count.getText().toString(), waitFor(() -> "我的听学机 共0台".equals(count.getText().toString().trim())));
    }
}
