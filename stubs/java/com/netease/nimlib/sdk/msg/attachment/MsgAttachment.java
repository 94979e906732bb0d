/*
 * Stand-in for the NetEase NIM SDK's MsgAttachment (not served): the payload of a custom,
 * image or notification message. The stand-in server carries custom payloads as this JSON and
 * rebuilds them with the registered MsgAttachmentParser.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** @param send true when the JSON is built for sending */
    String toJson(boolean send);
}
