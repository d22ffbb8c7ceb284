package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** Logging in with phone and password (LoginActivity, which registering opens for a phone already taken). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800000003";
    private StandIns s;
    private LoginActivity login;

    /** The stand-ins, a user registered with password abc123 as the registration screen sends it, and the login screen as that screen opens it. */
    @Before
    public void registeredUser() throws Exception {
        s = AccountSteps.start();
        AccountSteps.register(s, PHONE, "abc123");
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
    }

    @After
    public void stopStandIns() throws Exception {
        AccountSteps.stop(s);
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = AccountSteps.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** A wrong password shows the server's message, clears the field and opens nothing. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        EditText password = login.findViewById(R.id.et_password);
        password.setText("abc124");
        assertEquals("手机号或密码错误", AccountSteps.toastAfter(login.findViewById(R.id.btn_login)));
        assertEquals("", password.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** Login needs an 11-character phone and a password of 6 or more; one with other characters is refused before any request. */
    @Test
    public void loginButtonFollowsTheFields() throws Exception {
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_password);
        View button = login.findViewById(R.id.btn_login);
        password.setText("abc12");
        assertFalse(button.isEnabled());
        password.setText("abc12!");
        assertTrue(button.isEnabled());
        phone.setText("1380000000");
        assertFalse(button.isEnabled());

        phone.setText(PHONE);
        assertEquals("密码错误", AccountSteps.toastAfter(button));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
