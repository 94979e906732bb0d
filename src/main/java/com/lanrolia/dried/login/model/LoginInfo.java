/*
 * Serializable user record carried in a login reply's `data` field.
 */
package com.lanrolia.dried.login.model;

import com.lanrolia.dried.entity.YunxinToken;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    public static final long serialVersionUID = -583974170054857516L;

    /**
     * Starts at 0 when the server reply omits it.
     */
    public int status = 0;
    /**
     * `LoginRemoteData.dataIsValid` treats the reply as invalid when this is null or empty.
     */
    public String token;
    public int gender;
    public String age;
    public String email;
    public int s;
    public String uid;
    public String nickname;
    public String avatar;
    public String created_at;
    public String updated_at;
    public String sign;
    public String birthday;
    public boolean first_login;
    public YunxinToken yunxin_token;
}
