/*
 * Base for the repository singletons. The constructor gets an interface class from the subclass's
 * getService and stores the service that RetrofitManager creates for it, which getApiService
 * returns. transform maps a BaseEntity stream to its data and turns null, failed or data-less
 * results into errors.
 */
package com.lanrolia.dried.retrofit.repository;

import android.accounts.NetworkErrorException;

import com.lanrolia.dried.base.BaseEntity;
import com.lanrolia.library.fast.retrofit.FastNullException;

import io.reactivex.Observable;
import unnamed.ResponseMapper;
import unnamed.RetrofitManager;
import unnamed.RxHelper;

public abstract class BaseRepository {

    /**
     * Called from this class's constructor before any subclass fields are set, so implementations
     * must not read instance state.
     */
    public abstract <T> T getService();

    public Object apiService;

    public Object getApiService(){
        return apiService;
    }

    public BaseRepository() {
        // The raw Class cast lets one constructor accept whatever interface the subclass names.
        apiService = RetrofitManager.getInstance().createService((Class) getService());
    }

    public <T> Observable<T> transform(Observable<BaseEntity<T>> entity) {
        return RxHelper.schedule(entity.map(new ResponseMapper<>())
                .flatMap(httpRequestResult -> {
                    // A null mapped result becomes a NetworkErrorException, which is the same
                    // error an unsuccessful result gets below.
                    if(httpRequestResult == null){
                        return Observable.error(new NetworkErrorException());
                    }else{
                        if(httpRequestResult.success){
                            Object data = httpRequestResult.data;
                            // When success is true, data that is present is emitted, while null
                            // data fails with FastNullException, so subscribers never receive
                            // null.
                            return data != null ? Observable.just(data) :
                                    Observable.error(new FastNullException());
                        }else{
                            return Observable.error(new NetworkErrorException());
                        }
                    }
                }));
    }

}
