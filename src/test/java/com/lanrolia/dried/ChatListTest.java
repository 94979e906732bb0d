/*
 * Drives the Messages tab and the one-to-one chat with anchors against the shared backend. The
 * backend is seeded with signUp and anchorSays, and the app is launched and signed in through
 * AppDriver. The tests then tap rows, send lines and gifts, and check the screens, the coin
 * balance and the backend's request log. Helpers at the end find a list row by its text, read the
 * texts of views with a given id and count chat/send_msg requests, which tests compare against a
 * count taken earlier. The last test binds the two adapters by hand, without any screen.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.adapter.ConversationAdapter;
import com.lanrolia.dried.adapter.ConversationListAdapter;
import com.lanrolia.dried.module.chat.ConversationActivity;
import com.lanrolia.dried.module.chat.ConversationFragment;
import com.lanrolia.dried.module.chat.respone.Conversation;
import com.lanrolia.dried.module.chat.respone.ConversationMessage;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.GoldActivity;
import com.lanrolia.dried.module.mine.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** Issue 6: the Messages tab and the server-run conversation, for a user without IM. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    @Test
    public void messagesTabListsConversationsAndChatGetsAnchorReply() {
        // The account is made on the backend before launch, so the anchor's message is already
        // waiting when the Messages tab first loads.
        BackendServer.UserRecord u = AppDriver.backend().signUp("facebook", "i6-list");
        AppDriver.backend().anchorSays(u.uid, "20000002", "Are you there?");
        MainActivity main = openMessages("i6-list");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("Are you there?"), 5000));
        List<String> row = AppDriver.texts(rowWith(main.getWindow().getDecorView(), "Mia"));
        // Mia's row must show an unread count of 1 for the single waiting message; on failure the
        // row's texts are printed.
        assertTrue(row.toString(), row.contains("1"));
        // the server's unread count shows on the Messages tab for a user without IM
        TextView badge = main.findViewById(R.id.main_tab_unread);
        assertTrue(AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()), 5000));

        rowWith(main.getWindow().getDecorView(), "Mia").performClick();
        ConversationActivity chat = AppDriver.follow(ConversationActivity.class, 5000);
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.receive_tv).contains("Are you there?"), 5000));
        send(chat, "Hi Mia");
        // Right after the user's line appears, the reply must still be missing and only a later
        // wait may find it, so the reply arrives after the user's own line.
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.send_tv).contains("Hi Mia"), 5000));
        assertFalse(textsOf(chat, R.id.receive_tv).contains("Hello! Nice to meet you."));
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.receive_tv).contains("Hello! Nice to meet you."), 5000));
        // the chat posts 5936: the list reloads with the new last message and no unread count
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("Hello! Nice to meet you."), 5000));
        // Once the chat has been read, the row loses its count of 1.
        assertFalse(AppDriver.texts(rowWith(main.getWindow().getDecorView(), "Mia")).contains("1"));
    }

    @Test
    public void pushQuestionIsSentOnceWhenItsChatOpens() {
        MainActivity main = openMessages("i6-push");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the app to post a notification. Its content intent carries the question in the
        // autoSendContent extra.
        assertTrue(AppDriver.waitFor(() -> shadowOf(nm).getAllNotifications().size() > 0, 5000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        String question = open.getStringExtra("autoSendContent");
        // Opening the chat with that intent must add exactly one chat/send_msg request, and the
        // question must show as a sent line with some reply received.
        int before = sends();
        ActivityController<ConversationActivity> screen = Robolectric.buildActivity(ConversationActivity.class, open).setup();
        ConversationActivity chat = screen.get();
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.send_tv).contains(question)
                && textsOf(chat, R.id.receive_tv).size() > 0, 5000));
        AppDriver.settle(500);
        assertEquals(before + 1, sends());

        // turned, the screen keeps its one chat and does not ask again
        screen.recreate();
        AppDriver.settle(500);
        // recreate rebuilds the activity as a configuration change would. A second
        // ConversationFragment or a second send would mean the auto-send ran again.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationFragment).count());
        assertEquals(before + 1, sends());
    }

    @Test
    public void likesHeaderSendsNonImUserToVip() {
        MainActivity main = openMessages("i6-likes");
        // The likes list fills later, so the test waits until the view exists and has a row before
        // tapping the first avatar.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.like_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.like_recycler_view)).getChildCount() > 0, 5000));
        ((ViewGroup) ((RecyclerView) main.findViewById(R.id.like_recycler_view)).getChildAt(0)).findViewById(R.id.user_image).performClick();
        // Read without waiting: the tap must start VipActivity during the click, tagged with
        // from_type chat.
        Intent vip = AppDriver.nextStarted();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("chat", vip.getStringExtra("from_type"));
    }

    @Test
    public void nonVipCapOpensVipAndEmptyTextIsNotSent() {
        ConversationActivity chat = openChat("i6-cap", "20000003", "Sofia");
        int before = sends();
        // An empty line adds no request, while the three lines after it do, so the count rises by
        // 3, not 4.
        send(chat, "");
        for (int i = 1; i <= 3; i++) send(chat, "line " + i);
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.send_tv).size() == 3, 5000));
        assertEquals(before + 3, sends());
        // The fourth line hits the cap: after half a second no request has been added, and
        // VipActivity is the next start.
        send(chat, "line 4");
        AppDriver.settle(500);
        assertEquals(before + 3, sends());
        Intent vip = AppDriver.nextStarted();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
    }

    @Test
    public void giftLowersBalanceAndIsRefusedWithoutCoins() {
        BackendServer.UserRecord u = AppDriver.backend().signUp("facebook", "i6-gift");
        // Setting coin on the backend record before launch gives the chat exactly one Rose's
        // worth.
        u.coin = 10;
        ConversationActivity chat = openChat("i6-gift", "20000004", "Ava");
        TextView coins = chat.findViewById(R.id.user_coin);
        assertEquals("10", coins.getText().toString());
        chat.findViewById(R.id.gift_btn).performClick();
        RecyclerView gifts = chat.findViewById(R.id.gift_recycler);
        assertTrue(AppDriver.waitFor(() -> gifts.getChildCount() == 3, 5000));
        gifts.getChildAt(0).performClick();   // Rose, 10 coins
        // The balance label and the backend record both fall to 0, and the gift shows in the chat
        // by its name.
        assertTrue(AppDriver.waitFor(() -> "0".equals(coins.getText().toString()), 5000));
        assertEquals(0, u.coin);
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.send_gift_name_tv).contains("Rose"), 5000));

        // A second Rose at 0 coins opens GoldActivity with from_type gift, and the backend balance
        // stays at 0.
        gifts.getChildAt(0).performClick();
        Intent gold = AppDriver.nextStarted();
        assertEquals(GoldActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals("gift", gold.getStringExtra("from_type"));
        AppDriver.settle(300);
        assertEquals(0, u.coin);
    }

    @Test
    public void giftAtTheMessageCapOpensVipWithoutCharging() {
        BackendServer.UserRecord u = AppDriver.backend().signUp("facebook", "i6-gift-cap");
        u.coin = 10;
        ConversationActivity chat = openChat("i6-gift-cap", "20000005", "Chloe");
        // Reaching the three-line cap first makes the gift tap open VipActivity, and the coin
        // check afterwards shows the gift was not charged.
        for (int i = 1; i <= 3; i++) send(chat, "line " + i);
        assertTrue(AppDriver.waitFor(() -> textsOf(chat, R.id.send_tv).size() == 3, 5000));
        chat.findViewById(R.id.gift_btn).performClick();
        RecyclerView gifts = chat.findViewById(R.id.gift_recycler);
        assertTrue(AppDriver.waitFor(() -> gifts.getChildCount() == 3, 5000));
        gifts.getChildAt(0).performClick();   // Rose, 10 coins
        AppDriver.awaitStarted(VipActivity.class, 3000);
        AppDriver.settle(500);
        assertEquals(10, u.coin);
    }

    @Test
    public void messagesOfOtherOrNoTypeShowAsText() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        ConversationAdapter chat = new ConversationAdapter(context, "20000001", "");
        List<ConversationMessage.DataBean.ImDataBean> lines = new ArrayList<>();
        // One line has content_type voice and one has none; both must bind to the text holder and
        // show their content as it is.
        for (String type : new String[]{"voice", null}) {
            ConversationMessage.DataBean.ImDataBean line = new ConversationMessage.DataBean.ImDataBean();
            line.show_type = "a";
            line.content = "a " + type + " message";
            line.content_type = type;
            lines.add(line);
        }
        chat.setData(lines);
        for (int i = 0; i < lines.size(); i++) {
            // The holder is built from the view type the adapter picks for the row, so the cast
            // below fails if either type is routed to another holder.
            RecyclerView.ViewHolder row = chat.onCreateViewHolder(parent, chat.getItemViewType(i));
            chat.onBindViewHolder(row, i);
            assertEquals(lines.get(i).content, ((ConversationAdapter.TextHolder) row).receiveTv.getText().toString());
        }

        // the list of conversations previews a last message without a type as it is
        ConversationListAdapter list = new ConversationListAdapter();
        // A conversation with only a name and content, and no message type, must still show its
        // content in its row.
        Conversation.DataBean last = new Conversation.DataBean();
        last.anchor_name = "Lena";
        last.content = "a message";
        list.setNewData(new ArrayList<>(Collections.singletonList(last)));
        BaseViewHolder row = list.onCreateViewHolder(parent, list.getItemViewType(0));
        list.onBindViewHolder(row, 0);
        assertTrue(AppDriver.texts(row.itemView).contains("a message"));
    }

    // ---- helpers ----

    /** From the launcher (which loads the server config) through sign-in to the main screen. */
    static MainActivity launchAndSignIn(String facebookId) {
        return AppDriver.launch(facebookId);
    }

    /**
     * Lands on the main screen and switches to the Messages tab; callers still wait for the tab's
     * content to load.
     */
    static MainActivity openMessages(String facebookId) {
        MainActivity main = launchAndSignIn(facebookId);
        main.findViewById(R.id.main_tab_message).performClick();
        return main;
    }

    /** Signs in, lets the anchor write first, and opens the conversation from the Messages tab. */
    private static ConversationActivity openChat(String facebookId, String anchorId, String anchorName) {
        // Seeds the conversation on the backend first so that its row exists; the wait below
        // covers the list loading.
        BackendServer.UserRecord u = AppDriver.backend().signUp("facebook", facebookId);
        AppDriver.backend().anchorSays(u.uid, anchorId, "Hi, I am " + anchorName);
        MainActivity main = openMessages(facebookId);
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> rowWith(root, anchorName) != null, 5000));
        rowWith(root, anchorName).performClick();
        ConversationActivity chat = AppDriver.follow(ConversationActivity.class, 5000);
        // The short settle lets the chat load its history before the caller sends.
        AppDriver.settle(300);
        return chat;
    }

    /**
     * Counts every chat/send_msg path in the backend's request log. The log spans the whole JVM,
     * so callers compare against a count taken earlier.
     */
    private static int sends() {
        int n = 0;
        for (String p : AppDriver.backend().requests) if (p.equals("chat/send_msg")) n++;
        return n;
    }

    /**
     * Types into the input, taps send, then gives the app 100 ms of looper time for the request
     * and its reply.
     */
    static void send(android.app.Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_text)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
        AppDriver.settle(100);
    }

    /** The row of a RecyclerView under root that shows the text, or null. */
    static View rowWith(View root, String text) {
        // Invisible subtrees are skipped. Inside a RecyclerView, the first direct child whose
        // texts contain the string is the row. Otherwise the search goes depth first and passes up
        // only results whose parent is a RecyclerView, so a tap on the row with "Mia" lands on the
        // whole list item and not on an inner text view.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (AppDriver.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWith(g.getChildAt(i), text);
                if (found != null && found.getParent() instanceof RecyclerView
                        && !(found instanceof RecyclerView)) return found;
            }
        }
        return null;
    }

    /** The visible texts of the views with the given id under the activity. */
    static List<String> textsOf(android.app.Activity a, int id) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, out);
        return out;
    }

    /**
     * Unlike AppDriver.texts, a matching view is added even when its text is empty, so sizes count
     * every visible view with that id, as the three-line checks rely on.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
