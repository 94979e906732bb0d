/*
 * Tests the main screen's Home tab against the backend: recommended and online anchor lists with
 * paging, the square feed opening video and photo posts, search, tabs built from config entries,
 * the VIP countdown hint and greeting picker, push notifications opening a conversation, and the
 * permissions screen. Most tests launch signed in with their own user id and wait for rows to
 * appear. They record the backend's request count first and use requestsSince(mark) to check only
 * the requests made after it.
 */
package com.lanrolia.dried.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.AppDriver;
import com.lanrolia.dried.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.adapter.SearchAdapter;
import com.lanrolia.dried.entity.AnchorBean;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.MediaInfo;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.PhotoActivity;
import com.lanrolia.dried.module.VideoActivity;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.chat.ConversationActivity;
import com.lanrolia.dried.module.main.HomeFragment;
import com.lanrolia.dried.module.main.HotFragment;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.main.PermissionsActivity;
import com.lanrolia.dried.module.main.SearchActivity;
import com.lanrolia.dried.module.main.dynamic.ActiveFragment;
import com.lanrolia.dried.module.main.dynamic.Dynamic;
import com.lanrolia.dried.module.mine.VipActivity;
import com.lanrolia.dried.util.Constants;
import com.lanrolia.dried.widget.dialog.view.HomeGreetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import unnamed.SharedPrefsUtil;

/** Issue 4: the main screen's Home tab, from the launcher, signed in, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Taps the tab's own view in HomeFragment's homeTabs, then settles 200 ms so the chosen page
     * is attached before the caller looks up its fragment.
     */
    private static void selectHomeTab(MainActivity main, int index) {
        HomeFragment home = (HomeFragment) main.fragments[MainActivity.TAB_HOME];
        home.homeTabs.getTabLayout().getTabAt(index).view.performClick();
        AppDriver.settle(200);
    }

    @Test
    public void recommendedAnchorsShowWithPricesPageOnAndOpenDetail() {
        MainActivity main = Screens.launch("h4-recommend");
        HotFragment hot = Screens.fragment(main, HotFragment.class, 0);
        String rows = Screens.waitForRow(hot.mRecyclerView, "Lena");
        assertTrue(rows, rows.contains("Mia") && rows.contains("100 coins/min"));
        // The first page is also cached as JSON in the HOME_DATA preference.
        assertTrue(((String) SharedPrefsUtil.get("HOME_DATA", "")).contains("Zoe"));

        hot.mRefreshLayout.autoLoadMore();
        // Loading more fetches the second page; twelve items in all, with Maya last.
        assertTrue(AppDriver.waitFor(() -> hot.adapter.getData().size() == 12, 10_000));
        assertEquals("Maya", hot.adapter.getData().get(11).name);

        Screens.row(hot.mRecyclerView, "Mia").performClick();
        AnchorDetailActivity detail = AppDriver.follow(AnchorDetailActivity.class, 5_000);
        assertEquals("20000002", detail.getIntent().getStringExtra("anchor_id"));
    }

    @Test
    public void onlineTabListsOnlyOnlineAnchors() {
        // Recorded before launch so the api/online check covers only this test's requests.
        int mark = AppDriver.backend().requests.size();
        MainActivity main = Screens.launch("h4-online");
        selectHomeTab(main, 1);
        HotFragment online = Screens.fragment(main, HotFragment.class, 1);
        String rows = Screens.waitForRow(online.mRecyclerView, "Lena");
        // Sofia appears in the recommended list but not here, which shows the list is filtered to
        // anchors that are online.
        assertTrue(rows, rows.contains("Mia") && !rows.contains("Sofia"));
        assertTrue(Screens.requestsSince(mark).contains("api/online"));
    }

    @Test
    public void squareFeedPagesOnAndOpensPhotoAndVideo() {
        int mark = AppDriver.backend().requests.size();
        MainActivity main = Screens.launch("h4-square");
        selectHomeTab(main, 2);
        // the square page has the light header with the second tab bar
        HomeFragment home = (HomeFragment) main.fragments[MainActivity.TAB_HOME];
        // The square page swaps the header: its own tab bar shows and the home tab bar hides.
        assertTrue(home.squareTabs.isShown() && !home.homeTabs.isShown());
        ActiveFragment square = Screens.fragment(main, ActiveFragment.class, 0);
        RecyclerView list = square.mFastRefreshLoadDelegate.mRecyclerView;
        Screens.waitForRow(list, "Post 1 from Lena");
        square.mFastRefreshLoadDelegate.mRefreshLayout.autoLoadMore();
        assertTrue(AppDriver.waitFor(() -> square.mAdapter.getItemCount() == 20, 10_000));
        assertEquals("Post 11 from Ruby", square.mAdapter.mBeans.get(10).content);

        // Scrolling lays out the Post 4 row, because Screens.row can only find rows that are laid
        // out.
        list.scrollToPosition(3);
        AppDriver.settle(300);
        Screens.row(list, "Post 4 from Ava").findViewById(R.id.image).performClick();
        VideoActivity video = AppDriver.follow(VideoActivity.class, 5_000);
        assertTrue(AppDriver.texts(video).contains("Ava"));
        // the player loads the post's video from the server
        assertTrue(AppDriver.waitFor(() -> Screens.requestsSince(mark).contains("files/seed/post4.mp4"), 10_000));
        video.findViewById(R.id.call_btn).performClick();
        // Calling from a post's video, as a non-VIP user, starts the VIP screen.
        assertEquals(VipActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // Keeps the last laid-out row whose video icon is hidden, that is a photo post; its bean
        // gives the expected nickname and image src.
        View photoRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!list.getChildAt(i).findViewById(R.id.video_img).isShown()) photoRow = list.getChildAt(i);
        }
        Dynamic.DataBean.ListBean post = square.mAdapter.mBeans.get(list.getChildAdapterPosition(photoRow));
        photoRow.findViewById(R.id.image).performClick();
        PhotoActivity photo = AppDriver.follow(PhotoActivity.class, 5_000);
        assertTrue(AppDriver.texts(photo).contains(post.nickname));
        assertEquals(post.src, photo.url);
    }

    @Test
    public void searchListsAnchorsForTypedNameOrShowsHint() {
        MainActivity main = Screens.launch("h4-search");
        main.findViewById(R.id.home_search).performClick();
        SearchActivity search = AppDriver.follow(SearchActivity.class, 5_000);
        search.searchEdit.setText("mi");
        search.findViewById(R.id.search_yes).performClick();
        String rows = Screens.waitForRow(search.searchRecycler, "Mia");
        assertFalse(rows, rows.contains("Lena"));
        assertEquals(View.GONE, search.searchDataHint.getVisibility());

        search.searchEdit.setText("nobody");
        search.findViewById(R.id.search_yes).performClick();
        assertTrue(AppDriver.waitFor(() -> search.searchDataHint.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(0, search.adapter.getData().size());
    }

    @Test
    public void tabsFollowOnlyTheConfigEntriesTheyShow() {
        Screens.launch("h4-tabs");
        List<InitBean.DataTab> tabs = InitBean.getInstance().data_tab;
        // An extra "Other" entry is put first; the page count and titles must still match the
        // original tabs, so an entry the tab bar does not show is left out.
        InitBean.DataTab other = new InitBean.DataTab();
        other.key = "Other";
        other.name = "Other";
        List<InitBean.DataTab> withOther = new ArrayList<>(tabs);
        withOther.add(0, other);
        InitBean.getInstance().data_tab = withOther;
        try {
            // A fresh MainActivity reads the changed data_tab list; the finally block restores the
            // shared InitBean list for later tests.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeFragment home = (HomeFragment) main.fragments[MainActivity.TAB_HOME];
            assertEquals(tabs.size(), home.homePage.getAdapter().getCount());
            for (int i = 0; i < tabs.size(); i++) {
                assertEquals(tabs.get(i).name, home.homePage.getAdapter().getPageTitle(i));
            }
            // Index 2 still opens the square page, so the extra entry does not shift the tab
            // positions.
            selectHomeTab(main, 2);
            assertTrue(home.squareTabs.isShown() && !home.homeTabs.isShown());
        } finally {
            InitBean.getInstance().data_tab = tabs;
        }
    }

    @Test
    public void searchRowReusedForAnotherResultShowsOnlyThatOne() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        AnchorBean mia = new AnchorBean();
        mia.anchor_id = "20000002";
        mia.nickname = "Mia";
        SearchAdapter search = new SearchAdapter();
        search.setNewData(new ArrayList<>(Arrays.asList(mia, new AnchorBean())));
        // One view holder is bound to Mia and then to an empty bean; if no text remains, nothing
        // from the earlier binding is left in the row.
        BaseViewHolder row = search.onCreateViewHolder(parent, search.getItemViewType(0));
        search.onBindViewHolder(row, 0);
        search.onBindViewHolder(row, 1);
        assertTrue(AppDriver.texts(row.itemView).toString(), AppDriver.texts(row.itemView).isEmpty());
    }

    @Test
    public void nonVipGetsCountdownHintAndGreetPickerVipGetsNeither() {
        MainActivity main = Screens.launch("h4-hint");
        View hint = main.findViewById(R.id.home_data_vip);
        assertTrue(hint.isShown());
        android.widget.TextView time = main.findViewById(R.id.home_data_vip_time);
        // The countdown must start within five minutes, shown as 04:ss.
        assertTrue(AppDriver.waitFor(() -> time.getText().toString().matches("04:\\d\\d"), 5_000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeGreetDialog);
        hint.performClick();
        Intent vip = AppDriver.nextStarted();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());

        // Reset so the null check below sees only dialogs from the VIP launch.
        ShadowDialog.reset();
        // Created with v = 1 before launch, so this user signs in as a VIP.
        AppDriver.backend().signUp("facebook", "h4-hint-vip").v = 1;
        main = Screens.launch("h4-hint-vip");
        assertFalse(main.findViewById(R.id.home_data_vip).isShown());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void greetPickerGreetsTheUsersLeftChosen() {
        Screens.launch("h4-greet");
        HomeGreetDialog dialog = (HomeGreetDialog) ShadowDialog.getLatestDialog();
        Screens.waitForRow(dialog.recyclerView, "Mia");
        // Tapping Mia takes her out of the preselected set; greet-all then greets 20000001 and
        // 20000004 but not 20000002.
        Screens.row(dialog.recyclerView, "Mia").performClick();
        dialog.findViewById(R.id.dialog_greet_all).performClick();
        assertTrue(AppDriver.waitFor(() -> !dialog.isShowing(), 10_000));
        BackendServer.UserRecord me = AppDriver.backend().userOf("facebook", "h4-greet");
        assertTrue(me.greeted.toString(), me.greeted.contains("20000001") && me.greeted.contains("20000004"));
        assertFalse(me.greeted.contains("20000002"));
    }

    @Test
    public void pushMessagesOpenTheAnchorsConversation() {
        Screens.launch("h4-push");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Two push notifications are expected within 20 s; the one titled Lena is checked.
        assertTrue(AppDriver.waitFor(() -> shadowOf(nm).size() == 2, 20_000));
        Notification lena = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("Lena".equals(n.extras.getString(Notification.EXTRA_TITLE))) lena = n;
        }
        assertEquals("Are you there?", lena.extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent's saved intent starts ConversationActivity the way a tap on the
        // notification would.
        Intent open = shadowOf(lena.contentIntent).getSavedIntent();
        assertEquals("push", open.getStringExtra("from_type"));
        int mark = AppDriver.backend().requests.size();
        Robolectric.buildActivity(ConversationActivity.class, open).setup();
        // the question goes out once the chat opens (the history reply may redraw the list around it)
        assertTrue(AppDriver.waitFor(() -> Screens.requestsSince(mark).contains("chat/send_msg"), 10_000));
    }

    @Test
    public void permissionsScreenAsksForWhatIsMissing() {
        MainActivity main = Screens.launch("h4-perm");
        JumpHelper.jumpPermissionsActivity(main);
        PermissionsActivity screen = AppDriver.follow(PermissionsActivity.class, 5_000);
        screen.findViewById(R.id.permissions_allow).performClick();
        // Only camera and microphone are requested; answering with one denied still finishes the
        // screen and stores PERMISSION_KEY as true.
        List<String> asked = new ArrayList<>(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked);
        screen.onRequestPermissionsResult(PermissionsActivity.REQUEST_CODE_PERMISSIONS, asked.toArray(new String[0]),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(true, SharedPrefsUtil.get(Constants.PERMISSION_KEY, false));

        // With every permission already granted, the screen finishes on opening without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsActivity.PERMISSIONS);
        JumpHelper.jumpPermissionsActivity(main);
        assertTrue(AppDriver.follow(PermissionsActivity.class, 5_000).isFinishing());
    }
}
