package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookAuthorizationException (Facebook login is a service,
 * replaced here): the login was refused, so the current session is no longer valid.
 */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
