/*
 * Stand-in for the NetEase NIM SDK's StickTopSessionInfo (not served): the record of a session
 * pinned with MsgService.addStickTopSession.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class StickTopSessionInfo implements Serializable {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String ext;
    private final long createTime;

    public StickTopSessionInfo(String sessionId, SessionTypeEnum sessionType, String ext, long createTime) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.ext = ext;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "StickTopSessionInfo{" + sessionType + ":" + sessionId + ", ext=" + ext + ", createTime=" + createTime + "}";
    }
}
