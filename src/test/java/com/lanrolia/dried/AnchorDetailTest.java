package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnchorDetailTest {

    @Test
    public void profileShowsAnchor() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AnchorFlows.user("a5-profile", false, 0);
        MainActivity main = AnchorFlows.launchAndSignIn("a5-profile");
        AnchorDetailActivity detail = AnchorFlows.openFirstHomeAnchor(main);
        System.out.println("TEXTS " + AppDriver.texts(detail));
        assertTrue(AppDriver.texts(detail).contains("Lena"));
    }
}
