/*
 * Stand-in for the NetEase NIM SDK's TeamService (not served): looks up, joins and quits the teams
 * that the in-process IM server (NimServer) keeps. Teams admit anyone who applies.
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.NimServer;

public class TeamService {

    /** Fails with 803 for an unknown team. */
    public InvocationFuture<Team> queryTeam(String teamId) {
        return NimServer.queryTeam(teamId);
    }

    /** Fails with 803 for an unknown team and 809 when already a member. */
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        return NimServer.applyJoinTeam(teamId);
    }

    /** Fails with 803 for an unknown team and 804 when not a member. */
    public InvocationFuture<Void> quitTeam(String teamId) {
        return NimServer.quitTeam(teamId);
    }
}
