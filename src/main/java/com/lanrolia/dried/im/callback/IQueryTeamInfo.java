package com.lanrolia.dried.im.callback;

/**
 * Callback for a team query. T is whatever data type the caller asks for.
 */
public interface IQueryTeamInfo<T> {
    /**
     * 查询群聊的回调结果
     * @param data 查询到的群聊数据
     */
    void onResult(T data);
}
