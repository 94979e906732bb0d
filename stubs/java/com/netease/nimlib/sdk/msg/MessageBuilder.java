/*
 * Stand-in for the NetEase NIM SDK's MessageBuilder (not served): builds outgoing messages from the
 * signed-in account.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.MessageImpl;
import com.netease.nimlib.standin.NimServer;

public class MessageBuilder {

    /** A message without content, used as a time anchor for history queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl message = NimServer.newOutgoing(sessionId, sessionType, MsgTypeEnum.text, "", null);
        message.setUuid("");
        message.setTime(time);
        return message;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return NimServer.newOutgoing(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return NimServer.newOutgoing(sessionId, sessionType, MsgTypeEnum.custom, "", attachment);
    }
}
