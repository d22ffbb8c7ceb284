package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.branevia.heard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.StandIns;

/** Steps the main-screen and web-page tests share: a new user up to the main screen, and what a page does. */
final class MainSteps {
    private MainSteps() { }

    /** A new user signs up through the code login and the nickname screen; the main screen it opens, its pages up. */
    static MainActivity signUpToMain(StandIns s, String phone) throws Exception {
        Intent main = AccountSteps.login(s, phone, "小明");
        // granted up front, so that the main screen's location request opens no screen of its own
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(waitFor(() -> home.findViewById(R.id.si_help_center) != null));
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Waits until a resource page has its resource's record from the backend (its bottom buttons need it). */
    static boolean resourceLoaded(DetailWebActivity page) throws Exception {
        Field loaded = DetailWebActivity.class.getDeclaredField("currentRes");
        loaded.setAccessible(true);
        return waitFor(() -> {
            try {
                return loaded.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The page's side of the bridge: window.WebViewJavascriptBridge.callHandler(handler, data) on the loaded page. */
    static void pageCalls(WebView web, String handler, String data) throws Exception {
        Object page = shadowOf(web).getJavascriptInterface("AndroidJsBridge");
        Method send = page.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(page, handler, data, "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page the web view loaded, fetched from the stand-in: it answers 200 with this heading.
     * URLHelper and UrlConstant read the host once, when first used in this JVM, maybe under an
     * earlier test's stand-ins: the address is read on this test's backend.
     */
    static String assertPageShows(StandIns s, WebView web, String heading) throws Exception {
        String address = shadowOf(web).getLastLoadedUrl();
        assertTrue(address, address.startsWith("http://127.0.0.1:"));
        Map.Entry<Integer, byte[]> page = AccountSteps.fetch(address.replaceFirst("^http://127\\.0\\.0\\.1:[0-9]+/", s.backend.baseUrl()));
        String html = new String(page.getValue(), StandardCharsets.UTF_8);
        assertEquals(address + ": " + html, 200, (int) page.getKey());
        assertTrue(address + ": " + html, html.contains("<h1>" + heading + "</h1>"));
        return address;
    }
}
