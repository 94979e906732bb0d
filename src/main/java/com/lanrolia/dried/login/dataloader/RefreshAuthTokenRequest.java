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

    public static final int TOKEN_EXPIRED = 410;

    /**
     * The token is passed on as given. Failures here always arrive with code 1, never with
     * TOKEN_EXPIRED.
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
                // Success is forwarded without calling dataIsValid, so the listener must check it.
                if (listener != null) {
                    listener.OnSucess(loginRemoteData);
                }
            }
        });
    }
}
