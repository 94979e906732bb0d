/*
 * Single-user response that is valid when the base check passes and data is non-null. It declares
 * the same serialVersionUID as UserInfoListData.
 */
package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;

public class UserInfoData extends LemonRemoteData implements Serializable {
    public static final long serialVersionUID = 1355276210972514750L;
    public UserInfo data;
    @Override
    public boolean dataIsValid() {
        return super.dataIsValid() && data != null;
    }
}
