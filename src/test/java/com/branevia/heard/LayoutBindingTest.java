package com.branevia.heard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branevia.heard.activity.AddSettingActivity;
import com.branevia.heard.activity.BorrowEnsureActivity;
import com.branevia.heard.activity.BorrowResultActivity;
import com.branevia.heard.activity.CultureActivity;
import com.branevia.heard.activity.CultureNewActivity;
import com.branevia.heard.activity.SchoolDetailActivity;
import com.branevia.heard.activity.SchoolTypeActivity;
import com.branevia.heard.activity.ScoreActivity;
import com.branevia.heard.activity.TaskListActivity;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens whose code looked up ids that their layouts lacked: each opens through its own
 * initView, whose lookups stop it on a missing id or a view of another class.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void screensFindTheViewsTheirCodeLooksUp() throws Exception {
        // Requests go to a closed port on this machine and fail at once
        try (ServerSocket closed = new ServerSocket(0)) {
            User.editHost("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent extras = new Intent().putExtra("poster", "").putExtra("title", "t").putExtra("descr", "")
                .putExtra("id", "1");
        Activity a = null;
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        for (Class<? extends Activity> screen : new Class[]{BorrowEnsureActivity.class, BorrowResultActivity.class,
                CultureActivity.class, CultureNewActivity.class, SchoolDetailActivity.class,
                SchoolTypeActivity.class, ScoreActivity.class, TaskListActivity.class, AddSettingActivity.class}) {
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity(screen, new Intent(extras).setClass(context, screen)).setup();
            a = c.get();
            assertFalse(screen.getSimpleName(), a.isFinishing());
            opened.add(c);
        }
        // The last, AddSettingActivity, shows the student's portrait in iv_head (ImageLoadUtils skips a missing view)
        ImageView head = a.findViewById(R.id.iv_head);
        assertNotNull(head);
        // DevicePlayListActivity hides the title bar's right view once it offers to clear the tasks
        new TitleBar(context).findViewById(R.id.view_right).setVisibility(View.GONE);
        // FamilyResActivity shows the upload link under an empty family list
        EmptyLayout empty = new EmptyLayout(context);
        empty.showNoData("");
        LinearLayout url = empty.findViewById(R.id.ll_url);
        assertNotNull(url);
        // Closed, so that no screen stays registered (TaskListActivity on the event bus) for the next tests
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
    }
}
