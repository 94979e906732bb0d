/*
 * Stand-in internals for the NetEase NIM SDK (not served): the RecentContact that the in-process IM
 * server (NimServer) keeps per account and session, and hands out as copies.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * Holds one session's recent-contact fields behind the RecentContact getters; copy() carries every
 * field except the extension map, so a copy's extension is null until setExtension is called.
 */
class RecentContactImpl implements RecentContact {
    final String contactId;
    final SessionTypeEnum sessionType;
    long time;
    int unreadCount;
    String content = "";
    MsgAttachment attachment;
    private Map<String, Object> extension;

    RecentContactImpl(String contactId, SessionTypeEnum sessionType, long time) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.time = time;
    }

    RecentContactImpl copy() {
        RecentContactImpl copy = new RecentContactImpl(contactId, sessionType, time);
        copy.unreadCount = unreadCount;
        copy.content = content;
        copy.attachment = attachment;
        return copy;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
