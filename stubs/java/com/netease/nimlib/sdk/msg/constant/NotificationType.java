/*
 * Stand-in for the NetEase NIM SDK's NotificationType (not served): the kinds of team notification
 * the app tells apart, plus those the stand-in's team service and attachments produce.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    InviteMember,
    KickMember,
    LeaveTeam,
    UpdateTeam,
    DismissTeam,
    PassTeamApply,
    TransferOwner,
    AddTeamManager,
    RemoveTeamManager,
    AcceptInvite,
    MuteTeamMember
}
