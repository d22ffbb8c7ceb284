package com.branevia.heard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.branevia.heard.R;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.shared.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SpeakerStandIn;
import stubs.server.StandIns;

/** Series and channels. */
@RunWith(RobolectricTestRunner.class)
public class SeriseDetailActivityTest {

    private StandIns s;

    @After
    public void stopStandIns() throws Exception {
        // This runs first and does nothing when no main screen was opened.
        SpeakerSteps.closeMain();
        if (s != null) AccountSteps.stop(s);
    }

    /** A discount shows at its new price; all series lists the catalogue; a series shows its resources, and 收藏 collects it; two rows ticked under 多选 go to the speaker. */
    @Test
    public void aSeriesFromTheListShowsItsResourcesAndIsCollected() throws Exception {
        s = AccountSteps.start();
        // Puts 睡前故事 on sale at 7折, which is 70% of its price.
        s.backend.addDiscount("睡前故事", 7);
        MainActivity main = SpeakerSteps.userWithSpeaker(s, "13800000028");
        // Home rows arrive from the backend, so the row is awaited before any tap.
        AccountSteps.waitFor(() -> HomeSteps.row(main, "打折") != null);
        // HomeSteps.tap returns the intent the row started, which builds the discount screen.
        DiscountActivity discounts = Robolectric.buildActivity(DiscountActivity.class, HomeSteps.tap(main, HomeSteps.row(main, "打折"), "打折")).setup().get();
        View sale = discounts.getWindow().getDecorView();
        assertTrue(AccountSteps.waitFor(() -> AccountSteps.withText(sale, "7折") != null));
        assertEquals("14.0元", ((TextView) sale.findViewById(R.id.tv_money)).getText().toString());   // 睡前故事, 20元 at 7折
        AccountSteps.waitFor(() -> HomeSteps.row(main, "全部专辑") != null);
        Intent all = HomeSteps.tap(main, HomeSteps.row(main, "全部专辑"), "全部专辑");
        SeriseListActivity list = Robolectric.buildActivity(SeriseListActivity.class, all).setup().get();
        // Waits for the row, taps it and returns the intent it started; the next line checks that
        // it opens the detail screen.
        Intent detail = HomeSteps.tapWhenShown(list, "睡前故事");
        assertEquals(SeriseDetailActivity.class.getName(), AccountSteps.name(detail));

        SeriseDetailActivity series = Robolectric.buildActivity(SeriseDetailActivity.class, detail).setup().get();
        TextView count = series.findViewById(R.id.tv_collection_count);
        // The episode count loads over the network: 共2集 means two items.
        assertTrue(AccountSteps.waitFor(() -> "共2集".equals(count.getText().toString())));
        assertEquals("睡前故事", ((TextView) series.findViewById(R.id.tv_title_name)).getText().toString());
        String page = org.robolectric.Shadows.shadowOf((WebView) series.findViewById(R.id.detail_web)).getLastLoadedUrl();
        assertTrue(page, new String(AccountSteps.fetch(page).getValue(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>睡前故事</title>"));

        // Cleared so the toast read next can only come from the 收藏 tap.
        ShadowToast.reset();
        AccountSteps.click(series.findViewById(R.id.btn_favorite));
        AccountSteps.waitFor(() -> AccountSteps.lastToast() != null);
        assertEquals("收藏成功！", AccountSteps.lastToast());

        // A second detail screen, for 晨读, from the same list screen.
        SeriseDetailActivity free = Robolectric.buildActivity(SeriseDetailActivity.class, HomeSteps.tapWhenShown(list, "晨读")).setup().get();
        RecyclerView rows = free.findViewById(R.id.rc_serise_audio_list);
        TextView name = free.findViewById(R.id.tv_title_name);
        // Waits for both rows and the title, so neither holds the previous series' values.
        assertTrue(AccountSteps.waitFor(() -> rows.getAdapter().getItemCount() == 2 && "晨读".equals(name.getText().toString())));
        // The 多选 switch; it reveals the bottom menu, whose collect entry is checked next.
        AccountSteps.click(free.findViewById(R.id.tv_select_all));
        assertEquals("添加收藏", ((TextView) free.findViewById(R.id.bottom_menu).findViewById(R.id.tv_menu_add_to_coll)).getText().toString());
        // Ticks both rows; findViewHolderForAdapterPosition only finds rows that are already laid
        // out.
        for (int i = 0; i < 2; i++) AccountSteps.click(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_ll));
        AccountSteps.click(free.findViewById(R.id.bottom_menu).findViewById(R.id.tv_menu_push_to_speaker));
        // The push screen is built from the intent the bottom menu's push entry started.
        PushToAudioActivity push = Robolectric.buildActivity(PushToAudioActivity.class, AccountSteps.nextStarted(free)).setup().get();
        AccountSteps.click(push.findViewById(R.id.rb_push_audio_imme));   // the first tap chooses the mode,
        AccountSteps.click(push.findViewById(R.id.rb_push_audio_imme));   // a tap on the chosen one pushes
        SpeakerStandIn speaker = s.speakers.get(0);
        // One queued entry ending in =PLAYING shows that the push reached the speaker and that it
        // plays.
        assertTrue("nothing reached the speaker: " + speaker.queue(),
                AccountSteps.waitFor(() -> speaker.queue().size() == 1 && speaker.queue().get(0).endsWith("=PLAYING")));
        // Tab 2 is the listening page; it should show the first of the two pushed items, 1/2.
        SpeakerSteps.tab(main, 2);
        TextView playing = main.findViewById(R.id.tv_name);
        assertTrue(playing.getText().toString(), AccountSteps.waitFor(() -> "播放:三字经(1/2)".equals(playing.getText().toString())));
    }

    /** A VIP (through a VIP order that the test marks paid) is offered the VIP price and no 开通VIP, and hears a series free to VIPs. */
    @Test
    public void aVipIsOfferedTheVipPriceAndHearsAVipFreeSeries() throws Exception {
        s = AccountSteps.start();
        String phone = "13800000128";
        // Creates the user's org on the backend and makes its content charged, so the screens
        // below show prices.
        s.backend.chargeForContent(s.backend.addOrg(phone, "小维", "小维家", "famliy"));
        AccountSteps.login(s, phone, "小维");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
        // A cost starting with ￥ means the VIP offer has loaded.
        assertTrue(AccountSteps.waitFor(() -> SchoolSteps.text(vip, R.id.tv_cost_ting).startsWith("￥")));
        // The last order id before the tap; a change shows that the tap made a new order.
        long before = s.backend.lastOrder(phone);
        // Alipay answers paid only between here and the finally block, which resets it for later
        // tests.
        PayTask.answerPaidForTest(true);
        try {
            AccountSteps.click(vip.findViewById(R.id.bt_open));
            AccountSteps.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay));
            assertTrue(AccountSteps.waitFor(() -> s.backend.lastOrder(phone) != before));
            // The backend marks the new order paid only when the test asks it to.
            assertTrue(s.backend.markOrderPaid(s.backend.lastOrder(phone)));
            // Polls until the app records the user as VIP.
            assertTrue("the paid VIP order made no VIP", AccountSteps.waitFor(User::vip));
        } finally {
            PayTask.answerPaidForTest(false);
        }

        // VIP price 9 and not free to VIPs, so the buy bar shows ¥9.0 and the tip shows the VIP
        // price.
        s.backend.vipPrice("睡前故事", 9, false);
        SeriseDetailActivity priced = series("睡前故事");
        assertTrue(AccountSteps.waitFor(() -> priced.findViewById(R.id.tv_buy).isShown()));
        assertEquals("¥9.0", SchoolSteps.text(priced, R.id.tv_buy_count));
        assertEquals("VIP会员价 ¥9.0", SchoolSteps.text(priced, R.id.tv_vip_free_tip));
        assertFalse("开通VIP shows to a VIP", priced.findViewById(R.id.fl_vip).isShown());

        // Price 0 and free to VIPs; the next detail screen should hide the buy bar and allow play.
        s.backend.vipPrice("睡前故事", 0, true);
        SeriseDetailActivity free = series("睡前故事");
        assertTrue(AccountSteps.waitFor(() -> "共2集".equals(SchoolSteps.text(free, R.id.tv_collection_count))));
        assertTrue(free.findViewById(R.id.tv_vip_free_tip).isShown());
        assertFalse("a series free to VIPs is for sale to a VIP", free.findViewById(R.id.ll_buy_view).isShown());
        AccountSteps.click(free.findViewById(R.id.tv_play_all));
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {     // on the mobile network here: play over it?
            AccountSteps.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The same process-wide player the play tap used.
        PlayManager player = PlayManager.getInstance(free);
        assertTrue("a series free to VIPs does not play for a VIP",
                AccountSteps.waitFor(() -> player.getCurrentSong() != null && "小猪佩奇".equals(player.getCurrentSong().getTitle())));
        // Frees the player so its song does not carry into the next test.
        player.releaseA();
    }

    /** The hot series list, as the home page opens a module's 查看全部 of type hot with no data (no classify): it shows the catalogue. */
    @Test
    public void theHotSeriesListShowsTheCatalogue() throws Exception {
        s = AccountSteps.start();
        AccountSteps.login(s, "13800000228", "小明");
        // Type hot with a title and no classify, as the home page's 查看全部 opens it; the list should
        // still show the catalogue.
        SeriseListActivity list = Robolectric.buildActivity(SeriseListActivity.class,
                SeriseListActivity.initIntent(RuntimeEnvironment.getApplication(), "hot", "热门专辑")).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue("the hot series list shows no 晨读", AccountSteps.waitFor(() -> AccountSteps.withText(root, "晨读") != null));
    }

    /**
     * Builds a new detail screen on each call, so it reads any price set on the backend just
     * before.
     */
    private SeriseDetailActivity series(String name) {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SeriseDetailActivity.class).putExtra("channelId", s.backend.channelId(name));
        return Robolectric.buildActivity(SeriseDetailActivity.class, detail).setup().get();
    }
}
