/*
 * Login reply whose payload is a `LoginInfo` record.
 */
package com.lanrolia.dried.login.model;

import android.text.TextUtils;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;

public class LoginRemoteData extends LemonRemoteData implements Serializable {
  public static final long serialVersionUID = 1355276210972514750L;

  public LoginInfo data;

  @Override
  public boolean dataIsValid(){
      // Valid only if the parent check passes and the payload carries a non-empty token.
      return super.dataIsValid() && data != null && !TextUtils.isEmpty(data.token);
  }
}
