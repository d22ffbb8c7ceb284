package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.turn;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.database.AreaDBUtils;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.menu.SettingItem;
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

/** A user without an organisation creates one with its area. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrJoinActivityTest {
    private static final String PHONE = "13800000009";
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
    public void createsAnOrganisationThatTheSettingsShow() throws Exception {
        AccountSteps.login(s, PHONE, "小红");
        // The asserted message ties -1 to the user having no organisation; the later check against
        // the backend's orgId shows that value has been replaced.
        assertEquals("no organisation", -1L, (long) User.orgId());

        // ChangeOrgActivity and OrgManageActivity send a user to this screen with the intent it builds
        CreateOrJoinActivity choose = Robolectric.buildActivity(CreateOrJoinActivity.class,
                CreateOrJoinActivity.initIntent(RuntimeEnvironment.getApplication())).setup().get();
        click(choose.findViewById(R.id.ll_create_org));
        CreateOrgActivity create = Robolectric.buildActivity(CreateOrgActivity.class, nextStarted(choose)).setup().get();
        AreaDBUtils areas = new AreaDBUtils(create);
        // The area wheels read from the local AreaDBUtils table, so the test waits until top-level
        // areas (parent "0") are present before opening the picker.
        assertTrue("the areas never synced", waitFor(() -> areas.getAreasByParent("0").size() > 0));
        type(create, R.id.et_org_name, "阳光家园");
        click(create.findViewById(R.id.ll_area));
        Dialog area = ShadowDialog.getLatestDialog();
        // a city picked in one province, then another province: the save takes what the wheels show
        turn(area, R.id.cwv_provience, "广东省");
        turn(area, R.id.cwv_city, "深圳市");
        // The expected text below shows the save takes the new province's first city and district,
        // not the city turned before the province changed.
        turn(area, R.id.cwv_provience, "北京市");
        area.findViewById(R.id.tv_save).performClick();
        assertEquals("北京市 北京城区 东城区", ((TextView) create.findViewById(R.id.tv_area)).getText().toString());
        click(create.findViewById(R.id.btn_next));

        Intent main = nextStarted(create);
        assertEquals(MainActivity.class.getName(), name(main));
        // OrgSteps.org looks the organisation up on the backend by the user's phone and the name
        // typed; null means none was stored.
        JsonObject org = OrgSteps.org(s, PHONE, "阳光家园");
        assertNotNull("the backend holds no such organisation", org);
        assertEquals(1, org.get("adminFlag").getAsInt());
        assertEquals(org.get("orgId").getAsLong(), (long) User.orgId());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        SettingItem family = home.findViewById(R.id.si_create_family);
        // The family-management item turns visible only after the page loads, so its visibility is
        // polled before the label is read.
        assertTrue(waitFor(() -> family.getVisibility() == View.VISIBLE));
        assertEquals("家庭管理", family.getLabel());
    }
}
