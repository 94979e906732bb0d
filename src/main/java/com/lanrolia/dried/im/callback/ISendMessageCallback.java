package com.lanrolia.dried.im.callback;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息发送结果的回调
 */
public interface ISendMessageCallback {
    /**
     * 消息发送结果
     * @param isSuccess 是否发送成功
     * @param message 发送消息的消息体
     */
    void onSendResult(boolean isSuccess, IMMessage message);
}
