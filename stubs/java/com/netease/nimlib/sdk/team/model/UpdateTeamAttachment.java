/*
 * Stand-in for the NetEase NIM SDK's UpdateTeamAttachment (not served): the team notification for
 * changed team info.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class UpdateTeamAttachment extends NotificationAttachment {
    public UpdateTeamAttachment() {
        super(NotificationType.UpdateTeam);
    }
}
