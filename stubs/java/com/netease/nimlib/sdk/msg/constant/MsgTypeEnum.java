/*
 * Stand-in for the NetEase NIM SDK's MsgTypeEnum (not served): the message kinds the app handles.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    notification,
    custom
}
