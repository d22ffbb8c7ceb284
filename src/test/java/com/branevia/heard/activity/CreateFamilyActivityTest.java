package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandIns;

/** J15: a user creates a family and adds a member by phone. */
@RunWith(RobolectricTestRunner.class)
public class CreateFamilyActivityTest {
    private static final String PHONE = "13800000015";
    private static final String MEMBER = "13900000015";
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
    public void createsAFamilyAndAddsAMember() throws Exception {
        assertEquals(MainActivity.class.getName(), name(OrgSteps.newUser(s, PHONE, "小明")));
        OrgSteps.otherUser(s, MEMBER, "小明妈妈");

        // the settings page's 创建家庭 row for a user in no organisation (shown once they have a speaker)
        CreateFamilyActivity create = Robolectric.buildActivity(CreateFamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateFamilyActivity.class)).setup().get();
        click(create.findViewById(R.id.bt_crate));
        Intent next = nextStarted(create);
        assertEquals(MyFamilyActivity.class.getName(), name(next));
        assertTrue(User.isFamily() && User.isAdmin());
        ActivityController<MyFamilyActivity> family = Robolectric.buildActivity(MyFamilyActivity.class, next).setup();
        TextView number = family.get().findViewById(R.id.tv_number);
        assertTrue(waitFor(() -> "成员: 1人".equals(number.getText().toString())));
        assertEquals("小明的家庭", ((TextView) family.get().findViewById(R.id.tv_who_family)).getText().toString());

        click(family.get().findViewById(R.id.ll_add_member));
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, nextStarted(family.get())).setup().get();
        type(add, R.id.et_input_phone, MEMBER);
        click(add.findViewById(R.id.fl));
        assertTrue(waitFor(() -> "添加成功".equals(lastToast())));
        assertNotNull("the backend never added the member", OrgSteps.org(s, MEMBER, "小明的家庭"));
        family.pause().resume();
        assertTrue(waitFor(() -> "成员: 2人".equals(number.getText().toString())));
    }
}
