/*
 * User profile with identity, coin balance, gender, role, level, body data, a nested YunxinToken
 * and a has_pay flag.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int status;//0 未通过 1 已通过"唯一有效的状态码",
    public String uid;
    public String nickname;
    public String email;
    public long coin;
    public String avatar;
    public String tag;
    public int gender; //1男 0女 -1 未认证
    public String sign;
    public int diamonds;
    public int age;
    public int r;//角色状态
    public String birthday;
    public int height;
    public int weight;
    public String demand;
    public YunxinToken yunxin_token;
    public  int l_o_t;
    public int v;//等级 0,普通用户,
    public int total_income;
    /**
     * Unlike the other keys this one is camel case, so Gson fills it only from a key spelled
     * exactly isSelectGreet.
     */
    public boolean isSelectGreet;
    public int online;
    public boolean has_pay;//是否充值过
}
