/*
 * Checks that a signed-out start from SplashActivity caches the init config and lands on
 * LoginActivity. It then checks that a later start with the server unreachable still finds the
 * cached values. The second part points the dried.server property at a closed port, and the @After
 * method points it back at the backend.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void pointBackAtBackend() {
        System.setProperty("dried.server", AppDriver.backend().url());
    }

    @Test
    public void signedOutLaunchCachesConfigAndOpensSignIn() throws Exception {
        AppDriver.backend();
        // Clears the signed-in user so the splash screen goes to sign-in rather than main.
        User.getInstance().clear();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        LoginActivity login = AppDriver.follow(LoginActivity.class, 10_000);
        // a_level_1.m_coin is read from the config the first start loaded.
        assertEquals(100, InitBean.getInstance().a_level_1.m_coin);
        assertTrue(login.findViewById(R.id.face_book_login).isShown());
        assertTrue(login.findViewById(R.id.google_login).isShown());
        assertTrue(AppDriver.texts(login).toString().contains("Privacy Policy"));

        // init failing: the cached config is used
        InitBean.init = new InitBean();
        int closedPort;
        // Binding port 0 yields a free port; closing the socket at the end of the try block leaves
        // nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("dried.server", "http://127.0.0.1:" + closedPort + "/");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppDriver.follow(LoginActivity.class, 10_000);
        assertEquals(100, InitBean.getInstance().a_level_1.m_coin);
        // The three buy_coin_window entries must also come back from the cache.
        assertEquals(3, InitBean.getInstance().buy_coin_window.size());
    }
}
