package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.branevia.heard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** Steps the speaker tests share: a new user with a family and the stand-in speaker bound to it. */
public final class SpeakerSteps {
    private SpeakerSteps() { }

    /** The stand-in speaker's MAC, as its QR code reads. */
    public static final String MAC = "A1B2C3D4E5F6";

    /**
     * Logs a new user in (naming them), creates a family, binds each stand-in speaker through the
     * screen the scan opens (CaptureActivity, from=device, hands the decoded code on as device_sn),
     * and brings up the main screen; returns it.
     */
    public static MainActivity userWithSpeaker(StandIns s, String phone) throws Exception {
        AccountSteps.freshEventBus();
        Intent main = AccountSteps.login(s, phone, "小明");

        CreateFamilyActivity family = Robolectric.buildActivity(CreateFamilyActivity.class).setup().get();
        click(family.findViewById(R.id.bt_crate));
        assertEquals(MyFamilyActivity.class.getName(), name(nextStarted(family)));

        for (stubs.server.SpeakerStandIn speaker : s.speakers) {
            String mac = speaker.mac();
            Intent scanned = new Intent(RuntimeEnvironment.getApplication(), AudioInfoActivity.class).putExtra("device_sn", mac);
            AudioInfoActivity info = Robolectric.buildActivity(AudioInfoActivity.class, scanned).setup().get();
            AccountSteps.waitFor(() -> info.findViewById(R.id.tv_device_mac) != null
                    && ((android.widget.TextView) info.findViewById(R.id.tv_device_mac)).getText().toString().contains(mac));
            click(info.findViewById(R.id.bt_add));
            assertEquals(BindDevSuccessActivity.class.getName(), name(nextStarted(info)));
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        opened = Robolectric.buildActivity(MainActivity.class, main).setup();
        return opened.get();
    }

    private static org.robolectric.android.controller.ActivityController<MainActivity> opened;

    /** A second stand-in speaker, online and known to the backend, which userWithSpeaker binds too. */
    public static void addSecondSpeaker(StandIns s) throws Exception {
        stubs.server.SpeakerStandIn second = new stubs.server.SpeakerStandIn("A1B2C3D4E5F7", StandIns.SPEAKER_MODEL).connect(s.broker.port());
        s.speakers.add(second);
        s.backend.registerDevice(second.mac(), StandIns.SPEAKER_MODEL, "音箱E5F7");
        s.backend.deviceOnline(second.mac(), true);
    }

    /**
     * Closes the main screen the last userWithSpeaker opened, as leaving the app would: its pages
     * stay registered on the app's event bus (a static) otherwise, into the next test of the JVM.
     */
    public static void closeMain() {
        if (opened == null) return;
        try {
            opened.pause().stop().destroy();
        } finally {
            opened = null;
        }
    }

    /** Taps the bottom menu's tab at position (0 home ... 2 listening, 3 application). */
    public static void tab(MainActivity main, int position) throws InterruptedException {
        click(((ViewGroup) main.findViewById(R.id.menu_bottom)).getChildAt(position));
    }

    /** A tap on a view of any screen (AccountSteps.click). */
    public static void click(android.view.View v) throws InterruptedException {
        AccountSteps.click(v);
    }

    /** The text of the last toast (AccountSteps.lastToast). */
    /** Grants the recording permissions and feeds the microphone 16 kHz samples in real time, as a device's does. */
    public static void realTimeMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    public static String lastToast() {
        return AccountSteps.lastToast();
    }

    /** The page the WebViews under the activity's window were handed last (loadData or loadUrl), joined. */
    public static String webText(android.app.Activity a) {
        StringBuilder all = new StringBuilder();
        webText(a.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void webText(android.view.View v, StringBuilder all) {
        if (v instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView w = shadowOf((android.webkit.WebView) v);
            if (w.getLastLoadData() != null) all.append(w.getLastLoadData().data);
            if (w.getLastLoadDataWithBaseURL() != null) all.append(w.getLastLoadDataWithBaseURL().data);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webText(((ViewGroup) v).getChildAt(i), all);
        }
    }

    /** The view showing exactly this text on the activity's screen (AccountSteps.withText). */
    public static android.view.View withText(android.app.Activity a, String text) {
        return AccountSteps.withText(a.getWindow().getDecorView(), text);
    }

    /** Lays out the task list's rows and tells whether one shows this text. */
    public static boolean laidOut(TaskListActivity tasks, String text) {
        android.support.v7.widget.RecyclerView rows = tasks.findViewById(R.id.recyclerView);
        if (rows == null) return false;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return withText(tasks, text) != null;
    }

    /** The chat screen, as 推送信息 on the listening page (on screen) opens it. */
    public static SpeakerChatActivity openChat(MainActivity main) throws InterruptedException {
        click(main.findViewById(R.id.ll_push_msg));
        return Robolectric.buildActivity(SpeakerChatActivity.class, nextStarted(main)).setup().get();
    }

    /** The view with this id in the list row that shows this text. */
    public static android.view.View inRow(android.app.Activity a, String text, int id) {
        android.view.View v = withText(a, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (android.view.View) v.getParent();
        return v.findViewById(id);
    }

    /** AccountSteps.waitFor for up to about 15 s: a push goes out over MQTT and HTTP before the speaker's report comes back. */
    public static boolean waitLonger(java.util.function.BooleanSupplier done) throws InterruptedException {
        return AccountSteps.waitFor(done) || AccountSteps.waitFor(done) || AccountSteps.waitFor(done);
    }
}
