/*
 * Stand-in for the NetEase NIM SDK's MsgServiceObserve (not served): registers observers with the
 * in-process IM server (NimServer), which calls them on the main thread.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.standin.NimServer;

import java.util.List;

public class MsgServiceObserve {

    /** Status changes (success, fail) of messages this account sends. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NimServer.observeStatus(observer, register);
    }

    /** Messages that arrive for this account. */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimServer.observeReceive(observer, register);
    }

    /** Recent contacts of this account that changed. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimServer.observeRecent(observer, register);
    }
}
