package com.lanrolia.dried.im.callback;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * 加入群聊
 */
public interface IJoinTeamResultCallback {

    /**
     * @param  ret  加入群聊返回结果
     *
     * @param team 群聊对象
     * */
    void joinTeam(boolean ret, Team team);
}
