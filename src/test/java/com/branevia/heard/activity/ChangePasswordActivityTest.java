/*
 * Robolectric tests of changing the password, each on a fresh backend where PHONE is registered
 * with abc123 and a password login is shown to reach MainActivity. The helper filled builds
 * ChangePasswordActivity from a given intent and types the old, new and confirmation fields, and a
 * click on the title bar's right view submits them. The first test reaches the screen from the
 * settings row and then checks which password still logs in. The second checks a refusal by the
 * server and a refusal by the screen, and that the password stays abc123.
 */
package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.passwordLogin;
import static com.branevia.heard.activity.AccountSteps.register;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** A logged-in user changes the password. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private static final String PHONE = "13800000016";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
        register(s, PHONE, "abc123");
        // This baseline means a later null from passwordLogin shows a refusal, not a broken setup.
        assertEquals(MainActivity.class.getName(), name(passwordLogin(PHONE, "abc123")));
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    /**
     * The three arguments fill the fields in the order old, new, confirmation; the screen is built
     * and typed into but not submitted.
     */
    private ChangePasswordActivity filled(Intent intent, String old, String fresh, String again) {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        type(a, R.id.et_old_password, old);
        type(a, R.id.et_new_password, fresh);
        type(a, R.id.et_confirm_password, again);
        return a;
    }

    /** From the settings the user changes the password; then the new one logs in and the old one no longer. */
    @Test
    public void changesThePassword() throws Exception {
        CommonActivity settings = Robolectric.buildActivity(CommonActivity.class).setup().get();
        click(settings.findViewById(R.id.si_change_password));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), name(next));

        ChangePasswordActivity a = filled(next, "abc123", "xyz789", "xyz789");
        click(a.findViewById(R.id.frame_title_bar_right));
        // The activity finishing is taken as the sign that the server accepted the change.
        assertTrue("the change did not end", waitFor(a::isFinishing));
        // A null result means the login did not reach any screen, so the old password is refused.
        assertNull(passwordLogin(PHONE, "abc123"));
        assertEquals(MainActivity.class.getName(), name(passwordLogin(PHONE, "xyz789")));
    }

    /** A wrong old password is refused by the server; an unequal confirmation already by the screen. */
    @Test
    public void refusesWrongOldPasswordAndUnequalConfirmation() throws Exception {
        Intent open = ChangePasswordActivity.initIntent(RuntimeEnvironment.getApplication());
        ChangePasswordActivity a = filled(open, "abc124", "xyz789", "xyz789");
        click(a.findViewById(R.id.frame_title_bar_right));
        // The toast is polled because it appears only after the server replies.
        assertTrue(waitFor(() -> "旧密码错误".equals(lastToast())));
        assertFalse(a.isFinishing());

        // The same intent builds a fresh activity, so the first attempt leaves nothing behind.
        a = filled(open, "abc123", "xyz789", "xyz788");
        click(a.findViewById(R.id.frame_title_bar_right));
        // No wait is used here, so the toast must appear during the click itself.
        assertEquals("两次密码输入不一致", lastToast());
        assertFalse(a.isFinishing());
        // Neither refused attempt changed the stored password.
        assertEquals(MainActivity.class.getName(), name(passwordLogin(PHONE, "abc123")));
    }
}
