/*
 * Robolectric tests of the anchor profile screen, driven end to end against the test backend. Each
 * test makes a backend user under its own Facebook id with a chosen VIP flag and coin count, signs
 * in from the launcher, and opens the first Home anchor through AnchorFlows. It then checks the
 * profile texts and photos, liking, which media a VIP or non-VIP user may open, chat, the
 * simulated call on every third visit, and reporting. The backend records and
 * AnchorDetailActivity's static visit counter live on across steps, so the order of steps within a
 * test matters.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import com.lanrolia.dried.module.PhotoActivity;
import com.lanrolia.dried.module.ReportActivity;
import com.lanrolia.dried.module.SingleCallActivity;
import com.lanrolia.dried.module.VideoActivity;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.anchor.ReportDialog;
import com.lanrolia.dried.module.chat.ConversationActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnchorDetailTest {

    /** Taps the row at this position of the anchor's media grid. */
    private static void tapMedia(AnchorDetailActivity detail, int position) {
        // Rows are bound only after the adapter gets its data and lays out, and until then
        // findViewHolderForAdapterPosition returns null, so it waits up to 3 seconds first.
        RecyclerView grid = detail.mediaFragment.mediaRecyclerView;
        AppDriver.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null, 3_000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The title bar's right-hand button: its text view aligned to the end. */
    private static View titleBarRight(View v) {
        // Depth-first search returning the first TextView whose RelativeLayout rules pin it to the
        // parent's end or right edge; getRule gives 0 for an unset rule, and null comes back when
        // nothing matches.
        if (v instanceof TextView && v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (p.getRule(RelativeLayout.ALIGN_PARENT_END) != 0 || p.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = titleBarRight(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void profileShowsAnchorDetailsAndPictures() {
        // VIP user with 0 coins; the expected texts are the first Home anchor's seeded profile.
        AnchorFlows.user("a5-profile", true, 0);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a5-profile"));
        List<String> texts = AppDriver.texts(detail);
        // The full text list is the failure message, so a missing entry shows what the screen did
        // hold.
        assertTrue(texts.toString(), texts.containsAll(List.of("Lena", "21", "Online", "100 coins/min",
                "Hi, I am Lena. Let's talk!", "48Kg", "160cm", "80%", "Music", "Travel", "Kind", "Funny")));
        // the banner pages are the anchor's photos
        ViewPager banner = (ViewPager) detail.mediaBanner.getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // The check relies on the controller's string form naming the image path; pages 0 and
            // 1 must load anchor1_p1.png and anchor1_p2.png.
            String request = String.valueOf(((SimpleDraweeView) banner.getChildAt(i)).getController());
            assertTrue(request, request.contains("/files/seed/anchor1_p" + (i + 1) + ".png"));
        }
        // The media grid lists three entries: a public photo, a private photo and a public video.
        assertEquals(3, detail.mediaFragment.adapter.getData().size());
    }

    @Test
    public void likeIsStoredAndToasted() {
        BackendServer.UserRecord me = AnchorFlows.user("a5-like", true, 0);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a5-like"));
        detail.loveBtn.performClick();
        // The like is checked only after the "Done" toast appears, since it is sent
        // asynchronously; the backend record must then hold exactly one like, this anchor's id.
        assertTrue(AppDriver.waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()), 3_000));
        assertEquals(List.of(detail.anchorId), me.likes);
        assertTrue(detail.loveBtn.isEnabled());
    }

    @Test
    public void privateMediaOpensOnlyForVip() {
        // Lena's media: 0 public photo, 1 private photo, 2 public video
        AnchorFlows.user("a5-media-free", false, 0);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a5-media-free"));
        // For a non-VIP user the private photo at row 1 leads to the VIP screen with from_type
        // "detail", while the public photo and video at rows 0 and 2 open their viewers.
        tapMedia(detail, 1);
        assertEquals("detail", AppDriver.follow(VipActivity.class, 3_000).getIntent().getStringExtra("from_type"));
        tapMedia(detail, 0);
        AppDriver.follow(PhotoActivity.class, 3_000);
        tapMedia(detail, 2);
        AppDriver.follow(VideoActivity.class, 3_000);

        // A second, VIP user taps the same private row and gets the photo viewer, whose info URL
        // is the anchor's second photo.
        AnchorFlows.user("a5-media-vip", true, 0);
        detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a5-media-vip"));
        tapMedia(detail, 1);
        PhotoActivity photo = AppDriver.follow(PhotoActivity.class, 3_000);
        assertTrue(((com.lanrolia.dried.entity.MediaInfo) photo.getIntent().getSerializableExtra("info")).url.endsWith("/files/seed/anchor1_p2.png"));
    }

    @Test
    public void chatFromProfileOpensTheAnchorsConversation() {
        AnchorFlows.user("a5-chat", true, 0);
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(AnchorFlows.launchAndSignIn("a5-chat"));
        detail.imBtn.performClick();
        ConversationActivity chat = AppDriver.follow(ConversationActivity.class, 3_000);
        // The conversation is keyed by the anchor_id extra, which must match the profile's anchor
        // id.
        assertEquals(detail.anchorId, chat.getIntent().getStringExtra("anchor_id"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chat).contains("Lena"), 3_000));
    }

    @Test
    public void everyThirdVisitOfNonVipRingsWithSimulatedCall() {
        AnchorFlows.user("a5-ring", false, 0);
        MainActivity main = AnchorFlows.launchAndSignIn("a5-ring");
        // The counter is static, so earlier tests in this process have already raised it; with it
        // at 0, visits 1 and 2 make no dialog and visit 3 rings.
        AnchorDetailActivity._IntoCount = 0; // a fresh process
        for (int visit = 1; visit <= 2; visit++) {
            assertNull(AnchorFlows.openFirstHomeAnchor(main).dialog);
        }
        AnchorDetailActivity third = AnchorFlows.openFirstHomeAnchor(main);
        assertTrue(third.dialog.isShowing());
        assertTrue(AppDriver.texts(third.dialog.getWindow().getDecorView()).contains("Lena"));

        // Following the dialog to the call screen closes it; isCaller and isReal both false mark a
        // simulated incoming call, with the ring already playing.
        SingleCallActivity call = AppDriver.follow(SingleCallActivity.class, 3_000);
        assertFalse(third.dialog.isShowing());
        assertFalse(call.isCaller);
        assertFalse(call.isReal);
        assertTrue(AppDriver.texts(call).contains("Lena"));
        assertTrue(call.exoPlayer.getPlayWhenReady());
        // accepting or refusing offers VIP; refusing also ends the call
        call.accptedCallBtn.performClick();
        // Accepting leads to VIP with from_type "video" and leaves the call open; refusing below
        // leads to VIP too and finishes the call screen.
        assertEquals("video", AppDriver.follow(VipActivity.class, 3_000).getIntent().getStringExtra("from_type"));
        assertFalse(call.isFinishing());
        call.refuseCallBtn.performClick();
        AppDriver.follow(VipActivity.class, 3_000);
        assertTrue(call.isFinishing());
    }

    @Test
    public void reportSheetAndReportScreen() {
        AnchorFlows.user("a5-report", true, 0);
        MainActivity main = AnchorFlows.launchAndSignIn("a5-report");
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(main);
        // The title bar's right-hand button opens the report sheet; tapping its third option
        // closes it and toasts the thanks.
        titleBarRight(detail.titleBarView).performClick();
        ReportDialog sheet = (ReportDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.appCompatTextViews[2].performClick();
        assertFalse(sheet.isShowing());
        assertEquals("Report sent, thank you", ShadowToast.getTextOfLatestToast());

        // the Match tab's report screen: seven single-choice rows, the last asks for a reason
        ShadowToast.reset();
        main.findViewById(R.id.main_tab_match).performClick();
        main.findViewById(R.id.match_report).performClick();
        ReportActivity report = AppDriver.follow(ReportActivity.class, 3_000);
        assertEquals(7, report.reportRows.size());
        View submit = titleBarRight(report.getWindow().getDecorView());
        assertEquals("Submit", ((TextView) submit).getText().toString());
        // Submitting with no row chosen keeps the screen open and shows no toast.
        submit.performClick();
        assertFalse(report.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        report.reportRows.get(0).performClick();
        // Row 0 leaves the reason box hidden; choosing row 6 deselects row 0 and shows the box,
        // and then the submit goes through.
        assertNotEquals(View.VISIBLE, report.inputReasonEdit.getVisibility());
        report.reportRows.get(6).performClick();
        assertFalse(report.checkViews.get(0).isSelected());
        assertEquals(View.VISIBLE, report.inputReasonEdit.getVisibility());
        submit.performClick();
        assertEquals("Report sent, thank you", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }
}
