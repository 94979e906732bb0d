/*
 * Anchor record with plain JSON field names; its data field wraps further AnchorBean entries in an
 * ArrayBean list, so a response nests one level deep.
 */
package com.lanrolia.dried.entity;

public class AnchorBean extends RemoteData {


    /**
     * anchor_id : 619
     * score : 4.8
     * signature : 时尚
     * r : 45
     * age : 23
     */

    public String anchor_id;
    public String score;
    public String signature;
    public String answer_rate;
    public String nickname;
    public String avatar;
    public int r;
    public String age;
    public int o;

    public ArrayBean<AnchorBean> data;

}
