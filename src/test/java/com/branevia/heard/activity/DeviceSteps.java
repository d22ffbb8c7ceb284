package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.branevia.heard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandIns;

/** Steps the device tests share: a new user on the main screen, its menus, taps and typing. */
public final class DeviceSteps {
    private DeviceSteps() { }

    /** The main screen mainScreen built, which leave() closes. */
    private static ActivityController<MainActivity> main;

    /**
     * A new user signs up through the code login and the nickname screen; then {@code meanwhile}
     * runs (e.g. the backend makes the user a school's administrator) and the app starts again from
     * the launcher, which logs in silently. Location and camera are granted. The main screen.
     */
    public static MainActivity mainScreen(StandIns s, String phone, Runnable meanwhile) throws Exception {
        AccountSteps.freshEventBus();
        AccountSteps.login(s, phone, "小明");
        meanwhile.run();
        Intent main = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        DeviceSteps.main = Robolectric.buildActivity(MainActivity.class, main).setup();
        return DeviceSteps.main.get();
    }

    /** Closes the main screen, whose pages answer the message bus and the device list. */
    public static void leave() {
        if (main != null) main.pause().stop().destroy();
        main = null;
    }

    /** Brings the main screen back to the front, as closing the screens over it does. */
    public static void backToMain() {
        main.pause().resume();
    }

    /** Taps an entry of the home page's more menu (img_scan); the screen it opened. */
    public static Intent homeMore(MainActivity main, int entry) throws InterruptedException {
        click(main.findViewById(R.id.img_scan));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no more menu", pop);
        click(pop.getContentView().findViewById(entry));
        return AccountSteps.nextStarted(main);
    }

    /** The screen the activity opened, which must be of this class. */
    public static Intent next(Activity a, Class<? extends Activity> expected) throws InterruptedException {
        Intent next = AccountSteps.nextStarted(a);
        assertEquals(expected.getName(), AccountSteps.name(next));
        return next;
    }

    public static void click(View v) throws InterruptedException {
        AccountSteps.click(v);
    }

    public static void type(Activity a, int id, String text) {
        AccountSteps.type(a, id, text);
    }

    public static String lastToast() {
        return AccountSteps.lastToast();
    }
}
