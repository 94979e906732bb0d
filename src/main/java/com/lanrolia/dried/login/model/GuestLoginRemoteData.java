/*
 * Guest login reply that is valid only when it has an error code of 0 and a token.
 */
package com.lanrolia.dried.login.model;

import android.text.TextUtils;

import java.io.Serializable;

public class GuestLoginRemoteData extends LoginRemoteData implements Serializable {
    public static final long serialVersionUID = 1440748244062289088L;

    @Override
    public boolean dataIsValid(){
        // Applies its own check and does not call the parent's `dataIsValid`.
        return getErrCode() == 0 && data != null && !TextUtils.isEmpty(data.token);
    }
}
