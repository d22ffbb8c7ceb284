package com.branevia.heard.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.shared.User;

import java.util.Objects;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIns;

/** What the account tests share: the stand-ins, waiting for screens and SMS codes, the latest toast. */
final class Steps {
    /**
     * The broker port of these tests: one without "1883" in it, which LoginProxy.dealMqttToken turns
     * into "8883" (a broker on 18831 would be dialled at 88831).
     */
    static final int BROKER_PORT = 28831;

    private Steps() { }

    /** The stand-ins; a second after the last test, as the app drops a click on a view id clicked within 1 s (AntiShake). */
    static StandIns start() throws Exception {
        Thread.sleep(1000);
        StandIns s = StandIns.start(0, BROKER_PORT, "A1B2C3D4E5F6");
        User.editHost(s.backend.baseUrl());
        return s;
    }

    /** Registers the phone with the password as the registration screen sends them (a code, then regist_phone). */
    static void register(StandIns s, String phone, String password) {
        String uuid = SecurityUtils.getDeviceUNID(RuntimeEnvironment.getApplication());
        HttpUtil.user().sendMessage(phone, uuid, "regist").blockingFirst();
        HttpUtil.user().registPhone(phone, SecurityUtils.toConvertPW(password), "AN", "V1.0", uuid,
                s.backend.lastCode(phone)).blockingFirst();
    }

    /** Drops the app's MQTT session (queued after its connect), then the stand-ins. */
    static void stop(StandIns s) {
        Speaker.disConnect();
        s.stop();
    }

    /** Idles the main looper until the activity starts another (up to 5 s); null if none. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Clicks send and idles the main looper until the backend texts the phone a new code (up to 5 s). */
    static String code(StandIns s, View send, String phone) throws InterruptedException {
        String before = s.backend.lastCode(phone);
        send.performClick();
        for (int i = 0; i < 50 && Objects.equals(before, s.backend.lastCode(phone)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return s.backend.lastCode(phone);
    }

    /** A code other than the one sent. */
    static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /** Clicks the button and idles the main looper until a toast shows (up to 5 s); returns its texts. */
    static String toastAfter(View button) throws InterruptedException {
        ShadowToast.reset();
        button.performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (ShadowToast.getLatestToast() == null) return null;
        StringBuilder b = new StringBuilder();
        texts(ShadowToast.getLatestToast().getView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
