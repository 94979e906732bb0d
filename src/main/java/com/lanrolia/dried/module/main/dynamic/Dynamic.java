/*
 * Holds the parsed reply to the square feed request: a page number and a list of posts. Each post
 * carries author fields, text, image or cover URLs and an add_ts value, which the adapter displays
 * and also sends as the paging cursor.
 */
package com.lanrolia.dried.module.main.dynamic;

import com.lanrolia.dried.entity.RemoteData;

import java.util.List;

public class Dynamic extends RemoteData {

    public DataBean data;

    public static class DataBean {
        public int page;
        public List<ListBean> list;

        public static class ListBean {
            public String anchor_id;
            public String type;
            public String yx_token;
            public String age;
            public String pid;
            public int gender = 0;
            public String nickname;
            public String avatar;
            public String src;
            public String content;
            public String cover;
            public long add_ts;
        }
    }
}
