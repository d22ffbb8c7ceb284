package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.AccountSteps.withText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.branevia.heard.R;

import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** Steps the school, culture, wallet and borrowing job tests share. */
final class SchoolSteps {
    private SchoolSteps() { }

    /** Waits for a view showing this text under the activity's window, then taps the nearest clickable view around it. */
    static void tapText(Activity a, String text) throws InterruptedException {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** As above, under this view (a dialog's window, say). */
    static void tapText(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(root, text)) != null);
        assertNotNull("no \"" + text + "\" under " + root, found[0]);
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** True once a view shows this text on the activity (waiting for the network if need be). */
    static boolean shows(Activity a, String text) throws InterruptedException {
        return waitFor(() -> withText(a.getWindow().getDecorView(), text) != null);
    }

    /** The text a view shows. */
    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Tops up the wallet with this card through Alipay, which answers paid only at the test's word,
     * and the backend, which marks the order paid only at the test's word, until the wallet screen
     * shows the new balance.
     */
    static void topUp(StandIns s, String phone, MyWalletActivity wallet, String card, String balance)
            throws InterruptedException {
        tapText(wallet, card);
        long before = s.backend.lastOrder(phone);
        PayTask.answerPaidForTest(true);
        try {
            click(wallet.findViewById(R.id.bt_ensure_pay));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay));
            waitFor(() -> s.backend.lastOrder(phone) != before);
            org.junit.Assert.assertTrue(s.backend.markOrderPaid(s.backend.lastOrder(phone)));
            org.junit.Assert.assertTrue("the balance shown is " + text(wallet, R.id.tv_rest),
                    waitFor(() -> balance.equals(text(wallet, R.id.tv_rest)))     // the app waits 3 s for the result
                            || waitFor(() -> balance.equals(text(wallet, R.id.tv_rest))));
        } finally {
            PayTask.answerPaidForTest(false);
        }
    }
}
