package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play services' GoogleSignInAccount (Google sign-in is a service, replaced
 * here): the signed-in Google user. The id token is the plain text {@code google-<userId>}, which
 * the backend replacement maps to its user.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    /** The account as JSON text (for logging). */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
