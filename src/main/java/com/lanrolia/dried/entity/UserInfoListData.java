/*
 * User-list response that counts as valid only when the base check passes and data holds at least
 * one user. Its serialVersionUID equals UserInfoData's.
 */
package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;
import java.util.List;

public class UserInfoListData extends LemonRemoteData implements Serializable {
    public static final long serialVersionUID = 1355276210972514750L;
    public List<UserInfo> data;


    @Override
    public boolean dataIsValid() {
        return super.dataIsValid() && data != null && data.size() > 0;
    }
}
