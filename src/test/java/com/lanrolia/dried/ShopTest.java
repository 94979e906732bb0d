/*
 * Drives the gold and VIP purchase screens end to end under Robolectric. Each test signs a
 * Facebook user in, opens a shop screen, sets whether TestStore completes payments, taps a
 * product, and then checks both the screen and that user's backend UserRecord. After a purchase
 * the backend record and the User singleton must agree, so a coin or VIP change has to reach both
 * server and client. TestStore's paid flag is static state shared by all tests, so it is reset
 * after each one.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.TestStore;
import com.facebook.appevents.AppEventsLogger;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.GoldActivity;
import com.lanrolia.dried.module.mine.GoldDialogActivity;
import com.lanrolia.dried.module.mine.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import unnamed.RefreshEvent;

/** Issue 10: buying gold (Mine tab, top-up sheet) and VIP against the billing stand-in and the backend. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Runs after every test so that a test which set TestStore to paid cannot make the next test's
     * purchases succeed; it then drains queued main-thread work.
     */
    @After
    public void unpaid() {
        TestStore.setPaid(false);
        ShopDriver.finish();
    }

    @Test
    public void buyGoldFromMineTab() {
        MainActivity main = ShopDriver.launch("shop-gold");
        BackendServer.UserRecord me = AppDriver.backend().userOf("facebook", "shop-gold");
        ShopDriver.mine(main).getView().findViewById(R.id.mine_gold).performClick();
        GoldActivity gold = AppDriver.follow(GoldActivity.class, 5_000);
        RecyclerView list = gold.findViewById(R.id.rv_contentFastLib);
        // The adapter count comes from the backend reply, but child views exist only after layout,
        // so a second, unasserted wait for four children follows before the texts are read.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4, 5_000));
        AppDriver.waitFor(() -> list.getChildCount() == 4, 1_000);
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.contains("$0.99") && texts.contains("$4.99") && texts.contains("600"));

        long before = me.coin;
        list.getChildAt(1).performClick();   // 600 coins, unpaid by the store
        AppDriver.settle(1_000);
        // With the store unpaid, the failure shows up only as the pay_fail_Android app event;
        // neither the server balance nor the shown balance may move.
        assertTrue(events().contains("pay_fail_Android"));
        assertEquals(before, me.coin);
        assertEquals(String.valueOf(before), gold.gold_num.getText().toString());

        TestStore.setPaid(true);
        // Settling first lets the failed attempt's queued work finish before the second tap.
        AppDriver.settle(2_000);
        list.getChildAt(1).performClick();
        // The on-screen balance is the signal that the order completed; after that, the server
        // record, the User singleton and the success toast must all match before + 600.
        assertTrue(AppDriver.waitFor(() -> gold.gold_num.getText().toString().equals(String.valueOf(before + 600)), 5_000));
        assertEquals(before + 600, me.coin);
        assertEquals(before + 600, User.getInstance().getGoldNum());
        assertEquals(gold.getString(R.string.vip_pay_success), ShopDriver.toast());
        // the newcomer offer is gone once bought
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3, 2_000));
    }

    /**
     * The store payment succeeds, but the server disappears between the pre-order reply and the
     * order call, so the app has to give up without crediting coins.
     */
    @Test
    public void orderServerDownAfterPaymentPollsThenFails() throws Exception {
        MainActivity main = ShopDriver.launch("shop-down");
        BackendServer.UserRecord me = AppDriver.backend().userOf("facebook", "shop-down");
        ShopDriver.mine(main).getView().findViewById(R.id.mine_gold).performClick();
        GoldActivity gold = AppDriver.follow(GoldActivity.class, 5_000);
        RecyclerView list = gold.findViewById(R.id.rv_contentFastLib);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 4, 5_000));
        TestStore.setPaid(true);
        list.getChildAt(1).performClick();
        // run the main thread task by task until the pre-order is answered, then take the order server away
        long deadline = System.currentTimeMillis() + 5_000;
        // Stepping one main-looper task at a time lets the loop stop as soon as orderId is set;
        // when nothing is queued it sleeps 5 ms so background replies can arrive.
        while (gold.orderId == null && System.currentTimeMillis() < deadline) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(5);
        }
        assertNotNull(gold.orderId);
        int closedPort;
        // Binding port 0 gets a free port from the OS, and closing the socket at once leaves a
        // local port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The test relies on the app reading its server base URL from dried.server, so later
        // requests go to the closed port.
        System.setProperty("dried.server", "http://127.0.0.1:" + closedPort + "/");
        try {
            String failed = gold.getString(R.string.vip_pay_failed);
            // The 20 s limit leaves room for the app to poll the order several times before it
            // shows vip_pay_failed.
            assertTrue(AppDriver.waitFor(() -> failed.equals(ShopDriver.toast()), 20_000));
        } finally {
            // The address is restored even if the wait fails, so later tests reach the backend.
            System.setProperty("dried.server", AppDriver.backend().url());
        }
        assertEquals(0, me.coin);
    }

    @Test
    public void topUpSheetFromCallGate() {
        // The user is created before launch with v = 1 and no coins, so the anchor screen's call
        // button leads to the top-up sheet.
        BackendServer.UserRecord me = AppDriver.backend().signUp("facebook", "shop-sheet");
        me.v = 1;
        me.coin = 0;
        MainActivity main = ShopDriver.launch("shop-sheet");
        JumpHelper.jumpAnchorDetail(main, "20000001");
        AnchorDetailActivity anchor = AppDriver.follow(AnchorDetailActivity.class, 5_000);
        AppDriver.settle(1_000);
        anchor.findViewById(R.id.call_btn).performClick();
        GoldDialogActivity sheet = AppDriver.follow(GoldDialogActivity.class, 5_000);
        // goldDialog3 gets a tag once the products have loaded, so the texts are read only after
        // that.
        assertTrue(AppDriver.waitFor(() -> sheet.goldDialog3.getTag() != null, 5_000));
        assertTrue(AppDriver.texts(sheet).containsAll(Arrays.asList("600", "$4.99", "1300", "$9.99", "2800", "$19.99")));

        TestStore.setPaid(true);
        sheet.findViewById(R.id.gold_dialog_ok).performClick();
        // The expected 1300 shows that OK buys the sheet's preselected 1300-coin pack.
        assertTrue(AppDriver.waitFor(() -> User.getInstance().getGoldNum() == 1300, 5_000));
        assertEquals(1300, me.coin);
    }

    @Test
    public void buyVipFromMineTabAndLeave() {
        MainActivity main = ShopDriver.launch("shop-vip");
        BackendServer.UserRecord me = AppDriver.backend().userOf("facebook", "shop-vip");
        ShopDriver.mine(main).getView().findViewById(R.id.mine_vip).performClick();
        VipActivity vip = AppDriver.follow(VipActivity.class, 5_000);
        RecyclerView list = vip.findViewById(R.id.rv_contentFastLib);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 5_000));
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("7", "$4.99", "100", "30", "$14.99", "500")));

        // The test takes the wait's end as the moment a RefreshEvent with code 4422 arrives.
        Events subscriber = new Events();
        List<Integer> posted = subscriber.codes;
        EventBus.getDefault().register(subscriber);
        // Cleared first, so the later IMClient.isLogin() check shows that the purchase flow logged
        // the IM client in.
        IMClient.isLogin = false;
        TestStore.setPaid(true);
        list.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> posted.contains(4422), 5_000));
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, me.v);
        assertTrue(User.getInstance().isVip());
        assertTrue(IMClient.isLogin());

        // Back press on the VIP screen opens a dialog instead of finishing; only the dialog's
        // leave button finishes the activity.
        vip.onBackPressed();
        assertTrue(vip.dialog.isShowing() && !vip.isFinishing());
        vip.dialog.findViewById(R.id.dialog_vip_leave).performClick();
        assertTrue(vip.isFinishing());
    }

    /**
     * EventBus calls on for each RefreshEvent posted while this subscriber is registered; the
     * method is public because EventBus only finds public subscriber methods.
     */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent e) {
            codes.add(e.code);
        }
    }

    /**
     * Returns the names of the Facebook app events logged so far, in logging order.
     */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.LoggedEvent e : AppEventsLogger.getLoggedEvents()) names.add(e.name);
        return names;
    }
}
