/*
 * Media entry tied to a user; gender is held here as a String, while MatchUserInfo uses an int.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    public String uid;
    public String avatar;
    public String name;
    public String age;
    public String gender;//0为女1为男
    public String url;

    /**
     * Factory that fills every field from its arguments without any checks, so nulls pass straight
     * through.
     */
    public static MediaInfo obtian(String uid,String avatar,String name,String age,String gender,String url) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.uid = uid;
        mediaInfo.name = name;
        mediaInfo.avatar = avatar;
        mediaInfo.age = age;
        mediaInfo.gender = gender;
        mediaInfo.url = url;
        return  mediaInfo;
    }
}
