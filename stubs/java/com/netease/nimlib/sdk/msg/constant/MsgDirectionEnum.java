/*
 * Stand-in for the NetEase NIM SDK's MsgDirectionEnum (not served): Out for messages this account
 * sent, In for messages it received.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
