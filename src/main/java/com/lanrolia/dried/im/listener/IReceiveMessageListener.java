package com.lanrolia.dried.im.listener;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 新消息监听接口
 */
public interface IReceiveMessageListener {
    /**
     * 接收到新的消息
     * @param imMessageList 接收收到的消息列表
     */
    void onReceiveMessage(List<IMMessage> imMessageList);
}
