/*
 * Checks IM chat end to end by driving the app under Robolectric against NimServer and the
 * backend: the contact list and unread badge, history, sending and receiving, resending a failed
 * message, the send cap, gifts, team invites and call records, opening a chat from an anchor
 * profile, and listener cleanup. Each test first creates a backend user with an IM account through
 * imUser and seeds messages on NimServer. It then signs in through the ChatListTest helpers and
 * walks to the screen under test. NimServer data and IMClient.isLogin are reset before and after
 * every test. openLenaChat also stores the main screen in the main field, which the gift test
 * reads afterwards.
 */
package com.lanrolia.dried;

import static com.lanrolia.dried.ChatListTest.rowWith;
import static com.lanrolia.dried.ChatListTest.send;
import static com.lanrolia.dried.ChatListTest.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.login.LoginManager;
import com.lanrolia.dried.adapter.RealConversationAdapter;
import com.lanrolia.dried.adapter.RealConversationListAdapter;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.im.listener.IQueryRecentContactListener;
import com.lanrolia.dried.im.listener.IReceiveMessageListener;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.chat.ConversationActivity;
import com.lanrolia.dried.module.chat.ConversationRealFragment;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.GoldActivity;
import com.lanrolia.dried.module.mine.SettingActivity;
import com.lanrolia.dried.module.mine.VipActivity;
import com.netease.nimlib.standin.NimServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/** Issue 7: conversations over IM (IMClient and the NIM stand-in) for users with IM credentials. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    /**
     * IM account id of the contact most tests chat with; freshIm registers it under the display
     * name Lena, the text the tests search for in rows and titles.
     */
    private static final String LENA = "anchor_20000001";

    /** A fresh IM server and a process whose IM client has not signed in yet. */
    @Before
    public void freshIm() {
        // Runs the @After reset first, so each test starts from the same state even if something
        // before it left NimServer populated or isLogin set.
        leaveImFresh();
        // Registered after the reset, because the reset would otherwise remove Lena again.
        NimServer.putUser(LENA, "Lena", null, null);
    }

    /** Later tests of the JVM start, as a new process would, with no one signed in to IM. */
    @After
    public void leaveImFresh() {
        // Clears every user, message and team on NimServer, including Lena, which is why freshIm
        // registers her again afterwards.
        NimServer.reset();
        // Tests wait on IMClient::isLogin to know that IM sign-in has finished; a leftover true
        // would let that wait pass before this test's own sign-in.
        IMClient.isLogin = false;
    }

    @Test
    public void imSignInAtStartListsContactsPinnedFirst() throws Exception {
        String me = imUser("i7-list", 1, 0);
        // A second contact whose row must end up above Lena's, even though her message arrives
        // later.
        NimServer.putUser("top_service", "Support", null, null);
        NimServer.sendText("top_service", me, "Welcome!");
        // Gives the two messages distinct times so that Lena's is strictly newer; with a tie, the
        // order check below would not show that Support is placed first regardless of recency.
        Thread.sleep(5);
        NimServer.sendText(LENA, me, "Hi from Lena");
        MainActivity main = ChatListTest.launchAndSignIn("i7-list");
        TextView badge = main.findViewById(R.id.main_tab_unread);
        // One unread message from each of the two contacts, so the Main tab badge must read 2 once
        // IM sign-in has loaded the recent contacts.
        assertTrue(AppDriver.waitFor(() -> badge.isShown() && "2".equals(badge.getText().toString()), 5000));
        main.findViewById(R.id.main_tab_message).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> rowWith(root, "Lena") != null && rowWith(root, "Support") != null, 5000));
        // Both rows are direct children of this RecyclerView, so comparing their child indexes
        // compares their order on screen.
        RecyclerView list = (RecyclerView) rowWith(root, "Lena").getParent();
        assertTrue(list.indexOfChild(rowWith(root, "Support")) < list.indexOfChild(rowWith(root, "Lena")));
        // Lena's row previews her latest message text.
        assertTrue(AppDriver.texts(rowWith(root, "Lena")).contains("Hi from Lena"));
    }

    @Test
    public void imChatShowsHistorySendsReceivesAndClearsUnread() {
        String me = imUser("i7-chat", 1, 0);
        NimServer.sendText(LENA, me, "Hi from Lena");
        ConversationActivity chat = openLenaChat("i7-chat");
        // History loaded when the chat opens must include the message sent before sign-in.
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.receive_tv).contains("Hi from Lena"), 5000));
        // The first visible text of the chat screen is taken as its title, the contact's display
        // name.
        assertEquals("Lena", AppDriver.texts(chat).get(0));
        // Opening the conversation marks Lena's message read on NimServer, leaving no unread
        // messages in total.
        assertEquals(0, NimServer.totalUnread());
        send(chat, "Hello Lena");
        // Checked without waiting: the outgoing bubble is shown as soon as send returns.
        assertTrue(textsOf(chat, R.id.send_tv).contains("Hello Lena"));
        // the anchor side answers what reached it
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.receive_tv).contains("Re: Hello Lena"), 5000));
        // A message pushed while the chat is open must arrive through the live receive path rather
        // than the history load.
        NimServer.sendText(LENA, me, "Are you free tonight?");
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.receive_tv).contains("Are you free tonight?"), 5000));
    }

    @Test
    public void failedImSendShowsMarkAndResendsOnTap() {
        String me = imUser("i7-fail", 1, 0);
        NimServer.sendText(LENA, me, "Hi from Lena");
        ConversationActivity chat = openLenaChat("i7-fail");
        // Only the next send fails, so the tap-to-resend further down goes through.
        NimServer.failNextSend();
        send(chat, "Lost words");
        assertTrue(AppDriver.waitFor(() -> failMark(chat) != null, 5000));
        // a row reused for an incoming message shows no failure mark
        ConversationRealFragment fragment = (ConversationRealFragment) chat.iGiftShow;
        RealConversationAdapter adapter = fragment.conversationAdapter;
        // A fresh TEXT_LAYOUT holder is bound first to the failed outgoing message and then to
        // Lena's incoming one, so the second bind must reset the mark rather than keep the first
        // item's state.
        RealConversationAdapter.TextHolder row = (RealConversationAdapter.TextHolder)
                adapter.onCreateViewHolder(fragment.conversationRecycler, adapter.TEXT_LAYOUT);
        adapter.onBindViewHolder(row, indexOf(adapter, "Lost words"));
        assertEquals(View.VISIBLE, row.sendFailureImg.getVisibility());
        adapter.onBindViewHolder(row, indexOf(adapter, "Hi from Lena"));
        assertNotEquals(View.VISIBLE, row.sendFailureImg.getVisibility());
        // Leaves 2.5 s for a reply; none may come, since the failed message never reached
        // NimServer.
        AppDriver.settle(2500);
        assertFalse(textsOf(chat, R.id.receive_tv).contains("Re: Lost words"));
        // Tapping the mark resends the message.
        failMark(chat).performClick();
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.receive_tv).contains("Re: Lost words"), 5000));
        // After a successful resend, no attached row still shows a visible mark.
        assertEquals(null, failMark(chat));
    }

    @Test
    public void nonVipImUserIsCappedToo() {
        // vip 0 here, unlike the other tests, which use 1.
        String me = imUser("i7-cap", 0, 0);
        NimServer.sendText(LENA, me, "Hi from Lena");
        ConversationActivity chat = openLenaChat("i7-cap");
        // Four sends but only three outgoing bubbles: the fourth is refused and opens the VIP
        // screen instead.
        for (int i = 1; i <= 4; i++) send(chat, "line " + i);
        assertEquals(3, textsOf(chat, R.id.send_tv).size());
        // nextStarted hands back the intent the app started; it must target VipActivity.
        Intent vip = AppDriver.nextStarted();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
    }

    @Test
    public void imGiftLowersBalanceAndGoesOutAsGiftMessage() {
        // 10 coins is exactly the price of the first gift, so one gift brings the balance to 0 and
        // a second cannot be paid for.
        String me = imUser("i7-gift", 1, 10);
        NimServer.sendText(LENA, me, "Hi from Lena");
        ConversationActivity chat = openLenaChat("i7-gift");
        TextView coins = chat.findViewById(R.id.user_coin);
        chat.findViewById(R.id.gift_btn).performClick();
        RecyclerView gifts = chat.findViewById(R.id.gift_recycler);
        // Three gifts must be listed before the first one is tapped.
        assertTrue(AppDriver.waitFor(() -> gifts.getChildCount() == 3, 5000));
        gifts.getChildAt(0).performClick();   // Rose, 10 coins
        assertTrue(AppDriver.waitFor(() -> "0".equals(coins.getText().toString()), 5000));
        // The balance drops on the backend record too, not only on screen.
        assertEquals(0, AppDriver.backend().userOf("facebook", "i7-gift").coin);
        assertTrue(textsOf(chat, R.id.send_gift_name_tv).contains("Rose"));
        // stored on the IM server as a gift: the contact's preview says so
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("[Gift]"), 5000));

        // Second tap with 0 coins left: nothing is sent, and GoldActivity is started with
        // from_type "gift".
        gifts.getChildAt(0).performClick();
        Intent gold = AppDriver.nextStarted();
        assertEquals(GoldActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals("gift", gold.getStringExtra("from_type"));
    }

    @Test
    public void teamInviteJoinsTeamAndCallRecordStartsCall() {
        String me = imUser("i7-team", 1, 500);
        NimServer.sendText(LENA, me, "Hi from Lena");
        // The team must exist on NimServer before the invite that names it in tid arrives.
        NimServer.putTeam("team_fans", "Lena's fans", null, null, LENA);
        ConversationActivity chat = openLenaChat("i7-team");
        // Type 9 custom message with HTML in msg; the row is looked up as "Join my fans", so the
        // markup must be rendered, not shown as tags.
        NimServer.sendCustom(LENA, me, "{\"type\":9,\"data\":{\"msg\":\"Join <b>my fans</b>\",\"tid\":\"team_fans\"}}");
        assertTrue(AppDriver.waitFor(() -> rowWith(chat.getWindow().getDecorView(), "Join my fans") != null, 5000));
        rowWith(chat.getWindow().getDecorView(), "Join my fans").findViewById(R.id.receive_tv).performClick();
        // Tapping the invite opens a second ConversationActivity for the team, titled with the
        // team name, where a "joined the group" notice must appear.
        ConversationActivity team = AppDriver.follow(ConversationActivity.class, 5000);
        assertEquals("Lena's fans", AppDriver.texts(team).get(0));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(team).toString().contains("joined the group"), 5000));

        // Type 8 with call_long 65 arrives in the first chat, still referenced as chat, and must
        // show a visible receive_top_layout.
        NimServer.sendCustom(LENA, me, "{\"type\":8,\"data\":{\"call_long\":65}}");
        assertTrue(AppDriver.waitFor(() -> chat.findViewById(R.id.receive_top_layout) != null
                && chat.findViewById(R.id.receive_top_layout).isShown(), 5000));
        // Counts getToken requests before the tap, so the check below needs a new request rather
        // than any earlier one.
        int before = tokenRequests();
        ((View) chat.findViewById(R.id.receive_top_layout).getParent()).performClick();
        assertTrue(AppDriver.waitFor(() -> tokenRequests() > before, 5000));
    }

    @Test
    public void anchorProfileOpensImChatForImUser() {
        // The returned account is not needed; the chat is reached from the profile instead of a
        // seeded message.
        imUser("i7-profile", 1, 0);
        MainActivity main = ChatListTest.openMessages("i7-profile");
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.like_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.like_recycler_view)).getChildCount() > 0, 5000));
        ((RecyclerView) main.findViewById(R.id.like_recycler_view)).getChildAt(0).findViewById(R.id.user_image).performClick();
        AnchorDetailActivity detail = AppDriver.follow(AnchorDetailActivity.class, 5000);
        // dataBean is filled asynchronously, and both the IM button and the expected title depend
        // on it.
        assertTrue(AppDriver.waitFor(() -> detail.dataBean != null, 5000));
        detail.findViewById(R.id.im_btn).performClick();
        ConversationActivity chat = AppDriver.follow(ConversationActivity.class, 5000);
        // The test takes isReal being true as proof that the IM conversation was opened.
        assertTrue(chat.isReal);
        String name = detail.dataBean.anchor_name;
        assertEquals(name, AppDriver.texts(chat).get(0));
        send(chat, "Hi " + name);
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.receive_tv).contains("Re: Hi " + name), 5000));
        // main stays alive underneath, so the reply must also appear as a row preview in its
        // contact list.
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> rowWith(root, "Re: Hi " + name) != null, 5000));
    }

    @Test
    public void imSignInAfterSignOutDeliversEachMessageOnce() {
        String me = imUser("i7-twice", 1, 0);
        ChatListTest.launchAndSignIn("i7-twice");
        assertTrue(AppDriver.waitFor(IMClient::isLogin, 5000));
        // Sign-out is triggered from a SettingActivity built on its own.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_logout).performClick();
        LoginActivity login = AppDriver.follow(LoginActivity.class, 5000);
        // Chooses the Facebook user for the next sign-in tap, so the same account signs in again.
        LoginManager.setSignInUser("i7-twice");
        login.findViewById(R.id.face_book_login).performClick();
        AppDriver.follow(MainActivity.class, 10_000);
        // The second IM sign-in must finish before the counting listener is added.
        assertTrue(AppDriver.waitFor(IMClient::isLogin, 5000));
        AtomicInteger received = new AtomicInteger();
        // Adds the size of each delivered batch; if the second sign-in added a further delivery
        // path, the one message below would be counted 2.
        IReceiveMessageListener counter = messages -> received.addAndGet(messages.size());
        IMClient.addListener(counter);
        NimServer.sendText(LENA, me, "Only once");
        AppDriver.settle(500);
        // Removed so it cannot count messages in later tests.
        IMClient.removeListener(counter);
        assertEquals(1, received.get());
    }

    @Test
    public void closedMainScreenStopsListeningAndReusedRowsKeepTheirContact() {
        imUser("i7-rows", 1, 0);
        NimServer.putTeam("team_fans", "Lena's fans", null, null, LENA);
        MainActivity main = ChatListTest.openMessages("i7-rows");
        assertTrue(AppDriver.waitFor(IMClient::isLogin, 5000));
        // a row reused before its team's lookup returns shows the contact it was reused for
        RealConversationListAdapter adapter = new RealConversationListAdapter();
        // Item 0 is the team and item 1 is Lena; both are bound to the same holder, so the team's
        // lookup is still pending when Lena's bind runs.
        adapter.setNewData(new ArrayList<>(Arrays.asList(IMClient.createTeamRecent("team_fans"), IMClient.createUserRecent(LENA))));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Gives the team lookup time to return; the row must still show Lena afterwards.
        AppDriver.settle(300);
        assertTrue(AppDriver.texts(row.itemView).contains("Lena"));

        // Kept before destroying, so the loop below can compare listeners against the fragment
        // that was listening.
        Fragment list = main.fragments[MainActivity.TAB_MESSAGE];
        // Destroys the main activity held by AppDriver.main.
        AppDriver.main.pause().stop().destroy();
        // recentUpdateList holds weak references; none may still point at the destroyed list
        // fragment, and a cleared reference yields null, which passes.
        for (WeakReference<IQueryRecentContactListener> listener : IMClient.recentUpdateList) {
            assertNotSame(list, listener.get());
        }
    }

    // ---- helpers ----

    private static int indexOf(RealConversationAdapter adapter, String content) {
        // Linear search by exact content; the first matching position wins.
        for (int i = 0; i < adapter.data.size(); i++) {
            if (content.equals(adapter.data.get(i).getContent())) return i;
        }
        // Fails the test outright when nothing matches, rather than returning a position.
        throw new AssertionError("no message " + content);
    }

    /**
     * Set by openLenaChat; the gift test reads it to check the contact preview, so it is valid
     * only after that helper has run.
     */
    private MainActivity main;

    /** A user with an IM account (as a VIP purchase gives one); returns the IM account. */
    private static String imUser(String facebookId, int vip, long coins) {
        // signUp is called on every run; the record it returns may already hold an IM account,
        // which is checked below.
        BackendServer.UserRecord u = AppDriver.backend().signUp("facebook", facebookId);
        // vip is stored in v as given.
        u.v = vip;
        u.coin = coins;
        // An IM account is given only when the record has none, so repeated calls for one id keep
        // the same account.
        if (u.imAccount == null) AppDriver.backend().giveImAccount(u);
        // The IM account id, which the tests pass to NimServer as the receiver.
        return u.imAccount;
    }

    /** Signs in from the launcher and opens Lena's conversation from the Messages tab. */
    private ConversationActivity openLenaChat(String facebookId) {
        // Also stores the main screen for later use through the main field.
        main = ChatListTest.launchAndSignIn(facebookId);
        // The Messages tab lists IM contacts, so IM sign-in must be complete before the tab is
        // opened.
        assertTrue(AppDriver.waitFor(IMClient::isLogin, 5000));
        main.findViewById(R.id.main_tab_message).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> rowWith(root, "Lena") != null, 5000));
        rowWith(root, "Lena").performClick();
        ConversationActivity chat = AppDriver.follow(ConversationActivity.class, 5000);
        // Lets the opened chat run 300 ms of pending work before the caller acts on it.
        AppDriver.settle(300);
        return chat;
    }

    private static int tokenRequests() {
        int n = 0;
        // Counts exact path matches among all requests the backend has recorded, so repeated calls
        // are each counted.
        for (String p : AppDriver.backend().requests) if (p.equals("chat/live/getToken")) n++;
        return n;
    }

    /** The visible failure mark of a sent message, or null. */
    private static View failMark(ConversationActivity chat) {
        // Only rows currently attached to rv_contentFastLib are scanned, so a failed message
        // scrolled off screen is not found.
        RecyclerView rv = chat.findViewById(R.id.rv_contentFastLib);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View mark = rv.getChildAt(i).findViewById(R.id.send_failure_img);
            if (mark != null && mark.getVisibility() == View.VISIBLE) return mark;
        }
        // null when no attached row shows the mark, which the resend test checks after the resend.
        return null;
    }
}
