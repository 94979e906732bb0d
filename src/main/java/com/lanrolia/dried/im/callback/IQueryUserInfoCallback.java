package com.lanrolia.dried.im.callback;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 请求用户信息的回调接口
 */
public interface IQueryUserInfoCallback {
    /**
     * 请求用户信息的结果
     * @param userInfoList 查询得到的用户信息列表
     */
    void onResult(List<NimUserInfo> userInfoList);
}
