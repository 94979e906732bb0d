/*
 * Fetches a head-icon upload token from the shared ApiRepository and passes the outcome to the
 * given NetWorkListener: a received result goes to OnSucess, and an error goes to onFailed.
 */
package com.lanrolia.dried.upload.request;

import com.lanrolia.dried.login.util.NetWorkListener;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.upload.model.UploadTokenRemoteData;

import unnamed.ApiSubscriber;

public class HeadIconUploadTokenRequest {
    public void getToken(final NetWorkListener<UploadTokenRemoteData> listener) {
        ApiRepository.getInstance().getHeadIconUploadToken().subscribe(new ApiSubscriber<UploadTokenRemoteData>() {
            @Override
            public void onError(Throwable t) {
                if (listener != null) {
                    // Every failure reports code 1 with the throwable's toString as the message,
                    // so a caller can only tell failures apart by that text.
                    listener.onFailed(1, t.toString());
                }
            }

            @Override
            public void _onNext(UploadTokenRemoteData response) {
                if (listener != null) {
                    listener.OnSucess(response);
                }
            }
        });
    }
}
