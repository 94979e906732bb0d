/*
 * Asks the server for a fresh auth token and reports the reply to an optional listener. Replies
 * are split into success and failure by their `code` field rather than by transport status alone.
 */
package com.lanrolia.dried.login.dataloader;

import android.content.Context;

import com.lanrolia.dried.login.model.LoginRemoteData;
import com.lanrolia.dried.login.util.NetWorkListener;
import com.lanrolia.dried.retrofit.repository.ApiRepository;

import unnamed.ApiSubscriber;

public class RefreshAuthTokenRequest {

    public final String TAG ="RefreshAuthTokenRequest";

    public RefreshAuthTokenRequest(){
    }

    /**
     * This server reply code marks the token as expired. `refresh` compares each reply against it.
     */
    public static final int TOKEN_EXPIRED = 410;

    /**
     * The token is passed on as given. A transport failure arrives with code 1, a reply with
     * code TOKEN_EXPIRED as that failure.
     */
    public void refresh(Context context, String token, final NetWorkListener<LoginRemoteData> listener){
        ApiRepository.getInstance().refreshAuthToken(token).subscribe(new ApiSubscriber<LoginRemoteData>() {
            @Override
            public void onError(Throwable t) {
                if (listener != null) {
                    listener.onFailed(1, t.toString());
                }
            }
            @Override
            public void _onNext(LoginRemoteData loginRemoteData) {
                // A reply whose code is 410 goes to `onFailed` with the server's `msg`. Any other
                // reply goes to `OnSucess`, even if its code is not zero. With a null listener,
                // neither branch runs.
                if (listener != null && loginRemoteData.code == TOKEN_EXPIRED) {
                    listener.onFailed(TOKEN_EXPIRED, loginRemoteData.msg);
                } else if (listener != null) {
                    listener.OnSucess(loginRemoteData);
                }
            }
        });
    }
}
