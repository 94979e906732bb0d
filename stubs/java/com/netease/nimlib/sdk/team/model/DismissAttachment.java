/*
 * Stand-in for the NetEase NIM SDK's DismissAttachment (not served): the team notification for a
 * dismissed team.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class DismissAttachment extends NotificationAttachment {
    public DismissAttachment() {
        super(NotificationType.DismissTeam);
    }
}
