package com.branevia.heard.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branevia.heard.R;
import com.branevia.heard.model.mqtt.MqttConnector;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.utils.LiveDataBus;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.wheelview.CycleWheelView;
import com.pelvivel.thread.GeekThreadManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StandIns;

/** Steps the account tests share: the stand-ins, typing, tapping, waiting, and the login screens. */
public final class AccountSteps {
    private AccountSteps() { }

    /**
     * Starts the stand-ins, a second after the last test (the app drops a click on a view id clicked
     * within 1 s: AntiShake), and points the app at the backend. The broker gets a free port without
     * "1883" in it (so that runs in other checkouts don't clash): login hands the broker out as
     * ssl://127.0.0.1:port, and LoginProxy.dealMqttToken turns every "1883" in it into "8883", so a
     * port such as 18832 would reach the app as 88832.
     */
    public static StandIns start() throws Exception {
        Thread.sleep(1000);
        freshChannels();
        freshConnector();
        int port;
        do {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        } while (String.valueOf(port).contains("1883"));
        StandIns s = StandIns.start(0, port, "A1B2C3D4E5F6");
        User.editHost(s.backend.baseUrl());
        s.backend.storageDir(new File(RuntimeEnvironment.getApplication().getFilesDir(), "oss"));
        return s;
    }

    /**
     * Frees the app's message channels (LiveDataBus) of a post the last test left unrun: the main looper's queue ends
     * with a test, and a LiveData whose post never ran posts nothing again. A post queued since then runs first, with its
     * value: run after the reset, it would hand its observers LiveData's empty marker.
     */
    private static void freshChannels() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        Field channels = LiveDataBus.class.getDeclaredField("channels");
        Field pending = LiveData.class.getDeclaredField("mPendingData");
        Field notSet = LiveData.class.getDeclaredField("NOT_SET");
        channels.setAccessible(true);
        pending.setAccessible(true);
        notSet.setAccessible(true);
        for (Object channel : ((Map<?, ?>) channels.get(LiveDataBus.get())).values()) pending.set(channel, notSet.get(null));
    }

    /**
     * Opens the app's connect gate as a new process has it. A job the last test left after its disconnect (a push to an
     * offline speaker whose wait ran out subscribes that speaker again) connects in this test's new application, before
     * login: with no broker the address is refused after the gate shut, and no connect of this test got through it.
     */
    private static void freshConnector() throws Exception {
        speakerJobsDone();
        MqttConnector.INSTANCE.setCanConnect(true);
    }

    /** Waits until the jobs queued on the speakers' pool (Speaker.singleThreadPoll) have run. */
    private static void speakerJobsDone() throws Exception {
        Field jobs = Speaker.class.getDeclaredField("singleThreadPoll");
        jobs.setAccessible(true);
        ((ExecutorService) jobs.get(null)).submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    /**
     * Lets the app's queued MQTT jobs (the connect a login queues) finish and disconnects it before
     * the stand-ins stop: a connect that finds the broker gone retries every 10 s, into later tests.
     * Each code sent holds a thread of the app's normal pool for its 60-second countdown, so later
     * tests get fresh pools, as a new process would. That countdown still sets its screen's label each
     * second, into later tests: the screens leave their windows, as a process's do when it ends, so a
     * label set late lays out nothing (a layout while the next test's application was being set up
     * threw a NullPointerException there once).
     */
    public static void stop(StandIns s) throws Exception {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();     // at once: the app's queued posts are not run
        for (View window : new java.util.ArrayList<>(windows.getWindowViews())) windows.removeView(window, true);
        Speaker.disConnect();
        speakerJobsDone();
        s.stop();
        Field pools = GeekThreadManager.class.getDeclaredField("instance");
        pools.setAccessible(true);
        pools.set(null, null);
    }

    /** Idles the main looper, letting 100 ms pass each round, until done holds (about 15 s at most: a loaded machine answers slowly). */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            if (done.getAsBoolean()) return true;
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Turns a dialog's wheel until this label rests in its middle. */
    static void turn(Dialog d, int id, String label) {
        CycleWheelView wheel = d.findViewById(id);
        wheel.setSelection(wheel.getLabels().indexOf(label));
    }

    /** When each view id was last tapped, in real time: AntiShake keeps it across screens and tests. */
    private static final Map<Integer, Long> lastTap = new HashMap<>();

    /** A tap, at least a second after the last one on the same view id (AntiShake drops closer ones), then idle. */
    static void click(View v) throws InterruptedException {
        Long last = lastTap.get(v.getId());
        long wait = last == null ? 0 : last + 1100 - Instant.now().toEpochMilli();
        if (wait > 0) Thread.sleep(wait);
        lastTap.put(v.getId(), Instant.now().toEpochMilli());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity opened, waiting for a network reply if need be; null if none. */
    public static Intent nextStarted(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for a new SMS code to this phone and returns it, as the user reads it. */
    static String smsCode(StandIns s, String phone, String before) throws InterruptedException {
        waitFor(() -> !Objects.equals(s.backend.lastCode(phone), before));
        return s.backend.lastCode(phone);
    }

    /** The registration screen with phone, the SMS code it asked for and the password filled in. */
    static RegistActivity registration(StandIns s, Intent intent, String phone, String password)
            throws InterruptedException {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        String before = s.backend.lastCode(phone);
        type(a, R.id.et_phone, phone);
        click(a.findViewById(R.id.tv_resend_message));
        type(a, R.id.et_vilidate_code, smsCode(s, phone, before));
        type(a, R.id.et_password, password);
        return a;
    }

    static RegistActivity registration(StandIns s, String phone, String password) throws InterruptedException {
        return registration(s, RegistActivity.initIntent(RuntimeEnvironment.getApplication()), phone, password);
    }

    /** Registers a phone with a password through the registration screen. */
    static void register(StandIns s, String phone, String password) throws InterruptedException {
        RegistActivity a = registration(s, phone, password);
        click(a.findViewById(R.id.btn_regist));
        waitFor(a::isFinishing);
    }

    /** Logs in on the password screen; the screen it opens, or null when the login was refused. */
    static Intent passwordLogin(String phone, String password) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        click(a.findViewById(R.id.btn_login));
        Intent[] next = new Intent[1];
        // a refused login empties the password field
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                || ((EditText) a.findViewById(R.id.et_password)).length() == 0);
        return next[0];
    }

    /** Logs in on the code-login screen with the SMS code; the screen it opens. */
    public static Intent codeLogin(StandIns s, String phone) throws InterruptedException {
        AuthCodeLoginActivity a = Robolectric.buildActivity(AuthCodeLoginActivity.class).setup().get();
        String before = s.backend.lastCode(phone);
        type(a, R.id.et_phone, phone);
        click(a.findViewById(R.id.tv_send_auth_code));
        type(a, R.id.et_auth_code, smsCode(s, phone, before));
        click(a.findViewById(R.id.bt_login));
        return nextStarted(a);
    }

    /** A code login, naming the new user when the app asks; ends on the main screen's intent. */
    public static Intent login(StandIns s, String phone, String nickname) throws InterruptedException {
        Intent next = codeLogin(s, phone);
        if (InputNicknameActivity.class.getName().equals(name(next))) {
            InputNicknameActivity a = Robolectric.buildActivity(InputNicknameActivity.class, next).setup().get();
            type(a, R.id.et_nickname, nickname);
            click(a.findViewById(R.id.bt_ensure));
            next = nextStarted(a);
        }
        org.junit.Assert.assertEquals(MainActivity.class.getName(), name(next));
        return next;
    }

    /**
     * A fresh message bus, as a new process has: the screens of earlier tests in this JVM stay
     * subscribed to the app's bus (a static), and their pages would act on this test's events.
     */
    public static void freshEventBus() throws ReflectiveOperationException {
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Clicks send and idles the main looper until the backend texts the phone a new code (up to 15 s). */
    static String code(StandIns s, View send, String phone) throws InterruptedException {
        String before = s.backend.lastCode(phone);
        click(send);
        return smsCode(s, phone, before);
    }

    /** A code other than the one sent. */
    static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /** Clicks the button and idles the main looper until a toast shows (up to 15 s); returns its text. */
    static String toastAfter(View button) throws InterruptedException {
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return lastToast();
    }

    /** The text of the last toast, plain or drawn in a view of its own. */
    static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : texts(t.getView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** The view showing exactly this text under root, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What an address answers, as a browser or image loader fetches it: the status, then the body. */
    public static Map.Entry<Integer, byte[]> fetch(String address) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return new java.util.AbstractMap.SimpleEntry<>(c.getResponseCode(), body.toByteArray());
        } finally {
            c.disconnect();
        }
    }
}
