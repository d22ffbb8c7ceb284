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

import com.branevia.heard.R;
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

/** J10: a user finds another user's organisation by name and applies to join it. */
@RunWith(RobolectricTestRunner.class)
public class OrgListActivityTest {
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
        String owner = OrgSteps.otherUser(s, OWNER, "老王");
        OrgSteps.post(s, owner, "user/v1/org/create", "org_name", "阳光家园", "industry", "famliy",
                "area_id", "110101", "area_name", "东城区");
        assertEquals(MainActivity.class.getName(), name(OrgSteps.newUser(s, PHONE, "小明")));

        CreateOrJoinActivity choose = Robolectric.buildActivity(CreateOrJoinActivity.class,
                CreateOrJoinActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        click(choose.findViewById(R.id.ll_join_org));
        OrgListActivity list = Robolectric.buildActivity(OrgListActivity.class, nextStarted(choose)).setup().get();
        type(list, R.id.et_serach, "阳光");
        click(list.findViewById(R.id.iv_search_org));
        View root = list.findViewById(R.id.rc_join_org);
        assertTrue("no organisation found", waitFor(() -> withText(root, "阳光家园") != null));
        assertNotNull(withText(root, "东城区"));
        click(((View) withText(root, "阳光家园").getParent()).findViewById(R.id.tv_apply));
        AlertDialog apply = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_apply_msg)).setText("我是小明");
        apply.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent next = nextStarted(list);
        assertEquals(ChangeOrgActivity.class.getName(), name(next));
        JsonObject org = OrgSteps.org(s, PHONE, "阳光家园");
        assertNotNull("the backend never let the user in", org);
        assertEquals(0, org.get("adminFlag").getAsInt());
        ChangeOrgActivity change = Robolectric.buildActivity(ChangeOrgActivity.class, next).setup().get();
        assertTrue(waitFor(() -> withText(change.findViewById(R.id.rc_org_list), "阳光家园") != null));
    }
}
