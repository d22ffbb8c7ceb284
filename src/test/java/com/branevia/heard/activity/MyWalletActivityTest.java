package com.branevia.heard.activity;

import static com.branevia.heard.activity.AccountSteps.click;
import static com.branevia.heard.activity.AccountSteps.name;
import static com.branevia.heard.activity.AccountSteps.nextStarted;
import static com.branevia.heard.activity.AccountSteps.waitFor;
import static com.branevia.heard.activity.SchoolSteps.shows;
import static com.branevia.heard.activity.SchoolSteps.tapText;
import static com.branevia.heard.activity.SchoolSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branevia.heard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** The wallet's top-up (unpaid, then paid), its records, buying a series on discount from the wallet, and the purchases. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    private static final String PHONE = "13800000033";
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
    public void topUpThenBuyASeriesFromTheWallet() throws Exception {
        // The organisation is registered at the backend for this phone before the app logs in, and
        // chargeForContent is applied to what addOrg returns.
        s.backend.chargeForContent(s.backend.addOrg(PHONE, "小钱", "小钱家", "famliy"));
        AccountSteps.login(s, PHONE, "小钱");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
        // A new user's wallet starts empty, so every later balance is just the sum that was paid
        // in.
        assertTrue(waitFor(() -> "0.0".equals(text(wallet, R.id.tv_rest))));
        tapText(wallet, "50优币");
        click(wallet.findViewById(R.id.bt_ensure_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay));
        // Alipay only has to get as far as creating the order at the backend; nothing here pays
        // it.
        assertTrue("no order reached the backend", waitFor(() -> s.backend.lastOrder(PHONE) != 0));
        long unpaid = s.backend.lastOrder(PHONE);
        // The condition never holds, so this only lets waitFor's full allowance pass, giving a
        // wrong balance update time to arrive before the balance is checked.
        waitFor(() -> false);
        assertEquals("an order Alipay left unpaid filled the wallet", "0.0", text(wallet, R.id.tv_rest));

        SchoolSteps.topUp(s, PHONE, wallet, "50优币", "50.0");
        MyWalletActivity paid = wallet;
        // The paid top-up must be a new order, not the unpaid one being completed afterwards.
        assertTrue(s.backend.lastOrder(PHONE) != unpaid);
        click(paid.findViewById(R.id.tv_right));
        Intent records = nextStarted(paid);
        assertEquals(UptoRecordActivity.class.getName(), name(records));
        UptoRecordActivity record = Robolectric.buildActivity(UptoRecordActivity.class, records).setup().get();
        assertTrue("the paid top-up is not among the records", shows(record, "50.0元"));
        // A count of exactly 1 means the records screen leaves out the Alipay order that was never
        // paid.
        assertEquals("the unpaid order shows among the records", 1, ((android.support.v7.widget.RecyclerView)
                record.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // the staff side puts the series on discount (7折) and makes it free to VIPs: it sells at 14.0 through its discount
        s.backend.addDiscount("睡前故事", 7);
        s.backend.vipPrice("睡前故事", 0, true);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SeriseDetailActivity.class)
                .putExtra("channelId", s.backend.channelId("睡前故事"));
        SeriseDetailActivity series = Robolectric.buildActivity(SeriseDetailActivity.class, detail).setup().get();
        assertTrue(waitFor(() -> series.findViewById(R.id.tv_buy).isShown()));
        // The buy button shows the discounted price, which is the amount later taken from the
        // wallet.
        assertEquals("¥14.0", text(series, R.id.tv_buy_count));
        assertTrue("no VIP-free tip", series.findViewById(R.id.tv_vip_free_tip).isShown());
        click(series.findViewById(R.id.tv_buy));
        Intent buy = nextStarted(series);
        assertEquals(EnsurePayActivity.class.getName(), name(buy));
        EnsurePayActivity ensure = Robolectric.buildActivity(EnsurePayActivity.class, buy).setup().get();
        assertTrue(waitFor(() -> "50.0".equals(text(ensure, R.id.tv_rest_tingbi))));
        click(ensure.findViewById(R.id.ll_wechat_pay));
        // The last order is read before the tap, so the wait below only passes on a newly created
        // WeChat order.
        long before = s.backend.lastOrder(PHONE);
        click(ensure.findViewById(R.id.bt_ensure_pay));
        assertTrue("no WeChat order reached the backend", waitFor(() -> s.backend.lastOrder(PHONE) != before));
        // This checks about ten times at 100 ms intervals and idles the main looper each time, so
        // callbacks from the pay attempt run. It stops early if the screen starts finishing.
        for (int i = 0; i < 10 && !ensure.isFinishing(); i++) {     // WeChat is not installed: the order stays unpaid
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue("an unpaid WeChat order closed the pay screen", !ensure.isFinishing());
        // This picks the wallet as the payment method, replacing the WeChat choice made above.
        click(ensure.findViewById(R.id.ll_ha_pay));
        click(ensure.findViewById(R.id.bt_ensure_pay));
        assertTrue("the wallet payment did not close the pay screen", waitFor(ensure::isFinishing));
        MyWalletActivity after = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
        // A newly built wallet screen reloads the balance: 50.0 paid in, minus the discounted
        // 14.0, leaves 36.0.
        assertTrue("the series was not paid from the wallet at its discount", waitFor(() -> "36.0".equals(text(after, R.id.tv_rest))));
        AlreadyBuyActivity bought = Robolectric.buildActivity(AlreadyBuyActivity.class,     // as 我的's 已购 opens it
                new Intent(RuntimeEnvironment.getApplication(), AlreadyBuyActivity.class)).setup().get();
        assertTrue("the series is not among the purchases", shows(bought, "睡前故事"));
        // The purchases list names the series' category, here the family one the organisation was
        // created with.
        assertTrue("the purchase's classify is not named", shows(bought, "家庭"));
        assertTrue("the purchase has no VIP mark", bought.findViewById(R.id.tv_vip).isShown());
    }
}
