/*
 * Stand-in for the NetEase NIM SDK's MsgService (not served): sending, history, recent contacts
 * and unread counts of the signed-in account, kept by the in-process IM server (NimServer).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.standin.MessageImpl;
import com.netease.nimlib.standin.NimServer;

import java.util.List;

public class MsgService {

    /** The parser that rebuilds custom attachments from their JSON when messages are received or read back. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.setParser(parser);
    }

    /**
     * Sends the message: its status becomes sending now, then success or fail on the main thread,
     * reported to the observeMsgStatus observers.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimServer.send((MessageImpl) message);
    }

    public int getTotalUnreadCount() {
        return NimServer.totalUnread();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimServer.clearUnread(account, sessionType);
    }

    /**
     * Creates a recent contact without messages (or returns the one there is).
     *
     * @param tag      caller's tag, not used
     * @param time     time of the new contact
     * @param saveToDB keep it in the list
     */
    public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag,
                                                  long time, boolean saveToDB) {
        return NimServer.createEmptyRecent(contactId, sessionType, time, saveToDB);
    }

    /** All recent contacts, newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimServer.queryRecents();
    }

    /**
     * Messages of the anchor's session sent no later than the anchor (the anchor itself left out),
     * newest first, at most limit.
     *
     * @param persist keep them locally, not used
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return NimServer.pullHistory((MessageImpl) anchor, limit);
    }

    public InvocationFuture<StickTopSessionInfo> addStickTopSession(String sessionId, SessionTypeEnum sessionType,
                                                                  String ext) {
        return NimServer.addStickTop(sessionId, sessionType, ext);
    }
}
