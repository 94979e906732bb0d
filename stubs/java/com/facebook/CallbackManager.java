package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager (Facebook login is a service, replaced here).
 * The stand-in login shows no Facebook screen, so no activity result belongs to Facebook: the
 * {@link com.facebook.login.LoginManager} stand-in hands the outcome to the callback registered
 * with this manager directly, and {@link #onActivityResult} reports every result as not handled.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
