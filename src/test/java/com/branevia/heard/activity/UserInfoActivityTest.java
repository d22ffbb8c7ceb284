package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.codeLogin;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.turn;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.menu.SettingItem;
import com.branevia.heard.widget.wheelview.CycleWheelView;
import com.branevia.heard.widget.wheelview.WheelDateSelectDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubs.server.StandIns;

/** The profile's nickname and portrait. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private static final String PHONE = "13800000007";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    /**
     * A new user names themself after the code login and sets a birthday on the profile with the
     * wheels (February has 29 days in 2016, 28 in 2015); opened again, the profile shows the stored
     * birthday and its wheels start there, and a new portrait alone saves, at an address that
     * answers with the picture.
     */
    @Test
    public void nicknameAndPortraitReachTheBackend() throws Exception {
        // For this number the code login ends on the nickname screen, as for a new user.
        Intent next = codeLogin(s, PHONE);
        assertEquals(InputNicknameActivity.class.getName(), name(next));
        InputNicknameActivity nickname = Robolectric.buildActivity(InputNicknameActivity.class, next).setup().get();
        type(nickname, R.id.et_nickname, "小明");
        click(nickname.findViewById(R.id.bt_ensure));
        assertEquals(MainActivity.class.getName(), name(nextStarted(nickname)));
        // The backend's profile for the phone now holds the nickname.
        assertEquals("小明", s.backend.portrait(PHONE).get("username").getAsString());

        // Built without an intent: the profile screen reads the signed-in user itself and shows
        // the stored nickname.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小明", ((SettingItem) info.findViewById(R.id.si_user_name)).getDesc());
        click(info.findViewById(R.id.si_user_birthday));
        WheelDateSelectDialog date = (WheelDateSelectDialog) ShadowDialog.getLatestDialog();
        // turn moves a wheel to a label; setting the year, then the month, checks that the day
        // wheel follows both.
        turn(date, R.id.cwv_year, "2016");
        turn(date, R.id.cwv_month, "2");
        assertEquals("February of a leap year", 29, wheel(date, R.id.cwv_day).getLabels().size());
        turn(date, R.id.cwv_year, "2015");
        // Changing only the year from 2016 to 2015 must shrink February from 29 days to 28.
        assertEquals("February of a common year", 28, wheel(date, R.id.cwv_day).getLabels().size());
        turn(date, R.id.cwv_month, "6");
        turn(date, R.id.cwv_day, "1");
        click(date.findViewById(R.id.tv_save));
        assertTrue(waitFor(() -> "保存成功".equals(lastToast())));
        // The picked 2015, 6 and 1 are stored zero-padded as 2015-06-01.
        assertEquals("2015-06-01", s.backend.portrait(PHONE).get("birthday").getAsString());

        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        SettingItem birthday = info.findViewById(R.id.si_user_birthday);
        assertTrue("the stored birthday is not shown", waitFor(() -> "2015-06-01".equals(birthday.getDesc())));
        click(birthday);
        WheelDateSelectDialog again = (WheelDateSelectDialog) ShadowDialog.getLatestDialog();
        // The wheels' labels are unpadded, so the stored 2015-06-01 reads back as 2015-6-1.
        assertEquals("the wheels do not start at the stored birthday", "2015-6-1",
                picked(again, R.id.cwv_year) + "-" + picked(again, R.id.cwv_month) + "-" + picked(again, R.id.cwv_day));
        turn(again, R.id.cwv_day, "15");
        // Day 15 is picked before the month turns to February; 15 fits in 28 days, so the day must
        // stay.
        turn(again, R.id.cwv_month, "2");
        assertEquals("February of a common year", 28, wheel(again, R.id.cwv_day).getLabels().size());
        assertEquals("a new month keeps the day picked", "15", picked(again, R.id.cwv_day));
        // This dialog is never saved; the reset lets the wait below see only the portrait's 保存成功
        // and not the birthday's.
        ShadowToast.reset();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        // A few bytes written to the cache as me.jpg; the served picture is later compared with
        // them byte for byte.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        click(info.findViewById(R.id.si_user_icon));
        // The portrait row starts an activity for a result; answering that intent with the file's
        // URI acts as the user choosing the file.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue("the portrait never reached the backend",
                waitFor(() -> s.backend.portrait(PHONE).get("head_pic").isJsonPrimitive()));
        assertTrue(waitFor(() -> "保存成功".equals(lastToast())));
        JsonObject profile = s.backend.portrait(PHONE);
        String head = profile.get("head_pic").getAsString();
        // The address the app keeps for the user must match the stored one.
        assertEquals("the screen shows another address than the stored one", head, User.head());
        // fetch returns the HTTP status and the body served at the address.
        Map.Entry<Integer, byte[]> served = AccountSteps.fetch(head);
        assertEquals(head, 200, (int) served.getKey());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served.getValue());
        assertEquals("小明", profile.get("username").getAsString());
        // Saving the portrait must leave the name and the sex M from the nickname screen
        // unchanged.
        assertEquals("the sex the nickname screen gave was changed", "M", profile.get("sex").getAsString());
    }

    /** The nickname must be given and hold at most 5 characters. */
    @Test
    public void nicknameNeedsOneToFiveCharacters() throws Exception {
        assertEquals(InputNicknameActivity.class.getName(), name(codeLogin(s, PHONE)));
        // After the code login, the nickname screen is built again with no intent to try the
        // refusals.
        InputNicknameActivity a = Robolectric.buildActivity(InputNicknameActivity.class).setup().get();
        click(a.findViewById(R.id.bt_ensure));
        // An empty field is refused with a toast.
        assertEquals("昵称不能为空", lastToast());
        type(a, R.id.et_nickname, "abcdef");
        click(a.findViewById(R.id.bt_ensure));
        // Six characters, abcdef, are one more than allowed.
        assertEquals("用户名的长度在5个字符以内", lastToast());
        // Neither refusal changed the backend's username.
        assertEquals("", s.backend.portrait(PHONE).get("username").getAsString());
    }

    private static CycleWheelView wheel(WheelDateSelectDialog d, int id) {
        // findViewById's generic return type lets the wheel come back as a CycleWheelView without
        // a cast.
        return d.findViewById(id);
    }

    /** The label in a wheel's middle. */
    private static String picked(WheelDateSelectDialog d, int id) {
        // getSelection is the index of the middle label, so a year wheel turned to 2015 gives
        // "2015".
        return wheel(d, id).getLabels().get(wheel(d, id).getSelection());
    }
}
