package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessTokenSource (Facebook login is a service, replaced here):
 * where an access token came from. The stand-in sign-in hands out tokens as the web login dialog
 * would.
 */
public enum AccessTokenSource {
    WEB_VIEW
}
