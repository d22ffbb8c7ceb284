package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import com.branevia.heard.R;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** The app's start. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        if (s != null) AccountSteps.stop(s);
    }

    /** A first start with nothing stored leaves the splash for the code login. */
    @Test
    public void firstStartOpensCodeLogin() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(welcome);
        assertEquals(AuthCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        AuthCodeLoginActivity login = Robolectric.buildActivity(AuthCodeLoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_phone));
    }

    /**
     * After one sign-up the splash logs in again silently with the stored phone and password and
     * opens the main screen, which comes up with its tabs and pages; once the password was changed
     * elsewhere it goes to the code login.
     */
    @Test
    public void storedCredentialsLogInAgainUntilTheBackendRefusesThem() throws Exception {
        signUp("13800000001");
        String token = TokenShared.getAccessToken();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent main = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotEquals(token, TokenShared.getAccessToken());
        // granted up front, so that the main screen's location request opens no screen of its own
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(home.isFinishing());

        HttpUtil.user().modifyPW(User.uid(), User.password(), SecurityUtils.toConvertPW("654321")).blockingFirst();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(AuthCodeLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    /** A WeChat session logs in again with the stored openId and WeChat password (no phone: to binding). */
    @Test
    public void storedWeChatSessionLogsInAgain() throws Exception {
        startStandIns();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "snsapi_login_lnint";
        wx.onResp(resp);
        assertEquals(BindPhoneLoginActivity.class.getName(), nextStarted(wx).getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(BindPhoneLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    private void startStandIns() throws Exception {
        s = AccountSteps.start();
    }

    /** A new user signs up through the code login and the nickname screen, up to the main screen. */
    private void signUp(String phone) throws Exception {
        startStandIns();
        Intent next = AccountSteps.codeLogin(s, phone);
        assertNotNull("the code login opened no screen", next);
        InputNicknameActivity nickname = Robolectric.buildActivity(InputNicknameActivity.class, next).setup().get();
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("小明");
        nickname.findViewById(R.id.bt_ensure).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(nickname).getComponent().getClassName());
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = AccountSteps.nextStarted(activity);
        assertNotNull(activity.getClass().getSimpleName() + " opened no screen", next);
        return next;
    }
}
