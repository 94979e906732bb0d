package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException (Facebook login is a service, replaced here):
 * the unchecked error a login or Graph request reports.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
