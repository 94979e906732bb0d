/*
 * Covers sign-in and the session: Google sign-in, sign-ins refused by the backend or the provider,
 * restoring a saved session on restart, the two agreement links, and sign-out from settings.
 * signInScreen clears the current user and builds LoginActivity directly, while restart drops the
 * in-memory user and runs autoLogin. Tests inspect the saved session under LOGIN_INFO in the
 * live_data preferences. Some steps point dried.server at a closed port to make the server
 * unreachable; pointBackAtBackend restores it, both in the middle of a test and after each test.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.login.LoginManager;
import com.lanrolia.dried.login.LoginHelper;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.SplashActivity;
import com.lanrolia.dried.module.WebViewActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.MineFragment;
import com.lanrolia.dried.module.mine.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.BackendServer;
import unnamed.SharedPrefsUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

/** Issue 3: Google sign-in, refused sign-ins, the saved session, the agreement pages and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Preferences key of the saved sign-in; it holds the auth token while signed in and is emptied
     * on sign-out or when the session expires.
     */
    private static final String LOGIN_INFO = "go_lemon_login_info";

    @After
    public void pointBackAtBackend() {
        System.setProperty("dried.server", AppDriver.backend().url());
    }

    private static LoginActivity signInScreen() {
        AppDriver.backend();
        // Clears any signed-in user left from an earlier test before LoginActivity is built.
        User.getInstance().clear();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** What App.onCreate does with the saved sign-in after the process has gone. */
    private static void restart() {
        // Nulling the field drops the in-memory user, so autoLogin has only the saved sign-in to
        // work from.
        User.user = null;
        LoginHelper.getInstance().autoLogin();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void googleSignInStoresUserAndOpensMain() {
        LoginActivity login = signInScreen();
        GoogleSignIn.setSignInUser("g-session");
        login.findViewById(R.id.google_login).performClick();
        // The Google account screen is started for a result; handing back RESULT_OK completes
        // sign-in as the user set with setSignInUser.
        Intent accountScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(accountScreen, Activity.RESULT_OK, new Intent());
        AppDriver.follow(MainActivity.class, 10_000);
        BackendServer.UserRecord u = AppDriver.backend().userOf("google", "g-session");
        assertEquals(u.uid, User.getInstance().id);
        assertTrue(User.getInstance().isLogin());
        // The new token is persisted under LOGIN_INFO.
        assertTrue(SharedPrefsUtil.getString("live_data", LOGIN_INFO, "").contains(User.getInstance().authToken));
    }

    @Test
    public void refusedOrCancelledSignInShowsToastAndStays() {
        LoginActivity login = signInScreen();
        // the backend refuses a provider token without a subject
        LoginManager.setSignInUser("");
        login.findViewById(R.id.face_book_login).performClick();
        // login_fail follows the backend's refusal, while auth_fail below follows the provider
        // refusing or the user cancelling.
        assertTrue(AppDriver.waitFor(() -> login.getString(R.string.login_fail).equals(toast()), 10_000));
        // Facebook refuses
        LoginManager.setSignInError(new FacebookAuthorizationException("refused"));
        login.findViewById(R.id.face_book_login).performClick();
        assertTrue(AppDriver.waitFor(() -> login.getString(R.string.auth_fail).equals(toast()), 5_000));
        // Google cancelled
        GoogleSignIn.setSignInCancel();
        login.findViewById(R.id.google_login).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, new Intent());
        // Checked without waiting: the cancelled result shows its toast at once.
        assertEquals(login.getString(R.string.auth_fail), toast());
        AppDriver.settle(500);
        // Drains every started intent; one with a component would be a screen launch, which none
        // of the three failures may cause.
        for (Intent i; (i = AppDriver.nextStarted()) != null; ) assertNull(i.getComponent());
        assertFalse(login.isFinishing());
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void savedSignInIsRefreshedAtStartAndExpiredOneIsDropped() throws Exception {
        AppDriver.signIn("fb-restore");
        String uid = User.getInstance().id;
        String firstToken = User.getInstance().authToken;
        // The first session's saved sign-in, kept so it can be put back later as a token the
        // server has since refreshed away.
        String saved = SharedPrefsUtil.getString("live_data", LOGIN_INFO, "");

        restart();
        // autoLogin refreshes the session: the token changes while the uid stays the same.
        assertTrue(AppDriver.waitFor(() -> !firstToken.equals(User.getInstance().authToken), 10_000));
        assertEquals(uid, User.getInstance().id);
        String freshToken = User.getInstance().authToken;
        assertTrue(SharedPrefsUtil.getString("live_data", LOGIN_INFO, "").contains(freshToken));
        // With the refreshed session, a start from the splash screen reaches MainActivity.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppDriver.follow(MainActivity.class, 10_000);

        // offline: the saved user is kept as it is
        try (ServerSocket s = new ServerSocket(0)) {
            // The socket closes when the try block ends, so nothing listens on that port
            // afterwards.
            System.setProperty("dried.server", "http://127.0.0.1:" + s.getLocalPort() + "/");
        }
        restart();
        AppDriver.settle(1_000);
        // While unreachable, autoLogin keeps the saved session: the token is unchanged after a
        // second.
        assertEquals(freshToken, User.getInstance().authToken);
        // Restored by hand here, because the rest of the test needs the backend.
        pointBackAtBackend();

        // a token the server no longer knows (refreshed away): session expired, back to sign-in
        SharedPrefsUtil.putString(LOGIN_INFO, saved);
        // The saved sign-in now carries the first token, which the server no longer accepts.
        restart();
        assertTrue(AppDriver.waitFor(() -> !User.getInstance().isLogin(), 10_000));
        AppDriver.settle(200);
        // An expired session shows login_expired and empties the saved sign-in, so the next start
        // from the splash screen goes to LoginActivity.
        assertEquals(App.getContext().getString(R.string.login_expired), toast());
        assertEquals("", SharedPrefsUtil.getString("live_data", LOGIN_INFO, ""));
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppDriver.follow(LoginActivity.class, 10_000);
    }

    @Test
    public void agreementTextOpensUserAgreementAndPrivacyPages() {
        LoginActivity login = signInScreen();
        TextView agreement = login.findViewById(R.id.login_agreement);
        // The agreement text holds clickable spans, collected in text order.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // Exactly two links: the first opens the user agreement address and the second the privacy
        // address, matched by index with urls.
        assertEquals(2, links.length);
        String[] urls = {login.getString(R.string.agreement_user_url), login.getString(R.string.agreement_privacy_url)};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(agreement);
            WebViewActivity page = AppDriver.follow(WebViewActivity.class, 2_000);
            assertEquals(urls[i], shadowOf(page.mWebView).getLastLoadedUrl());
        }
    }

    @Test
    public void signOutFromSettingsClearsSessionAndOpensSignIn() {
        MainActivity main = AppDriver.signIn("fb-signout");
        // A Facebook access token exists before sign-out, so the null check below shows that
        // sign-out cleared it.
        assertTrue(AccessToken.getCurrentAccessToken() != null);
        main.findViewById(R.id.main_tab_mine).performClick();
        AppDriver.settle(300);
        main.findViewById(R.id.mine_setting).performClick();
        SettingActivity settings = AppDriver.follow(SettingActivity.class, 2_000);
        String token = User.getInstance().authToken;
        settings.findViewById(R.id.setting_logout).performClick();
        AppDriver.follow(LoginActivity.class, 2_000);
        assertFalse(User.getInstance().isLogin());
        // Sign-out changes the auth token itself, not only the signed-in flag.
        assertNotEquals(token, User.getInstance().authToken);
        assertEquals("", SharedPrefsUtil.getString("live_data", LOGIN_INFO, ""));
        // The saved third-party sign-in data is emptied as well.
        assertEquals("", SharedPrefsUtil.getString("live_data", "go_lemon_third_auth_info123", ""));
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(settings.isFinishing());
        // backing out of sign-in: the Me tab offers to sign in
        AppDriver.main.pause().resume();
        MineFragment mine = (MineFragment) main.fragments[MainActivity.TAB_MINE];
        // mineLoginOut, hidden while signed in, is shown now, and the mine_login view opens
        // LoginActivity again.
        assertEquals(View.VISIBLE, mine.mineLoginOut.getVisibility());
        mine.getView().findViewById(R.id.mine_login).performClick();
        AppDriver.follow(LoginActivity.class, 2_000);
    }
}
