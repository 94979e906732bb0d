/*
 * Response model for a sent conversation message. It holds an is_chat_tab value, a question id,
 * the anchor's id, name and avatar, and message entries that each pair a text_time integer with a
 * list of texts.
 */
package com.lanrolia.dried.module.chat.respone;

import com.lanrolia.dried.entity.RemoteData;

import java.util.List;

public class SendConversationMessage extends RemoteData {

    public DataBean data;
    public static class DataBean {

        public int is_chat_tab;
        public AnchorBean anchor;
        public String q_id;
        public List<ImDataBean> im_data;

        public static class AnchorBean {

            public String anchor_id;
            public String name;
            public String avatar;
        }

        public static class ImDataBean {

            public int text_time;
            public List<String> text;
        }
    }
}
