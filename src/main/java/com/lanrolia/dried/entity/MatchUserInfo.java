/*
 * Matched user profile as sent by the server, with identity, avatar, level, gender, a yx_account
 * string, a video string, and role, type and match ints.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

public class MatchUserInfo implements Serializable {
    public String uid;
    public String avatar;
    public String nickname;
    public int level;
    public String signature;
    public String age;
    public int gender;//0为女1为男
    public String yx_account;
    public String video;
    public int role;
    public String pic;
    public int type;
    public int match;
}
