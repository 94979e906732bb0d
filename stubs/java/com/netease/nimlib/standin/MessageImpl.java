/*
 * Stand-in internals for the NetEase NIM SDK (not served): the IMMessage that MessageBuilder builds
 * and that the in-process IM server (NimServer) stores and hands out as copies.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageImpl implements IMMessage {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private volatile MsgStatusEnum status;
    private MsgDirectionEnum direct;
    private String fromAccount;
    private String fromNick;
    private String content;
    private MsgAttachment attachment;
    private long time;

    MessageImpl(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                MsgDirectionEnum direct, String fromAccount, String fromNick, String content,
                MsgAttachment attachment, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.direct = direct;
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
        this.status = MsgStatusEnum.sending;
    }

    /**
     * A copy as another account (or a later query) sees it. A custom attachment goes through its
     * JSON and the registered parser, as it would over the wire.
     */
    MessageImpl copy(String sessionId, MsgDirectionEnum direct, MsgAttachmentParser parser) {
        MsgAttachment copied = attachment;
        if (msgType == MsgTypeEnum.custom && attachment != null) {
            copied = parser != null ? parser.parse(attachment.toJson(false)) : null;
        }
        MessageImpl message = new MessageImpl(uuid, sessionId, sessionType, msgType, direct, fromAccount,
                fromNick, content, copied, time);
        message.status = status;
        return message;
    }

    /** An exact copy (custom attachment rebuilt through its JSON). */
    MessageImpl duplicate(MsgAttachmentParser parser) {
        return copy(sessionId, direct, parser);
    }

    void setFrom(String fromAccount, String fromNick) {
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid != null && !uuid.isEmpty() && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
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
    public long getTime() {
        return time;
    }

    /** No push text is set by the stand-in. */
    @Override
    public String getPushContent() {
        return null;
    }
}
