package com.lanrolia.dried.im.listener;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 发送消息状态回调接口
 */
public interface ISendMsgStatusListener {
    /**
     * 消息发送成功
     * @param message 发送成功的消息
     */
    void onSendMsgSuccess(IMMessage message);

    /**
     * 消息发送失败
     * @param message 发送失败的消息
     */
    void onSendMsgFailure(IMMessage message);
}
