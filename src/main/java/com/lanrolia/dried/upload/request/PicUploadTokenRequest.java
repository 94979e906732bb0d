/*
 * Fetches a picture upload token for a given suffix from the shared ApiRepository and passes the
 * outcome to a NetWorkListener: a received result goes to OnSucess, and an error goes to onFailed.
 */
package com.lanrolia.dried.upload.request;

import com.lanrolia.dried.login.util.NetWorkListener;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.upload.model.UploadTokenRemoteData;

import unnamed.ApiSubscriber;

public class PicUploadTokenRequest {

    /**
     * suffix goes to the repository as given. A null listener means the caller ignores both
     * outcomes.
     */
    public void getToken(String suffix, final NetWorkListener<UploadTokenRemoteData> listener) {
        ApiRepository.getInstance().getPicUploadToken(suffix).subscribe(new ApiSubscriber<UploadTokenRemoteData>() {
            @Override
            public void onError(Throwable t) {
                if (listener != null) {
                    // Failures of every kind arrive as code 1 with the throwable's toString as the
                    // message, so a listener cannot branch on the code to tell a network error
                    // from a server error.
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
