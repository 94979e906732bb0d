/*
 * Response model for a conversation listing. It holds a tab count, tab id and text pairs, and
 * message records with ids, a show type, a content type, content and a create_time integer.
 */
package com.lanrolia.dried.module.chat.respone;

import com.lanrolia.dried.entity.RemoteData;

import java.util.List;

public class ConversationMessage extends RemoteData {

    public DataBean data;

    /**
     * Payload read through the public data field. tab_num is stored apart from the tab list.
     */
    public static class DataBean {

        public int tab_num;
        public List<TabBean> tab;
        public List<ImDataBean> im_data;

        public static class TabBean {

            public String tab_id;
            public String tab_context;
        }

        public static class ImDataBean {
            public int is_chat_tab;
            public String uid;
            public String anchor_id;
            public String show_type;
            public String qid;
            public int create_time;
            public String content;
            public String content_type;
        }
    }


}
