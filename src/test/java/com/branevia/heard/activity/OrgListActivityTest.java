/*
 * Covers joining and adding members. In the first test, a second user is set up straight through
 * the backend and creates a family organisation. The app's user then finds it by a partial name,
 * applies, and lands on the organisation-switch screen as a plain member. In the second test, the
 * app's user creates a school at the backend, logs in again and, as its admin, opens the QR screen
 * and adds the already registered second phone. In both tests, the backend's own record of the
 * user's organisations is what confirms membership.
 */
package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.TokenShared;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** A user finds another user's organisation by name and applies to join it; an admin shows the QR and adds a member by phone. */
@RunWith(RobolectricTestRunner.class)
public class OrgListActivityTest {
    /**
     * Two phones are needed: one for the user driving the app and one for the second user set up
     * straight through the backend.
     */
    private static final String PHONE = "13800000010";
    private static final String OWNER = "13900000010";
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
    public void searchesAppliesAndJoins() throws Exception {
        // The owner's access token is kept so the organisation is created as that user rather than
        // as the app's user.
        String owner = OrgSteps.otherUser(s, OWNER, "老王");
        // The area fields are what the search result row shows next to the name.
        OrgSteps.post(s, owner, "user/v1/org/create", "org_name", "阳光家园", "industry", "famliy",
                "area_id", "110101", "area_name", "东城区");
        AccountSteps.login(s, PHONE, "小明");

        CreateOrJoinActivity choose = Robolectric.buildActivity(CreateOrJoinActivity.class,
                CreateOrJoinActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        click(choose.findViewById(R.id.ll_join_org));
        OrgListActivity list = Robolectric.buildActivity(OrgListActivity.class, nextStarted(choose)).setup().get();
        // Only part of the name is typed; the search must still find the organisation.
        type(list, R.id.et_serach, "阳光");
        click(list.findViewById(R.id.iv_search_org));
        View root = list.findViewById(R.id.rc_join_org);
        assertTrue("no organisation found", waitFor(() -> withText(root, "阳光家园") != null));
        assertNotNull(withText(root, "东城区"));
        // This taps the apply button inside the same row that shows the organisation's name, not
        // the first apply button in the list.
        click(OrgSteps.inRow(root, "阳光家园", R.id.tv_apply));
        AlertDialog apply = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_apply_msg)).setText("我是小明");
        // In this dialog the negative button sends the application with its message.
        apply.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Once applying succeeds, the list moves on to the organisation-switch screen.
        Intent next = nextStarted(list);
        assertEquals(ChangeOrgActivity.class.getName(), name(next));
        JsonObject org = OrgSteps.org(s, PHONE, "阳光家园");
        assertNotNull("the backend never let the user in", org);
        // An adminFlag of 0 means the user joined as a member, not as an admin.
        assertEquals(0, org.get("adminFlag").getAsInt());
        ChangeOrgActivity change = Robolectric.buildActivity(ChangeOrgActivity.class, next).setup().get();
        assertTrue(waitFor(() -> withText(change.findViewById(R.id.rc_org_list), "阳光家园") != null));
    }

    /** The organisation's admin shows its QR and adds a registered user by phone. */
    @Test
    public void qrAndMemberByPhone() throws Exception {
        // The second phone has to be registered first so that adding it by phone below finds a
        // user; the token is not needed.
        OrgSteps.otherUser(s, OWNER, "老王");
        AccountSteps.login(s, PHONE, "小明");
        // The school is created with the app's own access token, so the app's user becomes its
        // admin.
        OrgSteps.post(s, TokenShared.getAccessToken(), "user/v1/org/create", "org_name", "实验小学", "industry", "school");
        // the user logs in again and comes back in the new organisation
        assertEquals(MainActivity.class.getName(), name(AccountSteps.codeLogin(s, PHONE)));

        OrgManageActivity manage = Robolectric.buildActivity(OrgManageActivity.class,
                OrgManageActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        click(manage.findViewById(R.id.si_add_member));
        OrgQcrActivity qr = Robolectric.buildActivity(OrgQcrActivity.class, nextStarted(manage)).setup().get();
        // The QR image is checked right after setup, while the organisation's name, which arrives
        // later, is waited for.
        assertNotNull("no QR drawn", ((ImageView) qr.findViewById(R.id.iv_qcr)).getDrawable());
        assertTrue(waitFor(() -> "实验小学".equals(((TextView) qr.findViewById(R.id.tv_org_name)).getText().toString())));
        type(qr, R.id.et_input_phone, OWNER);
        click(qr.findViewById(R.id.btn_input_phone));
        assertTrue(waitFor(() -> "添加成功".equals(AccountSteps.lastToast())));
        // The added member's portrait at the backend must now list the school.
        assertNotNull("the member was not added", OrgSteps.org(s, OWNER, "实验小学"));
    }
}
