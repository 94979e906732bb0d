/*
 * Drives the Match tab of the signed-in app under Robolectric, using helpers that open the tab,
 * read the top card's view holder, drag a card left with synthetic touch events, and pull activity
 * launches off the app's queue. The first two tests start a match and watch cards leave by swipe
 * and by the card timer. They then like a card and follow the match success screen into a
 * conversation or, for a VIP user with coins, into an outgoing call. The last two tests bind one
 * card holder to two users, and check that camera permission answers switch between the preview
 * and its hint. Screens.launch pauses the Choreographer, so animations advance only while
 * AppDriver.settle or waitFor runs the looper.
 */
package com.lanrolia.dried.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.AppDriver;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.MatchAdapter;
import com.lanrolia.dried.entity.MatchUserInfo;
import com.lanrolia.dried.module.SingleCallActivity;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.chat.ConversationActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.match.MatchFragment;
import com.lanrolia.dried.module.match.MatchSuccessActivity;
import com.lanrolia.dried.widget.dialog.view.MatchAnchorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

/** Issue 9: the Match tab's cards and the match success screen, from the launcher, signed in. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {

    private static MatchFragment openMatchTab(MainActivity main) {
        // The click only queues the tab switch; settle(200) runs the looper for 200 ms so the
        // switch is done before the fragments array is read.
        main.findViewById(R.id.main_tab_match).performClick();
        AppDriver.settle(200);
        return (MatchFragment) main.fragments[MainActivity.TAB_MATCH];
    }

    private static MatchAdapter.MyViewHolder topCard(MatchFragment match) {
        // Adapter position 0 is the top card; this gives null while no holder is laid out there,
        // which waitForTop checks before reading text.
        return (MatchAdapter.MyViewHolder) match.recyclerView.findViewHolderForAdapterPosition(0);
    }

    /** Waits until the top card shows the name and returns it. */
    private static MatchAdapter.MyViewHolder waitForTop(MatchFragment match, String name, long ms) {
        // The waitFor result is ignored; the assertEquals after it turns a timeout into a failure
        // that shows the actual top name, or null when no card is laid out.
        AppDriver.waitFor(() -> topCard(match) != null && name.equals(topCard(match).matchName.getText().toString()), ms);
        assertEquals(name, topCard(match) == null ? null : topCard(match).matchName.getText().toString());
        return topCard(match);
    }

    /** A finger drags the top card to the left across most of the screen. */
    private static void swipeLeft(RecyclerView list) {
        // The drag starts at the list's centre; ten moves 16 ms apart each go 8% of the width
        // further left, and UP lands 80% left. For a width of 1000 px, x runs from 500 to -300.
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 0));
    }

    /** The next activity of the class the app asks to start, without bringing it up. */
    private static Intent started(Class<?> cls, long ms) {
        // A one-element array lets the lambda pass its find out. The loop drains every queued
        // intent and keeps the last one for cls, so intents for other classes are dropped and
        // later calls cannot see them.
        Intent[] found = new Intent[1];
        AppDriver.waitFor(() -> {
            Intent i;
            while ((i = AppDriver.nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        }, ms);
        // Throws instead of returning null, so a failing test names the activity that never
        // started.
        if (found[0] == null) throw new AssertionError("not started: " + cls.getSimpleName());
        return found[0];
    }

    @Test
    public void cardsPassBySwipeAndTimerAndALikedMatchOpensChat() {
        // The backend's request count before launch marks where this test's requests begin, for
        // the check at the end.
        int mark = AppDriver.backend().requests.size();
        MatchFragment match = openMatchTab(Screens.launch("m9-swipe"));
        match.matchView.startMatchBtn.performClick();
        waitForTop(match, "Lena", 10_000);
        assertEquals("Hi, I am Lena. Let's talk!", topCard(match).matchSign.getText().toString());
        assertTrue(topCard(match).matchVideo.isPlaying());
        // The backend's match list builds each video path as files/seed/anchor<uid>.mp4, so this
        // ties the playing video to Lena's uid.
        assertTrue(topCard(match).matchVideo.getVideoPath().endsWith("anchor20000001.mp4"));

        // Swiping Lena away must bring Mia to the top within 5 s, before the timer alone could
        // pass her.
        swipeLeft(match.recyclerView);
        waitForTop(match, "Mia", 5_000);
        // the 10-second bar passes Mia by itself
        MatchAdapter.MyViewHolder sofia = waitForTop(match, "Sofia", 20_000);

        // A like first shows MatchAnchorDialog naming the liked anchor, then leads to
        // MatchSuccessActivity for the same uid.
        sofia.matchLike.performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MatchAnchorDialog, 5_000));
        assertEquals("Sofia", ((MatchAnchorDialog) ShadowDialog.getLatestDialog()).anchorNameTv.getText().toString());
        MatchSuccessActivity success = AppDriver.follow(MatchSuccessActivity.class, 20_000);
        assertEquals("20000003", success.anchorId);
        // the liked card's holder is bound again for a later card: each card shows its heart
        for (int i = 0; i < match.recyclerView.getChildCount(); i++) {
            View heart = ((MatchAdapter.MyViewHolder) match.recyclerView.getChildViewHolder(match.recyclerView.getChildAt(i))).matchLike;
            assertEquals(View.VISIBLE, heart.getVisibility());
        }
        // With the success screen up, its text names Sofia and the chat section is shown.
        assertTrue(AppDriver.texts(success).contains("You and Sofia like each other"));
        assertEquals(View.VISIBLE, success.matchIsChat.getVisibility());

        success.findViewById(R.id.dialog_match_chat).performClick();
        ConversationActivity chat = AppDriver.follow(ConversationActivity.class, 5_000);
        assertEquals("20000003", chat.getIntent().getStringExtra("anchor_id"));
        assertEquals("Sofia", chat.getIntent().getStringExtra("title"));
        // The whole flow, like included, must never ask the backend for anchor/like_anchor.
        assertFalse(Screens.requestsSince(mark).contains("anchor/like_anchor"));
    }

    @Test
    public void avatarOpensProfileAndOnlineMatchOffersACall() {
        // signUp creates the record that the app's Facebook sign-in for the same subject will
        // find. Setting v=1 and 500 coins before launch passes the backend's live-token checks,
        // which refuse a caller with v 0 or fewer coins than the call price.
        BackendServer.UserRecord me = AppDriver.backend().signUp("facebook", "m9-call");
        me.v = 1;
        me.coin = 500;
        MatchFragment match = openMatchTab(Screens.launch("m9-call"));
        match.matchView.startMatchBtn.performClick();
        MatchAdapter.MyViewHolder lena = waitForTop(match, "Lena", 10_000);

        // started() only reads the queued intent and never brings up the profile, so Lena's card
        // stays on top for the like below.
        lena.matchUser.performClick();
        assertEquals("20000001", started(AnchorDetailActivity.class, 2_000).getStringExtra("anchor_id"));

        // Liking an online anchor makes the success screen show its call section instead of chat.
        lena.matchLike.performClick();
        MatchSuccessActivity success = AppDriver.follow(MatchSuccessActivity.class, 20_000);
        assertEquals(View.VISIBLE, success.matchIsCall.getVisibility());
        assertTrue(AppDriver.texts(success).toString(), AppDriver.texts(success).contains("Lena wants to video chat with you"));

        // The OK button must finish the success screen and start SingleCallActivity with this user
        // as the caller.
        success.findViewById(R.id.match_call_ok).performClick();
        assertTrue(success.isFinishing());
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 10_000);
        assertTrue(call.isCaller);
        assertTrue(AppDriver.texts(call).contains("Lena"));
        // Hangs up to end the call that the test started.
        call.handUpCallBtn.performClick();
    }

    @Test
    public void cardReusedForAnotherUserShowsOnlyThatUser() {
        // The second user has no nickname or signature. Binding one holder to position 0 and then
        // to position 1, with no RecyclerView involved, checks that the second bind leaves the
        // texts empty rather than keeping Lena's.
        MatchUserInfo first = new MatchUserInfo();
        first.uid = "20000001";
        first.nickname = "Lena";
        first.signature = "Hi there";
        MatchUserInfo second = new MatchUserInfo();
        second.uid = "20000002";
        MatchAdapter adapter = new MatchAdapter();
        adapter.setList(Arrays.asList(first, second));
        MatchAdapter.MyViewHolder card = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        assertEquals("", card.matchName.getText().toString());
        assertEquals("", card.matchSign.getText().toString());
    }

    @Test
    public void cameraPreviewStartsOnceThePermissionIsGranted() {
        MainActivity main = Screens.launch("m9-camera");
        MatchFragment match = openMatchTab(main);
        // Opening the tab must request CAMERA. The test then plays the system's answer by calling
        // onRequestPermissionsResult with request code 888.
        String[] camera = {Manifest.permission.CAMERA};
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A denial must leave the hint shown and the video preview gone.
        main.onRequestPermissionsResult(888, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, match.matchVideoHint.getVisibility());
        assertEquals(View.GONE, match.matchVideo.getVisibility());

        // Going to Home and back reopens the tab. The permission is then granted in the shadow
        // application before the grant is reported, so any check of the permission agrees with the
        // result.
        main.findViewById(R.id.main_tab_home).performClick();
        openMatchTab(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        main.onRequestPermissionsResult(888, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, match.matchVideoHint.getVisibility());
        assertEquals(View.VISIBLE, match.matchVideo.getVisibility());
        // Once the permission is granted, the preview container is visible and holds a SurfaceView
        // as its first child.
        assertTrue(match.matchVideo.getChildAt(0) instanceof SurfaceView);
    }
}
