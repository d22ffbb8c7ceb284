package com.branevia.heard.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branevia.heard.activity.LoginV2Activity;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.branevia.heard.activity.AccountSteps;

import stubs.server.StandIns;

/** Access tokens that run out: refreshed through the refresh token, else a new login, else the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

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
     * A token the backend ends early fails that call and is refreshed for the next one; a token
     * the app knows to run out is refreshed before the call goes on.
     */
    @Test
    public void expiredAccessTokensAreRefreshed() throws Exception {
        logIn("13800000021");
        String first = TokenShared.getAccessToken();
        s.backend.accessTokenLifetime(1);
        s.backend.expireAccessTokens();
        assertFalse(portraitArrives());
        waitFor(() -> !first.equals(TokenShared.getAccessToken()));

        String second = TokenShared.getAccessToken();
        Thread.sleep(1100);
        assertTrue(portraitArrives());
        assertNotEquals(second, TokenShared.getAccessToken());
    }

    /**
     * A refused refresh token leads to a silent login with the stored phone and password; when
     * the password was changed elsewhere too, the app clears the uid and opens the login screen.
     */
    @Test
    public void refusedRefreshLogsInAgainElseGoesToLogin() throws Exception {
        s.backend.accessTokenLifetime(1);
        logIn("13800000022");
        s.backend.expireRefreshTokens();
        Thread.sleep(1100);
        assertTrue(portraitArrives());      // the refresh answers 40006, the stored password logs in

        // the password changes as on another phone; the call goes out once, after the refresh
        assertTrue(HttpUtil.user().modifyPW(User.uid(), User.password(), SecurityUtils.toConvertPW("654321"))
                .blockingFirst().getRet());
        s.backend.expireRefreshTokens();
        Thread.sleep(1100);
        assertFalse(portraitArrives());
        waitFor(() -> started().contains(LoginV2Activity.class.getName()));
        assertEquals(0L, (long) User.uid());
    }

    /** Logs in with an SMS code on the code-login screen. */
    private void logIn(String phone) throws Exception {
        assertNotNull(AccountSteps.codeLogin(s, phone));
    }

    /** An authenticated call through the app's Request path: true when it answers, false when refused. */
    private static boolean portraitArrives() throws InterruptedException {
        AtomicReference<Boolean> arrived = new AtomicReference<>();
        LoginProxy.getPortrait(p -> {
            arrived.set(true);
            return Unit.INSTANCE;
        }, () -> {
            arrived.set(false);
            return Unit.INSTANCE;
        });
        waitFor(() -> arrived.get() != null);
        return arrived.get();
    }

    private final List<String> started = new ArrayList<>();

    private List<String> started() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(AccountSteps.waitFor(done));
    }
}
