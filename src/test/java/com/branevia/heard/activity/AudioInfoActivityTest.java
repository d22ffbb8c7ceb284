package com.branevia.heard.activity;

import static com.branevia.heard.activity.DeviceSteps.click;
import static com.branevia.heard.activity.DeviceSteps.next;
import static com.branevia.heard.activity.DeviceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.utils.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandIns;

/** A school's administrator scans a speaker's code from the main screen and binds it. */
@RunWith(RobolectricTestRunner.class)
public class AudioInfoActivityTest {
    private static final String PHONE = "13800000016";
    /**
     * The same MAC that AccountSteps.start hands to StandIns.start.
     */
    private static final String MAC = "A1B2C3D4E5F6";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
        // Emptied so that a speaker cached by an earlier test in this JVM cannot satisfy the
        // DeviceCache lookups below.
        DeviceCache.clear();
    }

    @After
    public void stop() throws Exception {
        DeviceSteps.leave();
        AccountSteps.stop(s);
    }

    @Test
    public void aScannedSpeakerIsBoundToTheCurrentOrganisation() throws Exception {
        // One-element array, so the lambda run during sign-in can store the id of the organisation
        // it creates.
        long[] org = new long[1];
        MainActivity main = DeviceSteps.mainScreen(s, PHONE, () -> org[0] = s.backend.createOrg(PHONE, "实验小学", "school"));
        Intent scan = DeviceSteps.homeMore(main, R.id.fl_scan);
        assertEquals(CaptureActivity.class.getName(), AccountSteps.name(scan));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.handleDecode(MAC);   // what the decoder reads from the speaker's code

        AudioInfoActivity info = Robolectric.buildActivity(AudioInfoActivity.class, next(capture, AudioInfoActivity.class)).setup().get();
        TextView mac = info.findViewById(R.id.tv_device_mac);
        // Waited for because the label fills only after the backend answers.
        assertTrue(AccountSteps.waitFor(() -> mac.getText().toString().equals("MAC地址:" + MAC)));
        assertEquals("设备在线", ((TextView) info.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("绑定到:实验小学", ((TextView) info.findViewById(R.id.tv_org_add_to)).getText().toString());
        type(info, R.id.et_device_name, "一年级音箱");
        click(info.findViewById(R.id.bt_add));

        next(info, BindDevSuccessActivity.class);
        // The backend records a binding as the organisation id, a space, then the name typed.
        assertEquals(org[0] + " 一年级音箱", s.backend.deviceBinding(MAC));
        // DeviceCache fills after the success screen opens, so this polls rather than reading it
        // once.
        assertTrue("the bound speaker never reached DeviceCache",
                AccountSteps.waitFor(() -> DeviceCache.getDevice(d -> MAC.equals(d.getMac())) != null));
        assertEquals("一年级音箱", DeviceCache.getDevice(d -> MAC.equals(d.getMac())).getDeviceName());

        // a speaker another school holds: the screen the scan opens says so before 添加
        s.backend.registerDevice("A1B2C3D4E5F7", StandIns.SPEAKER_MODEL, "音箱E5F7");
        // A second user with a school of their own, which the next line gives this speaker to.
        OrgSteps.otherUser(s, "13900000016", "王校长");
        s.backend.createOrg("13900000016", "第二小学", "school", "A1B2C3D4E5F7");
        capture = Robolectric.buildActivity(CaptureActivity.class, DeviceSteps.homeMore(main, R.id.fl_scan)).setup().get();
        capture.handleDecode("A1B2C3D4E5F7");
        Robolectric.buildActivity(AudioInfoActivity.class, next(capture, AudioInfoActivity.class)).setup();
        // The alert shows on setup, before any tap on 添加.
        assertEquals("已绑定到第二小学", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
