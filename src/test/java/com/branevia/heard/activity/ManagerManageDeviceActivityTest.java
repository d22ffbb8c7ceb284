package com.branevia.heard.activity;

import static com.branevia.heard.activity.DeviceSteps.click;
import static com.branevia.heard.activity.DeviceSteps.next;
import static com.branevia.heard.activity.DeviceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.widget.menu.SettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubs.server.StandIns;

/** A school's administrator reads a speaker's network, tests the speaker and chooses the speakers to work with. */
@RunWith(RobolectricTestRunner.class)
public class ManagerManageDeviceActivityTest {
    private static final String PHONE = "13800000019";
    /**
     * MAC is the speaker whose messages land in s.speakers.get(0). MAC2 exists only as a backend
     * record.
     */
    private static final String MAC = "A1B2C3D4E5F6";
    private static final String MAC2 = "A1B2C3D4E5F7";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
        s.backend.registerDevice(MAC2, StandIns.SPEAKER_MODEL, "音箱E5F7");   // a second speaker, switched off
        // DeviceCache is held statically, so without this a previous test's speakers would still
        // be in it.
        DeviceCache.clear();
    }

    @After
    public void stop() throws Exception {
        DeviceSteps.leave();
        AccountSteps.stop(s);
    }

    @Test
    public void aSpeakerIsTestedAndTheOtherLeftOut() throws Exception {
        // The one-element array lets the lambda store the id that createOrg returns; it is read
        // later by chosenDevices.
        long[] org = new long[1];
        MainActivity main = DeviceSteps.mainScreen(s, PHONE, () -> org[0] = s.backend.createOrg(PHONE, "实验小学", "school", MAC, MAC2));
        ManagerManageDeviceActivity manage = Robolectric.buildActivity(ManagerManageDeviceActivity.class,
                DeviceSteps.homeMore(main, R.id.fl_manage_device)).setup().get();
        TextView count = manage.findViewById(R.id.tv_device_count);
        // The text means both speakers are in the organisation and one of them, MAC2, is offline.
        assertTrue(AccountSteps.waitFor(() -> "共2台 | 1台离线".equals(count.getText().toString())));
        click(row(manage.findViewById(R.id.recyclerView), "音箱E5F6").findViewById(R.id.ll_manage));

        DeviceSettingActivity setting = Robolectric.buildActivity(DeviceSettingActivity.class, next(manage, DeviceSettingActivity.class)).setup().get();
        click(setting.findViewById(R.id.ll_work_time));   // IP设置: the speaker's current network
        SpeakerIPSettingActivity ip = Robolectric.buildActivity(SpeakerIPSettingActivity.class, next(setting, SpeakerIPSettingActivity.class)).setup().get();
        assertEquals("127.0.0.1", ((SettingItem) ip.findViewById(R.id.si_ip_config_IP)).getDesc());
        assertEquals("255.0.0.0", ((SettingItem) ip.findViewById(R.id.si_ip_config_mask)).getInput());
        // 无线配置, twice: the second screen shows the Wi-Fi set first and waits for its own answer
        String[] set = {""};
        // The last /status/sys answer is observed. Comparing it with the value from before each
        // screen opens shows that the screen got an answer of its own and is not reusing the
        // previous screen's answer.
        android.arch.lifecycle.LiveData<?> sys = com.branevia.heard.model.mqtt.Speaker.observed("/status/sys",
                com.branevia.heard.model.bean.mqttbean.GetAudioStatusResultBean.class);
        for (String ssid : new String[]{"实验室", "办公室"}) {
            Object before = sys.getValue();
            click(setting.findViewById(R.id.ll_silent_reply));
            WirelessSetActivity wifi = Robolectric.buildActivity(WirelessSetActivity.class, next(setting, WirelessSetActivity.class)).setup().get();
            TextView shown = wifi.findViewById(R.id.et_ssid);
            // the speaker's answer to the screen's own status request fills the form (after it, typing stays)
            assertTrue(AccountSteps.waitFor(() -> sys.getValue() != before && set[0].equals(shown.getText().toString())));
            assertFalse("closed on the last answer", wifi.isFinishing());
            type(wifi, R.id.et_ssid, set[0] = ssid);
            type(wifi, R.id.et_password, "12345678");
            click(wifi.findViewById(R.id.bt_set));
            // The positive button confirms sending the new Wi-Fi settings.
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(AccountSteps.waitFor(wifi::isFinishing));
            assertEquals("设置成功", AccountSteps.lastToast());
        }
        // the speaker that isn't answering: its 无线配置 shows nothing of the other's
        click(row(manage.findViewById(R.id.recyclerView), "音箱E5F7").findViewById(R.id.ll_manage));
        DeviceSettingActivity off = Robolectric.buildActivity(DeviceSettingActivity.class, next(manage, DeviceSettingActivity.class)).setup().get();
        click(off.findViewById(R.id.ll_silent_reply));
        WirelessSetActivity silent = Robolectric.buildActivity(WirelessSetActivity.class, next(off, WirelessSetActivity.class)).setup().get();
        assertEquals("", ((TextView) silent.findViewById(R.id.et_ssid)).getText().toString());
        assertEquals("", ((TextView) silent.findViewById(R.id.tv_ip)).getText().toString());
        // setting is still MAC's settings screen, so the audio test goes to the speaker that
        // answers.
        click(setting.findViewById(R.id.ll_voice_reports));
        AudioTestActivity test = Robolectric.buildActivity(AudioTestActivity.class, next(setting, AudioTestActivity.class)).setup().get();
        TextView name = test.findViewById(R.id.tv_device_name);
        assertTrue(AccountSteps.waitFor(() -> "音箱E5F6(在线)".equals(name.getText().toString())));
        // The test screen offers 6 entries.
        assertEquals(6, ((RecyclerView) test.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(test.findViewById(R.id.tv_push));
        assertTrue(test.isFinishing());
        assertTrue("the test sounds never reached the speaker", AccountSteps.waitFor(() -> !s.speakers.get(0).queue().isEmpty()));
        assertNotNull(DeviceCache.getDevice(d -> MAC.equals(d.getMac())));

        // The intent is kept so the chooser can be opened again at the end and show the stored
        // result.
        Intent choose = DeviceSteps.homeMore(main, R.id.fl_choose_device);
        ManageDeviceActivity chooser = Robolectric.buildActivity(ManageDeviceActivity.class, choose).setup().get();
        assertEquals("已添加2台", ((TextView) chooser.findViewById(R.id.tv_added_count)).getText().toString());
        // ll_del on MAC2's row takes it out of the chosen list, and commit sends the list to the
        // backend.
        click(row(chooser.findViewById(R.id.recyclerView1), "音箱E5F7").findViewById(R.id.ll_del));
        click(chooser.findViewById(R.id.bt_commit));
        assertTrue(AccountSteps.waitFor(() -> "修改成功".equals(AccountSteps.lastToast())));
        // The id that registerDevice gives for MAC is compared with the organisation's chosen
        // devices, which must now hold only that id.
        long id = s.backend.registerDevice(MAC, StandIns.SPEAKER_MODEL, "");
        assertEquals(Collections.singletonList(id), s.backend.chosenDevices(PHONE, org[0]));
        // The cache must drop MAC2 and keep MAC.
        assertTrue(AccountSteps.waitFor(() -> DeviceCache.getDevice(d -> MAC2.equals(d.getMac())) == null));
        assertNotNull(DeviceCache.getDevice(d -> MAC.equals(d.getMac())));

        // On reopening, recyclerView2 (the speakers that can be added) holds only MAC2, and the
        // added count falls to 1.
        ManageDeviceActivity again = Robolectric.buildActivity(ManageDeviceActivity.class, choose).setup().get();
        RecyclerView canAdd = again.findViewById(R.id.recyclerView2);
        assertTrue(AccountSteps.waitFor(() -> canAdd.getAdapter() != null && canAdd.getAdapter().getItemCount() == 1));
        assertNotNull(row(canAdd, "音箱E5F7"));
        assertEquals("已添加1台", ((TextView) again.findViewById(R.id.tv_added_count)).getText().toString());
    }

    /** A user in no organisation renames and unbinds the speaker bound as their own, from 听学's 听学机设置. */
    @Test
    public void aPersonalSpeakerIsRenamedAndUnbound() throws Exception {
        // No organisation is created, so the user belongs to none.
        MainActivity main = DeviceSteps.mainScreen(s, PHONE, () -> { });
        // bound as AudioInfoActivity's 添加 binds it for a user in no organisation
        OrgSteps.post(s, TokenShared.getAccessToken(), "device/v2/binding", "mac", MAC, "device_name", "小明的音箱");
        assertTrue(AccountSteps.waitFor(() -> DeviceCache.getDeviceCount() == 1));
        SpeakerSteps.tab(main, 2);
        click(main.findViewById(R.id.ll_setting));
        DeviceSettingActivity setting = Robolectric.buildActivity(DeviceSettingActivity.class, next(main, DeviceSettingActivity.class)).setup().get();
        click(setting.findViewById(R.id.ll_share_device));
        // The rename dialog's field is found by the speaker's current name and given the new one.
        android.support.v7.app.AlertDialog rename = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) AccountSteps.withText(rename.getWindow().getDecorView(), "小明的音箱")).setText("书房音箱");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        TextView name = setting.findViewById(R.id.tv_device_setting_name);
        assertTrue(AccountSteps.waitFor(() -> "书房音箱".equals(name.getText().toString())));
        // The backend's binding record must carry the new name.
        assertEquals("0 书房音箱", s.backend.deviceBinding(MAC));
        assertTrue("the app was not told", AccountSteps.waitFor(() -> "书房音箱".equals(DeviceCache.getFirst().getDeviceName())));

        // Unbinding is confirmed in its dialog. The toast shows the backend accepted it, and the
        // empty cache shows the app was told.
        click(setting.findViewById(R.id.ll_temp_unbind));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AccountSteps.waitFor(() -> "已解除绑定".equals(AccountSteps.lastToast())));
        assertTrue("the app was not told", AccountSteps.waitFor(() -> DeviceCache.getDeviceCount() == 0));
    }

    /** The list's row showing this name. */
    /** The list's row showing this name, waiting for the list to show it. */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        // Only the children laid out on screen are scanned, not the whole adapter. If several rows
        // show the name, the last one wins. If no row ever shows it, an AssertionError naming the
        // row is thrown.
        View[] row = {null};
        AccountSteps.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AccountSteps.withText(list.getChildAt(i), name) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        if (row[0] == null) throw new AssertionError("no row " + name);
        return row[0];
    }
}
