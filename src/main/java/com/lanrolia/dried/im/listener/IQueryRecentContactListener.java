package com.lanrolia.dried.im.listener;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 获取最近联系人的回调接口
 */
public interface IQueryRecentContactListener {
    /**
     * 获取最近联系人的结果
     * @param recentContacts 最近联系人列表
     */
    void onRecentContacts(List<RecentContact> recentContacts);
}
