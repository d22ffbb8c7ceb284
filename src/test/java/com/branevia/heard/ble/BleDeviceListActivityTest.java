package com.branevia.heard.ble;

import static com.branevia.heard.activity.DeviceSteps.click;
import static com.branevia.heard.activity.DeviceSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.branevia.heard.R;
import com.branevia.heard.activity.AccountSteps;
import com.branevia.heard.activity.CommonActivity;
import com.branevia.heard.activity.DeviceSteps;
import com.branevia.heard.activity.MainActivity;
import com.branevia.heard.widget.menu.SettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.StandIns;

/** The settings' Bluetooth entry finds the speaker, shows its state and sets its wired IP. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceListActivityTest {
    private static final String PHONE = "13800000017";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        DeviceSteps.leave();
        AccountSteps.stop(s);
    }

    @Test
    public void theSpeakersIpSettingIsShownAndChanged() throws Exception {
        MainActivity main = DeviceSteps.mainScreen(s, PHONE, () -> { });
        click(main.findViewById(R.id.si_setting));
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, next(main, CommonActivity.class)).setup().get();
        click(common.findViewById(R.id.si_bluetooth));

        BleDeviceListActivity list = Robolectric.buildActivity(BleDeviceListActivity.class, next(common, BleDeviceListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the scan
        RecyclerView found = list.findViewById(R.id.recyclerView);
        assertEquals(1, found.getAdapter().getItemCount());
        View row = found.getChildAt(0);
        click(row.findViewById(R.id.cl_item));
        // The connection completes asynchronously, so the row's status text is polled instead of
        // read once.
        assertTrue(AccountSteps.waitFor(() -> "已连接".equals(((android.widget.TextView) row.findViewById(R.id.tv_status)).getText().toString())));
        click(row.findViewById(R.id.fl_more));

        BleDeviceInfoActivity info = Robolectric.buildActivity(BleDeviceInfoActivity.class, next(list, BleDeviceInfoActivity.class)).setup().get();
        SettingItem mac = info.findViewById(R.id.si_mac);
        // The MAC arrives later from the speaker, so it is awaited too.
        assertTrue(AccountSteps.waitFor(() -> "0200005AE101".equals(mac.getDesc())));
        assertEquals("已连接", ((SettingItem) info.findViewById(R.id.si_line_status)).getDesc());
        click(info.findViewById(R.id.si_line_status));

        // Kept so the IP screen can be built a second time from the same intent below.
        Intent ipScreen = next(info, BleIpConfigActivity.class);
        BleIpConfigActivity ip = Robolectric.buildActivity(BleIpConfigActivity.class, ipScreen).setup().get();
        SettingItem address = ip.findViewById(R.id.si_ip_config_IP);
        // The speaker starts on DHCP; the message names what failed if that never shows.
        assertTrue("the speaker's DHCP setting is not shown", AccountSteps.waitFor(() -> "dhcp".equals(address.getDesc())));
        click(address);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the fixed-address option before typing the address and confirming.
        click(dialog.findViewById(R.id.rb_speaker_ip_address));
        ((EditText) dialog.findViewById(R.id.et_speaker_ip)).setText("192.168.3.170");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's confirm handling before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("192.168.3.170", address.getDesc());
        ((SettingItem) ip.findViewById(R.id.si_ip_config_mask)).setInput("255.255.255.0");
        ((SettingItem) ip.findViewById(R.id.si_ip_config_gate)).setInput("192.168.3.1");
        ((SettingItem) ip.findViewById(R.id.si_ip_config_dns)).setInput("192.168.3.2");
        click(ip.findViewById(R.id.btn_save_ip_config));
        // A successful save shows this toast and closes the screen.
        assertEquals("修改完成", DeviceSteps.lastToast());
        assertTrue(ip.isFinishing());

        // opened again, the screen reads the speaker's new setting
        BleIpConfigActivity again = Robolectric.buildActivity(BleIpConfigActivity.class, ipScreen).setup().get();
        SettingItem mask = again.findViewById(R.id.si_ip_config_mask);
        // The reopened screen loads its values from the speaker, so the mask is awaited first and
        // the other fields are read once it has arrived.
        assertTrue(AccountSteps.waitFor(() -> "255.255.255.0".equals(mask.getInput())));
        assertEquals("192.168.3.170", ((SettingItem) again.findViewById(R.id.si_ip_config_IP)).getDesc());
        assertEquals("192.168.3.1", ((SettingItem) again.findViewById(R.id.si_ip_config_gate)).getInput());
        assertEquals("192.168.3.2", ((SettingItem) again.findViewById(R.id.si_ip_config_dns)).getInput());
        // The mask row is shown for the fixed address read back.
        assertEquals(View.VISIBLE, mask.getVisibility());
    }
}
