package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.lastToast;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.type;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.SchoolSteps.shows;
import static com.branevia.heard.activity.SchoolSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.shared.TokenShared;
import com.vincent.filepicker.filter.entity.AudioFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubs.server.StandIns;

/** A school's resources, its teachers' folders and an upload, from the home page's 学校资源 -> 查看全部. */
@RunWith(RobolectricTestRunner.class)
public class SchoolResActivityTest {
    private static final String PHONE = "13800000030";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        // The upload test sets this property to its store directory; clearing it keeps that
        // directory from leaking into later tests.
        System.clearProperty("oss.local.dir");
        AccountSteps.stop(s);
    }

    /** A teacher opens 学校资源 on the home page, makes a folder, uploads an audio file, and finds the folder on every school page. */
    @Test
    public void teacherFolderAndUploadShowOnTheSchoolPages() throws Exception {
        // Registers the phone as a teacher at a school, so after sign-up the home page has a 学校资源
        // row.
        s.backend.addOrg(PHONE, "王老师", "实验小学", "school");
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        assertTrue(waitFor(() -> HomeSteps.row(main, "学校资源") != null));
        while (shadowOf(main).getNextStartedActivity() != null) continue;      // what the main screen opened as it came up
        Intent school = HomeSteps.tap(main, HomeSteps.row(main, "学校资源"), "查看全部");
        assertEquals(SchoolResActivity.class.getName(), name(school));
        SchoolResActivity home = Robolectric.buildActivity(SchoolResActivity.class, school).setup().get();
        tapText(home, "我的资源");
        Intent mine = nextStarted(home);
        assertEquals(MyJiaobenResActivity.class.getName(), name(mine));
        MyJiaobenResActivity jiaoben = Robolectric.buildActivity(MyJiaobenResActivity.class, mine).setup().get();
        CreateOrEditJiaobenDirActivity create = newFolder(jiaoben, "一年级语文");
        click(create.findViewById(R.id.bt_topic_save));
        assertTrue(waitFor(create::isFinishing));
        assertEquals("保存成功", lastToast());

        // A fresh activity from the same intent loads the list again, so the new folder must come
        // from the backend and not from leftover screen state.
        jiaoben = Robolectric.buildActivity(MyJiaobenResActivity.class, mine).setup().get();
        assertTrue(shows(jiaoben, "一年级语文"));
        click(jiaoben.findViewById(R.id.frame_title_bar_right));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.ll_upload));
        ChooseLocalResActivity choose = Robolectric.buildActivity(ChooseLocalResActivity.class,
                nextStarted(jiaoben)).setup().get();
        click(choose.findViewById(R.id.bt_choose_local_audio));
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        // The bytes are arbitrary; only the file's length is used, to match the stored copy below.
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson1.mp3");
        Files.write(audio.toPath(), new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, 1, 2, 3});
        AudioFile picked = new AudioFile();
        picked.setName("第一课");
        picked.setPath(audio.getPath());
        ArrayList<AudioFile> list = new ArrayList<>();
        list.add(picked);
        // Stands in for the audio picker: the selected file goes back to the chooser under
        // "ResultPickAudio", and the chooser is expected to start the upload screen.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickAudio", list));
        UploadResActivity upload = Robolectric.buildActivity(UploadResActivity.class, nextStarted(choose)).setup().get();
        File stored = new File(RuntimeEnvironment.getApplication().getCacheDir(), "oss-store");
        // Set before the upload click so the stored audio lands in a directory the test can search
        // afterwards.
        System.setProperty("oss.local.dir", stored.getPath());
        click(upload.findViewById(R.id.bt_upload));
        assertTrue("the upload never finished", waitFor(upload::isFinishing));
        assertEquals("上传成功", lastToast());
        // A finished upload must also close the chooser behind it.
        assertTrue("the picker stayed open", choose.isFinishing());
        String url = s.backend.resUrl("第一课");
        assertNotNull("no resource reached the backend", url);
        // A stored file counts only if the resource URL ends with its name and its size equals the
        // source file's, so an empty or wrong file fails.
        assertTrue("no stored audio for " + url, Files.walk(stored.toPath())
                .anyMatch(f -> url.endsWith(f.getFileName().toString()) && f.toFile().length() == audio.length()));

        // A new SchoolResActivity from the original intent must list the teacher's folder on the
        // school page itself.
        home = Robolectric.buildActivity(SchoolResActivity.class, school).setup().get();
        tapText(home, "一年级语文");
        Intent types = nextStarted(home);
        assertEquals(SchoolTypeActivity.class.getName(), name(types));
        SchoolTypeActivity type = Robolectric.buildActivity(SchoolTypeActivity.class, types).setup().get();
        assertEquals("一年级语文", ((android.widget.TextView) type.findViewById(R.id.tv_serise_name)).getText().toString());

        android.support.v7.widget.RecyclerView modules = home.findViewById(R.id.recyclerView);
        // Scrolls to the last module so that the rows near the end, where tapText looks for 教师资源
        // next, are laid out.
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        while (shadowOf(home).getNextStartedActivity() != null) continue;      // the picker, opened for a result
        tapText(home, "教师资源");
        Intent teachers = nextStarted(home);
        assertEquals(TeacherResActivity.class.getName(), name(teachers));
        TeacherResActivity teacherRes = Robolectric.buildActivity(TeacherResActivity.class, teachers).setup().get();
        tapText(teacherRes, "王老师");
        MyJiaobenResActivity hers = Robolectric.buildActivity(MyJiaobenResActivity.class, nextStarted(teacherRes)).setup().get();
        tapText(hers, "一年级语文");
        ResInJiaobenDirActivity dir = Robolectric.buildActivity(ResInJiaobenDirActivity.class, nextStarted(hers)).setup().get();
        // Reached through 教师资源 and the teacher's name, the folder opens to its empty-list text.
        assertTrue(shows(dir, "这儿还没有资源哦~"));
    }

    /** A resource of a school folder, played once on the phone (its row's 播放), reads 1 play. */
    @Test
    public void aResourcePlayedOnceReadsOnePlay() throws Exception {
        long school = s.backend.addOrg(PHONE, "王老师", "实验小学", "school");
        MainActivity main = MainSteps.signUpToMain(s, PHONE);
        String token = TokenShared.getAccessToken();
        // Seeds a folder through the API instead of the screens; it is the school's only folder,
        // so entry 0 of the query below is that folder.
        OrgSteps.post(s, token, "user/org/v1/save_classify", "org_id_pub", school, "classify_name", "一年级语文");
        String dir = OrgSteps.post(s, token, "user/org/v1/query_classify", "org_id_pub", school).getAsJsonObject("data")
                .getAsJsonArray("classify_list").get(0).getAsJsonObject().get("id").getAsString();
        // Adds one voice resource, 第一课, to that folder, so it is the list's only row and sits at
        // position 0.
        OrgSteps.post(s, token, "res/v1/orgfile_save", "org_id", school, "group_id", dir, "res_name", "第一课", "type", "voice");
        assertTrue(waitFor(() -> HomeSteps.row(main, "学校资源") != null));
        while (shadowOf(main).getNextStartedActivity() != null) continue;      // what the main screen opened as it came up
        SchoolResActivity home = Robolectric.buildActivity(SchoolResActivity.class,
                HomeSteps.tap(main, HomeSteps.row(main, "学校资源"), "查看全部")).setup().get();
        tapText(home, "一年级语文");
        SchoolTypeActivity type = Robolectric.buildActivity(SchoolTypeActivity.class, nextStarted(home)).setup().get();
        assertTrue(shows(type, "第一课"));
        android.support.v7.widget.RecyclerView rows = type.findViewById(R.id.rc_serise_list);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        TextView plays = row.findViewById(R.id.tv_push_num);
        // A fresh resource must start at zero plays before the tap.
        assertTrue(plays.getText().toString(), plays.getText().toString().startsWith("0次 |"));
        // tapped and read with nothing run between, so a late answer for the list cannot redraw the row first
        row.findViewById(R.id.fl_play).performClick();
        assertTrue(plays.getText().toString(), plays.getText().toString().startsWith("1次 |"));
    }

    /** A new folder given a poster picked on the phone saves once, with the uploaded picture as its poster. */
    @Test
    public void newFolderSavesWithAPickedPoster() throws Exception {
        long school = s.backend.addOrg(PHONE, "王老师", "实验小学", "school");
        AccountSteps.login(s, PHONE, "王老师");
        // Opens 我的资源 straight for the school, with classify_id "0", instead of going there through
        // the home page.
        MyJiaobenResActivity jiaoben = Robolectric.buildActivity(MyJiaobenResActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MyJiaobenResActivity.class).putExtra("classify_id", "0")
                .putExtra("org_id_pub", String.valueOf(school))).setup().get();
        CreateOrEditJiaobenDirActivity create = newFolder(jiaoben, "一年级语文");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.jpg");
        // Arbitrary bytes; as with the audio, only the file's length is compared with the stored
        // copy.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        click(create.findViewById(R.id.iv_topic_poster));
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // Hands the picked picture back to the create screen as a file Uri, as a gallery result
        // would.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        click(create.findViewById(R.id.bt_topic_save));
        assertTrue("the folder was never saved", waitFor(create::isFinishing));
        assertEquals("保存成功", lastToast());
        // Exactly one save call is expected: picking and uploading the poster must not save the
        // folder a second time.
        assertEquals(1, s.backend.calls("user/org/v1/save_classify").size());
        String poster = s.backend.calls("user/org/v1/save_classify").get(0).get("poster").getAsString();
        // Path.endsWith matches whole trailing path elements of the saved poster value, and equal
        // sizes show that the picture itself was stored; the poster value must not be empty.
        assertTrue("no stored picture for " + poster, Files.walk(new File(RuntimeEnvironment.getApplication().getFilesDir(), "oss")
                .toPath()).anyMatch(f -> !poster.isEmpty() && f.endsWith(poster) && f.toFile().length() == picture.length()));
    }

    /** 新建目录 from 我的资源's title-bar menu, with the folder's name typed in. */
    private static CreateOrEditJiaobenDirActivity newFolder(MyJiaobenResActivity jiaoben, String name) throws Exception {
        click(jiaoben.findViewById(R.id.frame_title_bar_right));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.ll_create_dir));
        CreateOrEditJiaobenDirActivity create = Robolectric.buildActivity(CreateOrEditJiaobenDirActivity.class,
                nextStarted(jiaoben)).setup().get();
        type(create, R.id.et_topic_name, name);
        return create;
    }
}
