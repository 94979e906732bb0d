/*
 * Start-up response that counts as valid only when the LemonRemoteData check passes and data is
 * present.
 */
package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;

public class InitData extends LemonRemoteData implements Serializable {

    public InitBean data;

    @Override
    public boolean dataIsValid() {
        return super.dataIsValid() && data != null;
    }
}
