/*
 * Stand-in for the NetEase NIM SDK's MemberChangeAttachment (not served): a team notification about
 * members joining or changing role; the stand-in's team service sends one (PassTeamApply) when an
 * account joins.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class MemberChangeAttachment extends NotificationAttachment {
    public MemberChangeAttachment(NotificationType type) {
        super(type);
    }
}
