package com.branevia.heard.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branevia.heard.R;
import com.branevia.heard.adapter.HomeNewAdapter;
import com.branevia.heard.fragment.HomeFragment;

import stubs.server.StandIns;

/** Steps the listening-content tests share: a new user up to the main screen, and its home page's rows. */
final class HomeSteps {
    private HomeSteps() { }

    /** A new user signs up through the code login and the nickname screen; the main screen comes up on its home page. */
    static MainActivity mainScreen(StandIns s, String phone) throws Exception {
        MainActivity home = MainSteps.signUpToMain(s, phone);
        AccountSteps.waitFor(() -> row(home, "今日更新") != null);
        return home;
    }

    /** The home page's row (module) showing this text, scrolled into view; null if none. */
    static View row(MainActivity a, String text) {
        RecyclerView list = homeList(a);
        if (list == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && AccountSteps.withText(h.itemView, text) != null) return h.itemView;
        }
        return null;
    }

    /** The home page's list of modules, once it has its adapter; null before. */
    private static RecyclerView homeList(MainActivity a) {
        View page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) page = f.getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_view);
        return list == null || list.getAdapter() == null ? null : list;
    }

    /** The home page's row of the module of this type (as the backend names it, e.g. "slider"), scrolled into view; null if none. */
    static View module(MainActivity a, String type) {
        RecyclerView list = homeList(a);
        if (list == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (!type.equals(((HomeNewAdapter) list.getAdapter()).getData().get(i).getType())) continue;
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            return h == null ? null : h.itemView;
        }
        return null;
    }

    /** Waits for this text on the screen and taps it; the screen it opens. */
    static Intent tapWhenShown(Activity a, String text) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        AccountSteps.waitFor(() -> AccountSteps.withText(root, text) != null);
        return tap(a, root, text);
    }

    /** Taps the view showing this text under root (its clickable parent, as a finger would); the screen it opens. */
    static Intent tap(Activity a, View root, String text) throws InterruptedException {
        View v = AccountSteps.withText(root, text);
        assertNotNull("no " + text + " on " + a.getClass().getSimpleName(), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        AccountSteps.click(v);
        return AccountSteps.nextStarted(a);
    }
}
