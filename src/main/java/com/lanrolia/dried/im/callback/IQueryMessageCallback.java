package com.lanrolia.dried.im.callback;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 获取聊天消息的回调接口
 */
public interface IQueryMessageCallback {
    /**
     * 获取消息的请求结果
     * @param messageList 查询得到结果的消息列表
     */
    void onResult(List<IMMessage> messageList);
}
