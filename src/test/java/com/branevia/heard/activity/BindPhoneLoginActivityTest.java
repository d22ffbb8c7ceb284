package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** WeChat sign-in, then binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneLoginActivityTest {

    private StandIns s;

    @Before
    public void startStandIns() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stopStandIns() throws Exception {
        AccountSteps.stop(s);
    }

    /**
     * WeChat can't be installed here, so its answer to the login request is handed to
     * WXEntryActivity as its SDK would; a new WeChat user is sent to the phone binding screen.
     */
    private BindPhoneLoginActivity weChatLogin() throws InterruptedException {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-auth-code";
        resp.state = "snsapi_login_lnint";
        entry.onResp(resp);
        Intent next = AccountSteps.nextStarted(entry);
        assertEquals(BindPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BindPhoneLoginActivity.class, next).setup().get();
    }

    /** The phone and the code the backend sent to it (or another) typed into the binding screen. */
    private void typed(BindPhoneLoginActivity bind, String phone, boolean rightCode) throws InterruptedException {
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText(phone);
        String code = AccountSteps.code(s, bind.findViewById(R.id.tv_resend_message), phone);
        ((EditText) bind.findViewById(R.id.et_vilidate_code)).setText(rightCode ? code : AccountSteps.wrong(code));
    }

    /** WeChat isn't installed: the code-login screen's WeChat button says so and opens nothing. */
    @Test
    public void weChatButtonReportsWeChatMissing() throws Exception {
        AuthCodeLoginActivity login = Robolectric.buildActivity(AuthCodeLoginActivity.class).setup().get();
        assertEquals("您还未安装微信客户端", AccountSteps.toastAfter(login.findViewById(R.id.iv_wx_login)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatUserBindsAPhoneAndReachesMain() throws Exception {
        BindPhoneLoginActivity bind = weChatLogin();
        typed(bind, "13800000004", true);
        bind.findViewById(R.id.btn_regist).performClick();
        Intent next = AccountSteps.nextStarted(bind);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000004", User.phone());
    }

    /** A phone with an account of its own takes over the WeChat identity: the app logs in again by WeChat. */
    @Test
    public void bindingAPhoneWithAnAccountLogsInAgain() throws Exception {
        AccountSteps.register(s, "13800000005", "abc123");
        BindPhoneLoginActivity bind = weChatLogin();
        typed(bind, "13800000005", true);
        // spaced from the registration's own btn_regist tap, which AntiShake would count against this one
        AccountSteps.click(bind.findViewById(R.id.btn_regist));
        Intent next = AccountSteps.nextStarted(bind);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertEquals("13800000005", User.phone());
    }

    /** Sending needs an 11-character phone, binding also a 6-character code; a wrong code binds nothing. */
    @Test
    public void bindFollowsTheFieldsAndRefusesAWrongCode() throws Exception {
        BindPhoneLoginActivity bind = weChatLogin();
        EditText phone = bind.findViewById(R.id.et_phone_number);
        EditText code = bind.findViewById(R.id.et_vilidate_code);
        View send = bind.findViewById(R.id.tv_resend_message);
        View button = bind.findViewById(R.id.btn_regist);
        phone.setText("1380000000");
        code.setText("123456");
        assertFalse(send.isEnabled());
        assertFalse(button.isEnabled());
        phone.setText("13800000006");
        assertTrue(send.isEnabled());
        assertTrue(button.isEnabled());
        code.setText("12345");
        assertFalse(button.isEnabled());

        typed(bind, "13800000006", false);
        assertEquals("手机验证码错误", AccountSteps.toastAfter(button));
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertEquals("", User.phone());
    }

    /** A WeChat user who skipped binding binds later on BindPhoneActivity, as the settings open it. */
    @Test
    public void skippedBindingIsDoneLaterFromSettings() throws Exception {
        BindPhoneLoginActivity bind = weChatLogin();
        bind.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), AccountSteps.nextStarted(bind).getComponent().getClassName());

        BindPhoneActivity later = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        assertEquals("绑定手机号", ((TextView) later.findViewById(R.id.bt_login)).getText().toString());
        ((EditText) later.findViewById(R.id.et_phone)).setText("13800000007");
        String code = AccountSteps.code(s, later.findViewById(R.id.tv_send_auth_code), "13800000007");
        ((EditText) later.findViewById(R.id.et_auth_code)).setText(code);
        assertEquals("绑定成功", AccountSteps.toastAfter(later.findViewById(R.id.bt_login)));
        assertTrue(later.isFinishing());
        assertEquals("13800000007", User.phone());
    }
}
