/*
 * Stand-in for the NetEase NIM SDK's IMMessage (not served): one chat message. Built by
 * MessageBuilder; the in-process IM server (NimServer) stores and delivers it.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    /** Unique id; a message keeps it when resent and in every copy the server hands out. */
    String getUuid();

    /** True for the same message (same uuid). */
    boolean isTheSame(IMMessage message);

    /** The other party's account for P2P, the team id for team messages. */
    String getSessionId();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgDirectionEnum getDirect();

    String getFromAccount();

    /** The sender's profile name, or null. */
    String getFromNick();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    String getPushContent();
}
