/*
 * Push message that pairs an anchor's id, avatar and nickname with a list of question entries,
 * each made of a qid and a text. Public fields and getter/setter pairs reach the same state, so
 * either route reads or writes the same values.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;
import java.util.List;

public class PushMsg implements Serializable {
    /**
     * anchor_info : {"anchor_id":"1024","nick_name":"主播12"}
     * im_data : [{"qid":"0","text":"喜欢打球的女生"},{"qid":"1","text":"第一次约会想去吃小火锅"},{"qid":"3","text":"如果上天给你一个机会他想对父母说什么"},{"qid":"2","text":"如果你掉进狮子笼你想对狮子说什么"}]
     */

    public AnchorInfoBean anchor_info;
    public List<ImDataBean> im_data;

    /**
     * Returns the field as is, which is null when the payload had no anchor_info.
     */
    public AnchorInfoBean getAnchor_info() {
        return anchor_info;
    }

    public void setAnchor_info(AnchorInfoBean anchor_info) {
        this.anchor_info = anchor_info;
    }

    /**
     * Returns the stored list itself, so changes to it alter this message. It is null when im_data
     * was absent.
     */
    public List<ImDataBean> getIm_data() {
        return im_data;
    }

    /**
     * Stores the given list reference, not a copy.
     */
    public void setIm_data(List<ImDataBean> im_data) {
        this.im_data = im_data;
    }

    public static class AnchorInfoBean implements Serializable {
        /**
         * anchor_id : 1024
         * nick_name : 主播12
         */

        public String anchor_id;
        public String avatar;
        public String nick_name;

        public String getAnchor_id() {
            return anchor_id;
        }

        public void setAnchor_id(String anchor_id) {
            this.anchor_id = anchor_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }

    /**
     * qid is a string, and the ids need not follow list order: the sample runs 0, 1, 3, 2.
     */
    public static class ImDataBean implements Serializable {
        /**
         * qid : 0
         * text : 喜欢打球的女生
         */

        public String qid;
        public String text;

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
