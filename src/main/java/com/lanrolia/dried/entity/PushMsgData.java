/*
 * Push response holding a list of messages. It is valid only when the base check passes and the
 * list is non-empty.
 */
package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;
import java.util.List;

public class PushMsgData extends LemonRemoteData implements Serializable {

    public List<PushMsg> data;

    @Override
    public boolean dataIsValid() {
        return super.dataIsValid() && data != null && data.size() > 0;
    }
}
