/*
 * Runs one Robolectric scenario. A family account with priced content tops up its wallet, borrows
 * a series from the series detail screen, sees the series under its current borrowings, returns it
 * through a confirm dialog, and finds the wallet debited by one day's price. The confirm screen is
 * built from the intent the detail screen started. The other screens are built directly with their
 * own intents.
 */
package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.SchoolSteps.shows;
import static com.branevia.heard.activity.SchoolSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandIns;

/** A priced series offers 借阅; borrowing it from the wallet, my borrowings, and returning it. */
@RunWith(RobolectricTestRunner.class)
public class MyBorrowActivityTest {
    private static final String PHONE = "13800000034";
    private StandIns s;

    @Before
    public void start() throws Exception {
        s = AccountSteps.start();
    }

    @After
    public void stop() throws Exception {
        AccountSteps.stop(s);
    }

    @Test
    public void borrowListAndReturnASeries() throws Exception {
        // chargeForContent is applied to the organisation addOrg just created for this account.
        s.backend.chargeForContent(s.backend.addOrg(PHONE, "小借", "小借家", "famliy"));
        AccountSteps.login(s, PHONE, "小借");
        // topUp is given a freshly built wallet screen, the option to pick and the expected
        // balance. That starting balance of 10.0 is what the last check subtracts from.
        SchoolSteps.topUp(s, PHONE, Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get(), "10优币", "10.0");

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SeriseDetailActivity.class)
                .putExtra("channelId", s.backend.channelId("睡前故事"));
        SeriseDetailActivity series = Robolectric.buildActivity(SeriseDetailActivity.class, detail).setup().get();
        assertTrue("借阅 is not offered", waitFor(() -> series.findViewById(R.id.tv_borrow).isShown()));
        // The button shows 2.0 per day. One day's borrowing therefore takes the wallet from 10.0
        // to 8.0.
        assertEquals("借阅 2.0元/天", text(series, R.id.tv_borrow));
        click(series.findViewById(R.id.tv_borrow));
        Intent ensure = nextStarted(series);
        assertEquals(BorrowEnsureActivity.class.getName(), name(ensure));
        BorrowEnsureActivity borrow = Robolectric.buildActivity(BorrowEnsureActivity.class, ensure).setup().get();
        // The test waits until the ensure button has a listener, because a tap before that would
        // do nothing.
        assertTrue(waitFor(() -> borrow.findViewById(R.id.tv_ensure).hasOnClickListeners()));
        click(borrow.findViewById(R.id.tv_ensure));
        // The ensure screen finishing is the only sign that the borrowing went through.
        assertTrue("the borrowing was not confirmed", waitFor(borrow::isFinishing));

        MyBorrowActivity mine = Robolectric.buildActivity(MyBorrowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBorrowActivity.class)).setup().get();
        assertTrue(shows(mine, "正在借听(1)"));
        assertTrue(shows(mine, "睡前故事"));
        RecyclerView borrowing = mine.findViewById(R.id.recyclerView1);
        // Position 0 is the only borrowed series. Its return button opens a confirm dialog, which
        // the next lines accept.
        click(borrowing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_return));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the return, the history tab's title must count one entry.
        assertTrue("the return did not reach the history", shows(mine, "借听历史(1)"));
        assertTrue(shows(mine, "正在借听"));

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
        // A new wallet screen loads the balance again. The poll waits for the 2.0 debit, giving
        // 8.0.
        assertTrue("a day's borrowing was not paid from the wallet", waitFor(() -> "8.0".equals(text(wallet, R.id.tv_rest))));
    }
}
