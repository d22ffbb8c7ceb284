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
import com.branevia.heard.utils.shared.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIns;

/** Logging in with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeLoginActivityTest {

    private StandIns s;

    @Before
    public void startStandIns() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stopStandIns() throws Exception {
        AccountSteps.stop(s);
    }

    /** The code-login screen with the phone typed and the code the backend sent (or another) typed. */
    private AuthCodeLoginActivity typed(String phone, boolean rightCode) throws InterruptedException {
        AuthCodeLoginActivity login = Robolectric.buildActivity(AuthCodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        String code = AccountSteps.code(s, login.findViewById(R.id.tv_send_auth_code), phone);
        ((EditText) login.findViewById(R.id.et_auth_code)).setText(rightCode ? code : AccountSteps.wrong(code));
        return login;
    }

    /** A new phone gets the nickname screen, which saves the name and opens the main screen; next time the main screen opens at once. */
    @Test
    public void newUserGivesANicknameThenLogsInStraightToMain() throws Exception {
        AuthCodeLoginActivity login = typed("13800000001", true);
        login.findViewById(R.id.bt_login).performClick();
        Intent next = AccountSteps.nextStarted(login);
        assertEquals(InputNicknameActivity.class.getName(), next.getComponent().getClassName());

        InputNicknameActivity nickname = Robolectric.buildActivity(InputNicknameActivity.class, next).setup().get();
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("小明");
        nickname.findViewById(R.id.bt_ensure).performClick();
        next = AccountSteps.nextStarted(nickname);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小明", User.name());

        login = typed("13800000001", true);
        login.findViewById(R.id.bt_login).performClick();
        next = AccountSteps.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** Sending needs 11 phone characters, logging in also a 6-character code; a number of another form gets no code. */
    @Test
    public void buttonsEnableOnlyForAFullPhoneAndCode() throws Exception {
        AuthCodeLoginActivity login = Robolectric.buildActivity(AuthCodeLoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_auth_code);
        View send = login.findViewById(R.id.tv_send_auth_code);
        View button = login.findViewById(R.id.bt_login);

        phone.setText("1380000000");
        code.setText("123456");
        assertFalse(send.isEnabled());
        assertFalse(button.isEnabled());
        phone.setText("12345678901");
        assertTrue(send.isEnabled());
        assertTrue(button.isEnabled());
        code.setText("12345");
        assertFalse(button.isEnabled());

        assertEquals("请输入正确的手机号", AccountSteps.toastAfter(send));
        assertNull(s.backend.lastCode("12345678901"));
    }

    /** A wrong code shows the server's message, opens no screen and keeps the login open. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        AuthCodeLoginActivity login = typed("13800000002", false);
        assertEquals("手机验证码错误", AccountSteps.toastAfter(login.findViewById(R.id.bt_login)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
