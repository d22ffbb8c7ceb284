package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branevia.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen that a lost session opens (Request, TokenManager) offers WeChat and the phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginV2ActivityTest {

    /** WeChat isn't installed, so its button says so; the phone button opens the code login. */
    @Test
    public void phoneLeadsToCodeLoginAndWeChatIsMissing() {
        LoginV2Activity login = Robolectric.buildActivity(LoginV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginV2Activity.class)).setup().get();

        login.findViewById(R.id.bt_login).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.bt_phone_login).performClick();
        assertEquals(AuthCodeLoginActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
