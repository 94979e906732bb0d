/*
 * Stand-in for the NetEase NIM SDK's RecentContact (not served): one session in the recent-contact
 * list, with its last message and unread count. Serializable: the app passes it in a Bundle.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface RecentContact extends Serializable {
    String getContactId();

    SessionTypeEnum getSessionType();

    /** Time of the last message, or the creation time of an empty contact. */
    long getTime();

    int getUnreadCount();

    /** Text of the last message ("" for attachment messages). */
    String getContent();

    /** Attachment of the last message, or null. */
    MsgAttachment getAttachment();

    /** Local extras of this object; not sent to the server. */
    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);
}
