/*
 * Serializable snapshot of a Facebook access token's attributes, plus profile name and email, with
 * a toString that quotes each scalar field.
 */
package com.lanrolia.dried.login.auth.model;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class FacebookAuthInfo implements Serializable {

    public static final long serialVersionUID = 6552295206637773074L;

    public String applicationId;
    /**
     * When data-access permission lapses, kept separately from the token expiry held in expires.
     */
    public Date dataAccessExpirationTime;
    public Set<String> declinedPermissions;
    public Date expires;
    public Date lastRefresh;
    public Set<String> permissions;
    /**
     * Which login route issued the token, as the SDK reports it.
     */
    public AccessTokenSource source;
    public String token;
    public String userId;
    /**
     * AuthInfoWrapper.parse does not set name or email; only the FacebookLogin profile request
     * fills them, once that request completes.
     */
    public String name;
    public String email;

    @Override
    public String toString() {
        return "AuthorInfo{" +
                "applicationId='" + applicationId + '\'' +
                ", dataAccessExpirationTime='" + dataAccessExpirationTime + '\'' +
                ", declinedPermissions=" + declinedPermissions +
                ", expires='" + expires + '\'' +
                ", lastRefresh='" + lastRefresh + '\'' +
                ", permissions=" + permissions +
                ", source='" + source + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
