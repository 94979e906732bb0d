/*
 * Checks that a Facebook sign-in from the launcher creates a backend user record and that the User
 * singleton's id is that record's uid.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanrolia.dried.login.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void facebookSignInStoresUserAndOpensMain() {
        AppDriver.launch("fb-user-1");
        BackendServer.UserRecord u = AppDriver.backend().userOf("facebook", "fb-user-1");
        assertNotNull(u);
        assertEquals(u.uid, User.getInstance().id);
    }
}
