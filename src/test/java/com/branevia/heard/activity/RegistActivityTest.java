package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.passwordLogin;
import static com.branevia.heard.activity.AccountSteps.register;
import static com.branevia.heard.activity.AccountSteps.registration;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** Registering with phone, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    private static final String PHONE = "13800000005";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    /** From the login-or-register screen the user registers, and the phone then logs in with that password. */
    @Test
    public void registersAndLogsInWithThePassword() throws Exception {
        LoginOrRegisterActivity start = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        click(start.findViewById(R.id.bt_register));
        Intent next = shadowOf(start).getNextStartedActivity();
        // The register button must start RegistActivity; the same intent is then handed to the
        // helper, so the screen under test is the one that button opened.
        assertEquals(RegistActivity.class.getName(), name(next));

        RegistActivity regist = registration(s, next, PHONE, "abc123");
        click(regist.findViewById(R.id.btn_regist));
        // waitFor is asserted true, so the test fails if the screen never finishes after the
        // click, rather than going on to check the backend too early.
        assertTrue("registration did not end", waitFor(regist::isFinishing));
        // A stored portrait for the phone is taken as proof that the account exists; the
        // wrong-code test checks for its absence.
        assertNotNull(s.backend.portrait(PHONE));
        // Logging in with the password just chosen must lead to MainActivity.
        assertEquals(MainActivity.class.getName(), name(passwordLogin(PHONE, "abc123")));
    }

    /** The button waits for an 11-digit phone, a 6-digit code and a password of 6 or more. */
    @Test
    public void buttonWaitsForAllThreeFields() {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View button = a.findViewById(R.id.btn_regist);
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_vilidate_code, "123456");
        // "abc12" has 5 characters, one short of the minimum, so the button stays off even though
        // the phone and code are valid.
        type(a, R.id.et_password, "abc12");
        assertFalse(button.isEnabled());
        type(a, R.id.et_password, "abc123");
        assertTrue(button.isEnabled());
        // Cutting the code to 5 digits turns the button off again, so the check runs on every edit
        // and not only once.
        type(a, R.id.et_vilidate_code, "12345");
        assertFalse(button.isEnabled());
    }

    /** The presenter refuses a password with other signs and a number that is no mobile number. */
    @Test
    public void presenterRefusesBadPhoneAndPassword() throws Exception {
        RegistActivity a = registration(s, PHONE, "abc!23");
        click(a.findViewById(R.id.btn_regist));
        // "abc!23" has six characters, so it passes the button's length rule and only the
        // presenter's letters-and-digits check refuses it.
        assertEquals("密码只能由字母和数字组成", lastToast());
        // The number keeps 11 digits but starts with 12, so only the presenter's mobile-number
        // check stops it, now that the password is valid.
        type(a, R.id.et_phone, "12800000000");
        type(a, R.id.et_password, "abc123");
        click(a.findViewById(R.id.btn_regist));
        assertEquals("请输入正确的手机号", lastToast());
        assertFalse(a.isFinishing());
    }

    /** A wrong SMS code is refused: the screen stays and no account is made. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        RegistActivity a = registration(s, PHONE, "abc123");
        String code = s.backend.lastCode(PHONE);
        // Typing "000000", or "111111" if that was the code actually sent, guarantees the typed
        // code differs from the backend's.
        type(a, R.id.et_vilidate_code, code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.btn_regist));
        assertTrue(waitFor(() -> "手机验证码错误".equals(lastToast())));
        assertFalse(a.isFinishing());
        assertNull(s.backend.portrait(PHONE));
    }

    /** A registered phone asking for a code again is offered login or a password reset. */
    @Test
    public void takenPhoneOffersLoginOrReset() throws Exception {
        // Registers the phone first, so asking for a code again hits an existing account.
        register(s, PHONE, "abc123");
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(a, R.id.et_phone, PHONE);
        click(a.findViewById(R.id.tv_resend_message));
        assertTrue("no offer to log in", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "找回密码") != null));
        // Choosing 登录 in the dialog must open LoginActivity and close the registration screen.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录"));
        assertEquals(LoginActivity.class.getName(), name(nextStarted(a)));
        assertTrue(a.isFinishing());
    }
}
