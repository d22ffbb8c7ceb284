/*
 * Robolectric tests of the AirKiss set-up screen, which sends Wi-Fi credentials as the lengths of
 * UDP packets. The end-to-end test points the app's stored AirKiss address at a loopback socket
 * and walks from the main screen through the settings into the screen. It confirms the send while
 * a listener thread records each packet length, then rebuilds the password and SSID from those
 * lengths. The other tests build the screen directly and check its layout with Wi-Fi off, Wi-Fi on
 * and location off.
 */
package com.branevia.heard.airkiss;

import static com.branevia.heard.activity.DeviceSteps.click;
import static com.branevia.heard.activity.DeviceSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.activity.AccountSteps;
import com.branevia.heard.activity.CommonActivity;
import com.branevia.heard.activity.DeviceSteps;
import com.branevia.heard.activity.MainActivity;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandIns;

/**
 * The AirKiss set-up screen: from the settings it sends the typed Wi-Fi credentials in the
 * lengths of its UDP packets; it starts from its layout: title bar, Wi-Fi form and panels.
 */
@RunWith(RobolectricTestRunner.class)
public class AirKissActivityTest {

    private Context context;

    /**
     * Location starts enabled in every test, because the screen finishes itself when location is
     * off; only the last test turns it back off.
     */
    @Before
    public void locationOn() {
        context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(true);
    }

    /**
     * Registers a Wi-Fi network with the shadowed connectivity service, in the connected or
     * disconnected state in both its detailed and its coarse form, so the screen reads that state
     * when it starts.
     */
    private void wifi(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    /**
     * A user opens AirKiss from the settings on the Wi-Fi "Home" and sends its password; the app's
     * AirKiss address points at this machine, where the packets' lengths carry both.
     */
    @Test
    public void theSentPacketsCarryTheSsidAndThePasswordTyped() throws Exception {
        wifi(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Home");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        StandIns s = AccountSteps.start();
        // Port 0 lets the system pick a free port on the loopback address, and try-with-resources
        // closes the socket when the test ends.
        try (DatagramSocket speaker = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Points the app's AirKiss sends at this socket; the finally block puts the broadcast
            // address back.
            User.editAirKissAddress("127.0.0.1:" + speaker.getLocalPort());
            MainActivity main = DeviceSteps.mainScreen(s, "13800000018", () -> { });
            click(main.findViewById(R.id.si_setting));
            // Each screen is built from the intent that the previous one started, as next returns
            // it.
            CommonActivity common = Robolectric.buildActivity(CommonActivity.class, next(main, CommonActivity.class)).setup().get();
            click(common.findViewById(R.id.si_air_kiss));
            AirKissActivity airKiss = Robolectric.buildActivity(AirKissActivity.class, next(common, AirKissActivity.class)).setup().get();
            assertEquals("Home", ((EditText) airKiss.findViewById(R.id.ssidEditText)).getText().toString());
            ((EditText) airKiss.findViewById(R.id.passwordEditText)).setText("abc 12345");

            // Filled by the listener thread; reading it only after join makes the recorded lengths
            // visible to this thread.
            List<Integer> lengths = new ArrayList<>();
            Thread listen = new Thread(() -> receive(speaker, lengths));
            listen.start();
            // The button only opens a confirmation dialog; its positive button starts the send,
            // and idling the main looper runs the work that click posted.
            click(airKiss.findViewById(R.id.button));
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            listen.join(10000);

            // the first round: leading field (200), magic code (80), prefix code (4), then the data
            // bytes (0x100|byte): the password, one random byte, the SSID
            int total = (lengths.get(200) & 0xF) << 4 | lengths.get(201) & 0xF;
            // The prefix code's first two values carry the password length in their low nibbles.
            // For the eight bytes of abc12345 they are 0x40 and 0x58, giving (0 << 4) | 8 = 8; the
            // total above is read the same way from the magic code, 8 + 1 + 4 = 13, sent as 0x00
            // and 0x1D.
            int passwordLength = (lengths.get(280) & 0xF) << 4 | lengths.get(281) & 0xF;
            byte[] data = new byte[total];
            int n = 0;
            // Collects values of 0x100 or more until total bytes are gathered; sequence headers
            // stay below 0x100 and are skipped.
            for (int i = 284; n < total; i++) {
                if (lengths.get(i) >= 0x100) data[n++] = (byte) (lengths.get(i) - 0x100);
            }
            assertEquals("abc12345", new String(data, 0, passwordLength, StandardCharsets.UTF_8));
            // The byte at passwordLength is the random byte, so the SSID starts one past it and
            // takes the rest: 13 - 8 - 1 = 4 bytes for Home.
            assertEquals("Home", new String(data, passwordLength + 1, total - passwordLength - 1, StandardCharsets.UTF_8));
            airKiss.finish();
        } finally {
            User.editAirKissAddress("255.255.255.255:10000");
            DeviceSteps.leave();
            AccountSteps.stop(s);
        }
    }

    /** The lengths of the packets that reach this socket, until none comes for a second. */
    private static void receive(DatagramSocket socket, List<Integer> lengths) {
        byte[] buffer = new byte[1500];
        try {
            // The first packet gets five seconds to arrive while the send is confirmed and
            // started. After each packet the wait drops to one second, and the timeout that
            // follows ends the loop.
            socket.setSoTimeout(5000);
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                lengths.add(packet.getLength());
                socket.setSoTimeout(1000);
            }
        } catch (SocketTimeoutException done) {
            // the round is over
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withoutWifiTheLayoutShowsTheTitleAndTheDisconnectedPanel() {
        wifi(false);
        AirKissActivity activity = Robolectric.buildActivity(AirKissActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        TitleBar titleBar = activity.findViewById(R.id.titleBar);
        assertEquals("听学机无线网络配置",
                ((TextView) titleBar.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_disconnect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_connect).getVisibility());
    }

    @Test
    public void onWifiTheSsidFieldHoldsTheNetworkNameWithoutQuotesAndIsLocked() {
        wifi(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // WifiInfo.getSSID() hands a UTF-8 name back in double quotes, as on a device
        shadowOf(wifiInfo).setSSID("Home");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        AirKissActivity activity = Robolectric.buildActivity(AirKissActivity.class).setup().get();

        EditText ssid = activity.findViewById(R.id.ssidEditText);
        assertEquals("Home", ssid.getText().toString());
        assertFalse(ssid.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_connect).getVisibility());
    }

    @Test
    public void withLocationOffTheScreenClosesBeforeBinding() {
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        AirKissActivity activity = Robolectric.buildActivity(AirKissActivity.class).setup().get();

        // Already true right after setup, so the screen finished itself while starting.
        assertTrue(activity.isFinishing());
    }
}
