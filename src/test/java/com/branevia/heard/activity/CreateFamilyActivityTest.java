package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.utils.LiveDataBus;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.utils.zxing.activity.CaptureActivity;
import com.branevia.heard.widget.menu.SettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandIns;

/** A user in no organisation binds a speaker, creates a family from the settings page and adds a member by phone, who then logs in on the same phone; another joins a family by its code and opens its resources. */
@RunWith(RobolectricTestRunner.class)
public class CreateFamilyActivityTest {
    private static final String PHONE = "13800000015";
    private static final String MEMBER = "13900000015";
    private static final String MAC = "A1B2C3D4E5F6";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
        DeviceCache.clear();
    }

    @After
    public void stop() throws Exception {
        DeviceSteps.leave();
        AccountSteps.stop(s);
    }

    @Test
    public void createsAFamilyAndAddsAMember() throws Exception {
        OrgSteps.otherUser(s, MEMBER, "小明妈妈");
        // a user in no organisation scans a speaker from the home page and binds it as their own
        MainActivity main = DeviceSteps.mainScreen(s, PHONE, () -> { });
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, DeviceSteps.homeMore(main, R.id.fl_scan)).setup().get();
        scan.handleDecode(MAC);
        AudioInfoActivity info = Robolectric.buildActivity(AudioInfoActivity.class, DeviceSteps.next(scan, AudioInfoActivity.class)).setup().get();
        TextView mac = info.findViewById(R.id.tv_device_mac);
        assertTrue(waitFor(() -> mac.getText().toString().equals("MAC地址:" + MAC)));
        click(info.findViewById(R.id.bt_add));
        DeviceSteps.next(info, BindDevSuccessActivity.class);
        assertEquals("0 小明的智慧听学机", s.backend.deviceBinding(MAC));
        assertTrue("the bound speaker never reached DeviceCache", waitFor(() -> DeviceCache.getDeviceCount() == 1));

        // back on the main screen, the settings page offers 创建家庭 to a user in no organisation with a speaker
        DeviceSteps.backToMain();
        SettingItem row = main.findViewById(R.id.si_create_family);
        assertTrue(waitFor(() -> row.getVisibility() == View.VISIBLE));
        assertEquals("创建家庭", row.getLabel());
        click(row);
        Intent opened = nextStarted(main);
        assertEquals(CreateFamilyActivity.class.getName(), name(opened));
        CreateFamilyActivity create = Robolectric.buildActivity(CreateFamilyActivity.class, opened).setup().get();
        click(create.findViewById(R.id.bt_crate));
        Intent next = nextStarted(create);
        assertEquals(MyFamilyActivity.class.getName(), name(next));
        assertTrue(User.isFamily() && User.isAdmin());
        ActivityController<MyFamilyActivity> family = Robolectric.buildActivity(MyFamilyActivity.class, next).setup();
        TextView number = family.get().findViewById(R.id.tv_number);
        assertTrue(waitFor(() -> "成员: 1人".equals(number.getText().toString())));
        assertEquals("小明的家庭", ((TextView) family.get().findViewById(R.id.tv_who_family)).getText().toString());
        assertEquals("the speaker stayed out of the family", User.orgId() + " 小明的智慧听学机", s.backend.deviceBinding(MAC));

        click(family.get().findViewById(R.id.ll_add_member));
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, nextStarted(family.get())).setup().get();
        type(add, R.id.et_input_phone, MEMBER);
        click(add.findViewById(R.id.fl));
        assertTrue(waitFor(() -> "添加成功".equals(lastToast())));
        assertNotNull("the backend never added the member", OrgSteps.org(s, MEMBER, "小明的家庭"));
        family.pause().resume();
        assertTrue(waitFor(() -> "成员: 2人".equals(number.getText().toString())));

        // 退出登录 lets go of the speakers' messages (LiveData takes and drops observers on the main
        // thread only); the member logs in on the same phone, and 听学 opens the family's one speaker
        SpeakerSteps.tab(main, 4);
        // 我的 shows the family user its entries, as it does to one who starts the app in a family
        SettingItem resources = main.findViewById(R.id.si_org_resource);
        assertTrue(waitFor(() -> resources.getVisibility() == View.VISIBLE && "家庭资源".equals(resources.getLabel())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.si_speaker_history).getVisibility());
        click(main.findViewById(R.id.tv_quit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(AuthCodeLoginActivity.class.getName(), name(nextStarted(main)));
        DeviceSteps.leave();
        assertTrue("the speakers' messages stayed observed", waitFor(() -> !LiveDataBus.get().with("mqttMessageReceived").hasObservers()));
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, AccountSteps.login(s, MEMBER, "小明妈妈")).setup();
        try {
            assertTrue(waitFor(() -> LiveDataBus.get().with("mqttMessageReceived").hasObservers()));
            SpeakerSteps.tab(second.get(), 2);
            SpeakerSteps.tab(second.get(), 0);
            SpeakerSteps.tab(second.get(), 2);
            View root = second.get().getWindow().getDecorView();
            assertTrue(waitFor(() -> withText(root, "小明的智慧听学机") != null));
        } finally {
            second.pause().stop().destroy();
        }
    }

    /** A user scans a family's code, is shown the result, opens the family and its resources: a folder, the folder in it, and its list, which plays. */
    @Test
    @Config(qualifiers = "h1000dp")   // the list shows its third row
    public void joinsAFamilyByItsCode() throws Exception {
        String owner = OrgSteps.otherUser(s, MEMBER, "小明妈妈");
        long family = OrgSteps.post(s, owner, "user/v1/family/create").getAsJsonObject("data").get("id").getAsLong();
        OrgSteps.post(s, owner, "user/org/v1/save_classify", "org_id_pub", family, "classify_name", "儿歌", "is_open", 1);
        long songs = folder(owner, family, 0);
        OrgSteps.post(s, owner, "user/org/v1/save_classify", "org_id_pub", family, "classify_name", "古诗", "is_open", 1, "parent_id", songs);
        OrgSteps.post(s, owner, "res/v1/orgfile_save", "org_id", family, "group_id", folder(owner, family, songs),
                "res_name", "静夜思", "file_path", s.backend.resUrl("三字经"));
        String code = OrgSteps.post(s, owner, "user/v1/qrcode/create", "qrcode_type", "FAMILY_JOIN", "qrcode_data", family)
                .getAsJsonObject("data").get("qrcode_data").getAsString();
        AccountSteps.login(s, PHONE, "小明");

        // 扫一扫 (DialogUtil) opens the scan with no purpose; the decoder hands on the family's code
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup().get();
        scan.handleDecode(code);
        AddFamilySuccessActivity success = Robolectric.buildActivity(AddFamilySuccessActivity.class, nextStarted(scan)).setup().get();
        assertTrue(((TextView) success.findViewById(R.id.tv_add_success)).getText().toString().contains("“小明妈妈的家庭”"));
        click(success.findViewById(R.id.tv_watch_family));
        assertEquals(MyFamilyActivity.class.getName(), name(nextStarted(success)));
        assertEquals(family, (long) User.orgId());
        assertNotNull(OrgSteps.org(s, PHONE, "小明妈妈的家庭"));

        // 我的 -> 家庭资源, as OwnerFragment opens it for a family's member
        FamilyResActivity res = Robolectric.buildActivity(FamilyResActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyResActivity.class)).setup().get();
        View root = res.getWindow().getDecorView();
        assertTrue(waitFor(() -> withText(root, "儿歌") != null && withText(root, "借听资源") != null));
        SchoolSteps.tapText(res, "儿歌");
        assertTrue(waitFor(() -> withText(root, "古诗") != null && withText(root, "借听资源") == null));
        SchoolSteps.tapText(res, "古诗");
        assertTrue(waitFor(() -> withText(root, "静夜思") != null));
        int[] listAt = new int[2], foldersAt = new int[2];
        res.findViewById(R.id.fl_res_list).getLocationOnScreen(listAt);
        res.findViewById(R.id.recyclerView).getLocationOnScreen(foldersAt);
        assertEquals("the list does not cover 儿歌's folders", foldersAt[1], listAt[1]);
        click(res.findViewById(R.id.tv_play_all));
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {     // on the mobile network here: play over it?
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        }
        PlayManager player = PlayManager.getInstance(res);
        assertTrue(waitFor(() -> player.getCurrentSong() != null && "静夜思".equals(player.getCurrentSong().getTitle())));
        player.releaseA();
        // the back arrow goes up one folder (also after going into a folder again), a crumb to its folder, and closes the screen only at the top
        View back = res.findViewById(R.id.tv_title_left);
        View resources = res.findViewById(R.id.fl_res_list);
        RecyclerView folders = res.findViewById(R.id.recyclerView);
        Object shown = folders.getAdapter();
        click(back);
        assertTrue("the back arrow did not go up to 儿歌", waitFor(() -> !resources.isShown() && folders.getAdapter() != shown));
        SchoolSteps.tapText(res, "古诗");
        Object again = folders.getAdapter();
        click(back);
        assertTrue("the back arrow did not go up to 儿歌 again", waitFor(() -> !resources.isShown() && folders.getAdapter() != again));
        SchoolSteps.tapText(res, "古诗");
        Object crumb = folders.getAdapter();
        SchoolSteps.tapText(res, "儿歌 >");
        assertTrue(waitFor(() -> !resources.isShown() && folders.getAdapter() != crumb));
        click(back);
        assertTrue("the back arrow did not go up to the top", waitFor(() -> withText(root, "借听资源") != null));
        assertTrue("the back arrow closed the screen before the top", !res.isFinishing());
        click(back);
        assertTrue(res.isFinishing());
    }

    /** A family resource the backend counts no plays of shows 0次播放 in the family's resource list. */
    @Test
    public void aFamilyResourceShowsItsPlayCount() throws Exception {
        String owner = OrgSteps.otherUser(s, MEMBER, "小明妈妈");
        long family = OrgSteps.post(s, owner, "user/v1/family/create").getAsJsonObject("data").get("id").getAsLong();
        OrgSteps.post(s, owner, "user/org/v1/save_classify", "org_id_pub", family, "classify_name", "儿歌", "is_open", 1);
        OrgSteps.post(s, owner, "res/v1/orgfile_save", "org_id", family, "group_id", folder(owner, family, 0),
                "res_name", "静夜思", "file_path", s.backend.resUrl("三字经"));
        AccountSteps.login(s, MEMBER, "小明妈妈");
        FamilyResActivity res = Robolectric.buildActivity(FamilyResActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyResActivity.class)).setup().get();
        View root = res.getWindow().getDecorView();
        assertTrue(waitFor(() -> withText(root, "儿歌") != null));
        SchoolSteps.tapText(res, "儿歌");
        assertTrue(waitFor(() -> withText(root, "静夜思") != null));
        String shown = ((TextView) OrgSteps.inRow(root, "静夜思", R.id.tv_push_describ)).getText().toString();
        assertTrue(shown, shown.endsWith("秒 | 0次播放"));
    }

    /** The id of the family's first folder in this one (0: at the top), as the owner's app lists them. */
    private long folder(String owner, long family, long in) throws Exception {
        return OrgSteps.post(s, owner, "res/v2/org_group_query", "org_id", family, "classify_id", in).getAsJsonObject("data")
                .getAsJsonArray("classify_list").get(0).getAsJsonObject().get("id").getAsLong();
    }
}
