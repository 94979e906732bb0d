package com.lanrolia.dried.module.chat.respone;

import com.lanrolia.dried.entity.RemoteData;

import java.util.List;

/**
 * Reply of chat/get_msg_list: one row per conversation with its last message and unread count.
 */
public class Conversation extends RemoteData {

    public List<DataBean> data;

    public static class DataBean {

        public String anchor_id;
        public String qid;
        public String anchor_name;
        public String anchor_logo;
        /**
         * Last message, shown according to content_type ("text" or "pics").
         */
        public String content;
        public String content_type;
        /**
         * The anchor's call id; callers fall back to anchor_id when it is empty.
         */
        public String extra;
        /**
         * The anchor's IM account.
         */
        public String yxId;
        public int message_num;
        /**
         * Time of the last message in ms.
         */
        public long create_time;
    }
}
