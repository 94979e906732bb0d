/*
 * Fetches a log upload token from the shared ApiRepository and passes the outcome to the given
 * NetWorkListener: a received UploadLogTokenData goes to OnSucess, and an error goes to onFailed.
 */
package com.lanrolia.dried.upload.request;

import com.lanrolia.dried.login.util.NetWorkListener;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.upload.model.UploadLogTokenData;

import unnamed.ApiSubscriber;

public class LogUploadTokenRequest {
    public void getToken(final NetWorkListener<UploadLogTokenData> listener) {
        ApiRepository.getInstance().getLogUploadToken().subscribe(new ApiSubscriber<UploadLogTokenData>() {
            @Override
            public void onError(Throwable t) {
                if (listener != null) {
                    // The code is always 1; the throwable's toString is the only detail the
                    // listener gets.
                    listener.onFailed(1, t.toString());
                }
            }

            @Override
            public void _onNext(UploadLogTokenData response) {
                if (listener != null) {
                    listener.OnSucess(response);
                }
            }
        });
    }
}
