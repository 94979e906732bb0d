/*
 * Stand-in for the NetEase NIM SDK's MsgAttachmentParser (not served): turns a custom message's
 * JSON back into an attachment; registered through MsgService.registerCustomAttachmentParser.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
