package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lanrolia.dried.module.SingleCallActivity;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import io.agora.rtm.RtmServer;
import unnamed.h40;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Before
    public void freshSignalling() {
        RtmServer.reset();
    }

    /** Runs the call's clock for the given time, letting network replies in on the way. */
    static void clock(long ms) {
        for (long t = 0; t < ms; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void vipWithCoinsCallsAnchorChargedTwiceAndRecorded() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendServer.UserRecord me = AnchorFlows.user("a8-call", true, 1000);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a8-call"));
        assertTrue(AppDriver.waitFor(() -> RtmServer.isSignedIn(me.uid), 5_000));
        String anchorId = detail.dataBean.anchor_id;

        detail.callBtn.performClick();
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 5_000);
        assertTrue(call.isCaller);
        assertEquals(View.VISIBLE, call.handUpCallBtn.getVisibility());
        // the anchor answers after 3 s; the call starts with the timer and the price tip
        assertTrue(AppDriver.waitFor(() -> call.anchorPriceTv.getVisibility() == View.VISIBLE, 5_000));
        System.out.println("TEXTS " + AppDriver.texts(call));
        clock(120_100);
        assertTrue(AppDriver.waitFor(() -> me.coin == 800, 3_000));
        System.out.println("TEXTS " + AppDriver.texts(call));

        int records = AppDriver.backend().callRecords.size();
        call.handUpCallBtn.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend().callRecords.size() > records, 3_000));
        Map<String, String> r = AppDriver.backend().callRecords.get(records);
        System.out.println("REC " + r + " " + h40.getLoggedEvents());
        assertEquals(me.uid, r.get("uid"));
        assertEquals(anchorId, r.get("anchor_id"));
        assertEquals("120", r.get("second"));
        assertEquals("0", r.get("anchor_call"));
        assertEquals(800, me.coin);
        assertTrue(call.isFinishing());
    }
}
