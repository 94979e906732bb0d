/*
 * Drives the app's one-to-one video call end to end under Robolectric. Each test signs a backend
 * user in through AppDriver and AnchorFlows and waits for RtmServer to report that user signed in.
 * It then places or receives a call and checks the screen, the coins charged and the call record
 * the backend stores. RtmServer plays the signalling side, answering, refusing or hanging up as a
 * test sets it, while clock advances the main looper in fixed steps so that per-minute charging
 * can be checked without waiting in real time. The backend is shared by every test in the JVM, so
 * tests read call records from the list size taken just before the action rather than from index
 * zero.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.module.SingleCallActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.GoldDialogActivity;
import com.lanrolia.dried.module.mine.SettingActivity;
import com.lanrolia.dried.module.mine.VipActivity;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.util.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmServer;
import com.flurry.android.FlurryAgent;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * RtmServer is used only through static calls, so its state is cleared before each test to
     * keep one test's sign-ins and invitations from reaching the next.
     */
    @Before
    public void freshSignalling() {
        RtmServer.reset();
    }

    /** Runs the call's clock for the given time, letting network replies in on the way. */
    static void clock(long ms) {
        // Unlike AppDriver.waitFor, which stops on wall-clock time, this advances the looper by
        // exactly 200 ms per step and rounds up to a whole step. For example, clock(120_100) runs
        // 601 steps, or 120,200 ms, just past the two-minute mark.
        for (long t = 0; t < ms; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                // The short sleep gives network replies arriving on other threads a chance to be
                // posted before the next step.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and the remaining steps still run, so the looper
                // time advanced does not depend on sleeping.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void vipWithCoinsCallsAnchorChargedTwiceAndRecorded() {
        // The boolean is the VIP state that the gate test below relies on, where false opens
        // VipActivity. 1000 coins leave 800 after two charges of 100 each, as asserted below.
        BackendServer.UserRecord me = AnchorFlows.user("a8-call", true, 1000);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a8-call"));
        // Calls go over signalling, so the test waits until the app has signed this uid in to
        // RtmServer before tapping call.
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(me.uid), 5_000));
        String anchorId = detail.dataBean.anchor_id;

        detail.callBtn.performClick();
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 5_000);
        assertTrue(call.isCaller);
        assertEquals(View.VISIBLE, call.handUpCallBtn.getVisibility());
        // the anchor answers after 3 s; the call starts with the timer and the price tip
        assertTrue(AppDriver.waitFor(() -> call.anchorPriceTv.getVisibility() == View.VISIBLE, 5_000));
        assertTrue(AppDriver.texts(call).contains("00:00"));
        // The extra 100 ms puts the looper past both minute marks, so both charges have fallen due
        // before the balance and the 02:00 timer text are checked.
        clock(120_100);
        // charged once a minute
        assertTrue(AppDriver.waitFor(() -> me.coin == 800, 3_000));
        assertTrue(AppDriver.texts(call).contains("02:00"));

        // callRecords holds every call recorded in this JVM, so the new entry sits at the index
        // equal to the size taken before hanging up.
        int records = AppDriver.backend().callRecords.size();
        call.handUpCallBtn.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend().callRecords.size() > records, 3_000));
        Map<String, String> r = AppDriver.backend().callRecords.get(records);
        assertEquals(me.uid, r.get("uid"));
        assertEquals(anchorId, r.get("anchor_id"));
        // second carries the call length in whole seconds, and anchor_call is "0" for a call the
        // user placed; the incoming-call test expects "1".
        assertEquals("120", r.get("second"));
        assertEquals("0", r.get("anchor_call"));
        assertEquals(800, me.coin);
        assertTrue(call.isFinishing());
        // The analytics event's label repeats the billed 120 seconds, and its id is the anchor
        // that was called.
        assertTrue(FlurryAgent.getLoggedEvents().toString().contains("video_chat{action=time, label=120, id=" + anchorId));
    }

    @Test
    public void signallingSignInFollowsAppSignInAndOut() {
        // Two accounts, so the test can switch users and see signalling follow the app's session.
        BackendServer.UserRecord first = AnchorFlows.user("a8-rtm-1", true, 0);
        BackendServer.UserRecord second = AnchorFlows.user("a8-rtm-2", true, 0);
        AnchorFlows.launchAndSignIn("a8-rtm-1");
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(first.uid), 5_000));

        // Logs out from a settings screen built on its own. The check right after the click
        // expects the signalling sign-out to happen inside the click, with no looper run.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_logout).performClick();
        assertFalse(RtmServer.isSignedIn(first.uid));
        LoginActivity login = AppDriver.follow(LoginActivity.class, 5_000);
        LoginManager.setSignInUser("a8-rtm-2");
        login.findViewById(R.id.face_book_login).performClick();
        AppDriver.follow(MainActivity.class, 10_000);
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(second.uid), 5_000));
        // calls reach the new account
        RtmServer.injectRemoteInvitation("20000002", second.uid, "{\"callerName\":\"Mia\"}", "a8-rtm-chan");
        // An invitation to the new uid must open the incoming-call screen, which shows the second
        // account is the one listening; refusing it then closes the screen.
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 5_000);
        call.refuseCallBtn.performClick();
        assertTrue(AppDriver.waitFor(call::isFinishing, 2_000));
    }

    @Test
    public void callGatesSendNonVipToVipAndPoorVipToCoins() {
        // With a false flag the user is sent to VipActivity even with 1000 coins, so the coin
        // balance is not what opens this gate.
        AnchorFlows.user("a8-gate-free", false, 1000);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a8-gate-free"));
        detail.callBtn.performClick();
        assertEquals("video", AppDriver.follow(VipActivity.class, 3_000).getIntent().getStringExtra("from_type"));

        // 99 coins is one short of the 100 a minute the other tests charge, so this VIP user is
        // sent to the coin dialog instead.
        AnchorFlows.user("a8-gate-poor", true, 99);
        detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a8-gate-poor"));
        detail.callBtn.performClick();
        assertEquals("video", AppDriver.follow(GoldDialogActivity.class, 3_000).getIntent().getStringExtra("from_type"));
        // Half a second of looper time with nothing further started shows that the call screen is
        // not opened behind the dialog.
        AppDriver.settle(500);
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void incomingCallAcceptedWhileAnotherIsRefused() {
        BackendServer.UserRecord me = AnchorFlows.user("a8-callee", true, 1000);
        AnchorFlows.launchAndSignIn("a8-callee");
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(me.uid), 5_000));

        // The arguments are the caller id, the callee uid, the invitation content whose callerName
        // the screen shows, and the channel name.
        RtmServer.injectRemoteInvitation("20000002", me.uid, "{\"callerName\":\"Mia\"}", "a8-in-1");
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 5_000);
        assertFalse(call.isCaller);
        assertTrue(AppDriver.texts(call).contains("Mia"));
        call.accptedCallBtn.performClick();
        // Accepting makes the hang-up button visible once the call is up, and the timer then reads
        // 00:00.
        assertTrue(AppDriver.waitFor(() -> call.handUpCallBtn.getVisibility() == View.VISIBLE, 5_000));
        assertTrue(AppDriver.texts(call).contains("00:00"));

        // busy: a second caller is refused and no screen opens
        RemoteInvitation other = RtmServer.injectRemoteInvitation("20000003", me.uid, "{\"callerName\":\"Zoe\"}", "a8-in-2");
        // The refusal travels back over signalling, and no second call screen is queued, so the
        // first call stays the only one.
        assertTrue(AppDriver.waitFor(() -> RtmServer.wasRefused(other), 2_000));
        assertNull(AppDriver.nextStarted());

        int records = AppDriver.backend().callRecords.size();
        // Lets five seconds of the call pass before hanging up, so the record has a length to
        // store.
        clock(5_000);
        call.handUpCallBtn.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend().callRecords.size() > records, 3_000));
        // For an incoming call, the record's anchor_id is the inviter's id and anchor_call is "1".
        assertEquals("20000002", AppDriver.backend().callRecords.get(records).get("anchor_id"));
        assertEquals("1", AppDriver.backend().callRecords.get(records).get("anchor_call"));

        // idle again: the next caller rings, and refusing refuses
        RemoteInvitation next = RtmServer.injectRemoteInvitation("20000003", me.uid, "{\"callerName\":\"Zoe\"}", "a8-in-3");
        // With the first call over, a new invitation opens the ringing screen again.
        SingleCallActivity ring = AppDriver.follow(SingleCallActivity.class, 5_000);
        ring.refuseCallBtn.performClick();
        assertTrue(AppDriver.waitFor(() -> RtmServer.wasRefused(next), 2_000));
        assertTrue(ring.isFinishing());
    }

    @Test
    public void callerHangingUpStopsTheCallTimer() {
        BackendServer.UserRecord me = AnchorFlows.user("a8-timer", true, 1000);
        AnchorFlows.launchAndSignIn("a8-timer");
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(me.uid), 5_000));
        RtmServer.injectRemoteInvitation("20000002", me.uid, "{\"callerName\":\"Mia\"}", "a8-timer-chan");
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 5_000);
        call.accptedCallBtn.performClick();
        assertTrue(AppDriver.waitFor(() -> call.handUpCallBtn.getVisibility() == View.VISIBLE, 5_000));
        clock(3_000);
        SingleCallManager calls = SingleCallManager.getInstance();
        // what the signalling layer reports when the caller ends the call
        calls.onReceiveHandUp(true, false);
        // callDuration is sampled right after the hang-up is delivered. Three more seconds of
        // looper time must leave it unchanged, which shows the timer stopped and not only the
        // screen.
        long stopped = calls.callDuration;
        clock(3_000);
        assertEquals(stopped, calls.callDuration);
        assertTrue(call.isFinishing());
    }

    @Test
    public void soundNotToLoopPlaysOnce() {
        // The false argument asks for a single play. The repeat mode is checked on the returned
        // player, which is then released so it does not outlive the test.
        SimpleExoPlayer player = MediaPlayer.startPlay(RuntimeEnvironment.getApplication(), R.raw.call_voice, false);
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        player.release();
    }

    @Test
    public void lowBalanceWarnsThenEndsTheCall() {
        // 250 coins is two and a half minutes at 100 a minute, so the top-up offer and the forced
        // end fall on consecutive minute marks.
        BackendServer.UserRecord me = AnchorFlows.user("a8-low", true, 250);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a8-low"));
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(me.uid), 5_000));
        detail.callBtn.performClick();
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 5_000);
        assertTrue(AppDriver.waitFor(() -> call.anchorPriceTv.getVisibility() == View.VISIBLE, 5_000));

        // 150 left after the first minute: one minute to go, top-up offered
        clock(60_100);
        GoldDialogActivity gold = AppDriver.follow(GoldDialogActivity.class, 3_000);
        assertEquals("video", gold.getIntent().getStringExtra("from_type"));
        assertEquals(150, me.coin);
        assertFalse(call.isFinishing());

        // 50 left after the second: below the price, the call ends
        int records = AppDriver.backend().callRecords.size();
        // Exactly 300 more steps bring the total to 120,200 ms, past the second charge, and the
        // record then stores 120 seconds.
        clock(60_000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend().callRecords.size() > records, 3_000));
        assertEquals(50, me.coin);
        assertEquals("120", AppDriver.backend().callRecords.get(records).get("second"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void anchorLeavingHangsUpAndChargesThePartMinute() {
        BackendServer.UserRecord me = AnchorFlows.user("a8-part", true, 1000);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a8-part"));
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(me.uid), 5_000));
        detail.callBtn.performClick();
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 5_000);
        assertTrue(AppDriver.waitFor(() -> call.anchorPriceTv.getVisibility() == View.VISIBLE, 5_000));

        // 70,100 ms runs 351 steps, or 70,200 ms, so the anchor leaves ten seconds into the second
        // minute.
        clock(70_100);
        int records = AppDriver.backend().callRecords.size();
        RtmServer.anchorHangUp();
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend().callRecords.size() > records, 3_000));
        assertEquals("70", AppDriver.backend().callRecords.get(records).get("second"));
        // The stored length is 70 seconds, yet the balance falls from 1000 to 800, so the started
        // second minute is charged in full.
        assertTrue(AppDriver.waitFor(() -> me.coin == 800, 3_000));
        assertTrue(call.isFinishing());
    }

    @Test
    public void refusedOrCancelledCallEndsWithoutCharge() {
        BackendServer.UserRecord me = AnchorFlows.user("a8-refused", true, 1000);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a8-refused"));
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(me.uid), 5_000));
        int records = AppDriver.backend().callRecords.size();

        // With refusal on, the call screen opens and then finishes by itself once the refusal
        // arrives.
        RtmServer.setAnchorRefuses(true);
        detail.callBtn.performClick();
        SingleCallActivity refused = AppDriver.follow(SingleCallActivity.class, 5_000);
        assertTrue(AppDriver.waitFor(refused::isFinishing, 5_000));

        RtmServer.setAnchorRefuses(false);
        detail.callBtn.performClick();
        SingleCallActivity cancelled = AppDriver.follow(SingleCallActivity.class, 5_000);
        // Hangs up before any answer arrives. The later clock gives a delayed answer time to land,
        // and the call must still be off, with no coins taken and no record added.
        cancelled.handUpCallBtn.performClick();
        assertTrue(cancelled.isFinishing());
        clock(5_000);
        assertFalse(SingleCallManager.getInstance().isCalling());
        assertEquals(1000, me.coin);
        assertEquals(records, AppDriver.backend().callRecords.size());
    }
}
