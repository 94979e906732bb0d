/*
 * Exchanges a Facebook auth token for the app's login data. `login` sends `authInfo.token` through
 * `ApiRepository` and passes the result to the optional listener.
 */
package com.lanrolia.dried.login.dataloader;

import android.content.Context;

import com.lanrolia.dried.login.auth.model.FacebookAuthInfo;
import com.lanrolia.dried.login.model.LoginRemoteData;
import com.lanrolia.dried.login.util.NetWorkListener;
import com.lanrolia.dried.retrofit.repository.ApiRepository;

import unnamed.ApiSubscriber;

public class FacebookLoginRequest {
    public final String TAG ="FacebookLoginRequest";
    public FacebookAuthInfo authInfo;
    public FacebookLoginRequest(FacebookAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void login(Context context, final NetWorkListener<LoginRemoteData> listener){
        // `authInfo` must be set and non-null before `login` is called. The `context` argument is
        // not used here.
        ApiRepository.getInstance().facebookLogin(authInfo.token).subscribe(new ApiSubscriber<LoginRemoteData>() {
            @Override
            public void onError(Throwable t) {
                if (listener != null) {
                    // Any error reaches the listener with the fixed code 1 and the throwable's
                    // `toString()`. A null listener means the result is simply dropped.
                    listener.onFailed(1, t.toString());
                }
            }
            @Override
            public void _onNext(LoginRemoteData loginRemoteData) {
                if (listener != null) {
                    listener.OnSucess(loginRemoteData);
                }
            }
        });
    }
}
