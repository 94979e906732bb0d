/*
 * Stand-in for the NetEase NIM SDK's LeaveTeamAttachment (not served): the team notification the
 * stand-in's team service sends to the remaining members when an account quits.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class LeaveTeamAttachment extends NotificationAttachment {
    public LeaveTeamAttachment() {
        super(NotificationType.LeaveTeam);
    }
}
