/*
 * Holds the anchor detail response, whose data splits into a base profile, extra detail, a media
 * list and banner image URLs. AnchorDetailActivity sends base to its own header and to the media
 * fragment, detail to AnchorBasicFragment, media to AnchorMediaFragment, and banner to the banner
 * view. The nested types are Serializable field holders with no logic.
 */
package com.lanrolia.dried.module.anchor;

import com.lanrolia.dried.entity.RemoteData;

import java.io.Serializable;
import java.util.List;

public class AnchorDetail extends RemoteData {

    public DataBean data;

    public static class DataBean implements Serializable {

        public BaseBean base;
        public DetailBean detail;
        public List<MediaBean> media;
        public List<String> banner;

        public static class BaseBean implements Serializable {

            public String uid;
            public String s_id;
            /**
             * When non-empty, r_id is used as the call target; otherwise uid is used.
             */
            public String r_id;
            public String avatar;
            public String signature;
            public String nickname;
            public String age;
            public String career;
            /**
             * Compared with 1 to decide whether the online badge is visible.
             */
            public int online;
            /**
             * Copied into Conversation.DataBean.yxId and used as the IM account when a chat is
             * opened.
             */
            public String yx_account;
            public int price;
        }

        public static class DetailBean implements Serializable {

            /**
             * self_comment and like_type are comma-separated lists; each entry becomes one chip in
             * AnchorBasicFragment.
             */
            public String self_comment;
            public String demand;
            public String height;
            public String weight;
            public String country;
            public String city;
            public String like_type;
            /**
             * Shown as is, with no unit added.
             */
            public String answer_rate;
        }

        public static class MediaBean implements Serializable {

            public String user_id;
            public int user_num;
            public String photo;
            public int is_video;
            public String video;
            public String video_preview;
            public int is_private;
        }
    }
}
