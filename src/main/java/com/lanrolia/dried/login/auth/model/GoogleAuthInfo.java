/*
 * Serializable holder for a Google account's id, ID token and profile fields;
 * AuthInfoWrapper.parse fills only userId and token and leaves the rest null.
 */
package com.lanrolia.dried.login.auth.model;

import java.io.Serializable;

public class GoogleAuthInfo implements Serializable {

    public static final long serialVersionUID = -3537968129402143136L;
    public String userId;
    public String name;
    public String email;
    public String avatar;
    public String token;

    @Override
    public String toString() {
        return "GoogleAuthInfo{" +
                "userId='" + userId + '\'' +
                "name='" + name + '\'' +
                "email='" + email + '\'' +
                "avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
