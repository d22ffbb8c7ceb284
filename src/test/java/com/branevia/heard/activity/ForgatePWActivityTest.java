package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.passwordLogin;
import static com.branevia.heard.activity.AccountSteps.register;
import static com.branevia.heard.activity.AccountSteps.smsCode;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** Resetting a forgotten password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgatePWActivityTest {
    private static final String PHONE = "13800000006";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
        register(s, PHONE, "abc123");
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    /** The reset screen, with phone, code and password filled in; the code asked for on the screen. */
    private ForgatePWActivity resetScreen(Intent intent, String password) throws Exception {
        ForgatePWActivity a = Robolectric.buildActivity(ForgatePWActivity.class, intent).setup().get();
        // The code seen before tapping resend is passed to smsCode with the phone, so the code
        // typed belongs to this request rather than an earlier one.
        String before = s.backend.lastCode(PHONE);
        type(a, R.id.et_phone, PHONE);
        click(a.findViewById(R.id.tv_resend_message));
        type(a, R.id.et_vilidate_code, smsCode(s, PHONE, before));
        type(a, R.id.et_password, password);
        return a;
    }

    /** From the password login the user resets the password; the new one logs in and the old one is refused. */
    @Test
    public void resetPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_forgetpw));
        // getNextStartedActivity removes the intent from the queue, so it is read once and then
        // handed to resetScreen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgatePWActivity.class.getName(), name(next));

        ForgatePWActivity a = resetScreen(next, "xyz789");
        click(a.findViewById(R.id.btn_reset_pw));
        assertTrue("the reset did not end", waitFor(a::isFinishing));
        // After the reset the old password gives no intent, while the new one leads to
        // MainActivity.
        assertNull(passwordLogin(PHONE, "abc123"));
        assertEquals(MainActivity.class.getName(), name(passwordLogin(PHONE, "xyz789")));
    }

    /** The reset button needs a password of letters and digits only, besides 11 and 6 characters. */
    @Test
    public void buttonNeedsLettersAndDigits() {
        ForgatePWActivity a = Robolectric.buildActivity(ForgatePWActivity.class).setup().get();
        View button = a.findViewById(R.id.btn_reset_pw);
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_vilidate_code, "123456");
        // The '!' is neither a letter nor a digit, so the button stays disabled even though phone
        // and code have their full lengths.
        type(a, R.id.et_password, "abc!23");
        assertFalse(button.isEnabled());
        type(a, R.id.et_password, "abc123");
        assertTrue(button.isEnabled());
    }

    /** A wrong code is refused, and the old password still logs in. */
    @Test
    public void wrongCodeKeepsThePassword() throws Exception {
        ForgatePWActivity a = resetScreen(ForgatePWActivity.initIntent(RuntimeEnvironment.getApplication()), "xyz789");
        String code = s.backend.lastCode(PHONE);
        // Whichever of two fixed codes differs from the real one is typed, so the entered code
        // never matches.
        type(a, R.id.et_vilidate_code, code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.btn_reset_pw));
        assertTrue(waitFor(() -> "手机验证码错误".equals(lastToast())));
        // After the refusal the screen stays open, and the untouched old password still logs in.
        assertFalse(a.isFinishing());
        assertEquals(MainActivity.class.getName(), name(passwordLogin(PHONE, "abc123")));
    }
}
