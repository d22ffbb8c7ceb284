package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branevia.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J01: the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** A first start with nothing stored leaves the splash for the code login. */
    @Test
    public void firstStartOpensCodeLogin() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(AuthCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        AuthCodeLoginActivity login = Robolectric.buildActivity(AuthCodeLoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_phone));
    }
}
