/*
 * Wraps anchor calls from ApiUserService as Observables in a singleton created on first use: list,
 * online list, search, detail and like. The constructor caches the service that BaseRepository's
 * constructor created. Each method passes the call through RxHelper.schedule and then maps the
 * scheduled stream with ResponseMapper.
 */
package com.lanrolia.dried.retrofit.repository;

import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.entity.AnchorBean;
import com.lanrolia.dried.entity.RemoteData;
import com.lanrolia.dried.module.anchor.AnchorDetail;
import com.lanrolia.dried.retrofit.service.ApiUserService;

import io.reactivex.Observable;
import unnamed.ResponseMapper;
import unnamed.RxHelper;

public class ApiUserRepository extends BaseRepository {
    /**
     * Set once in the constructor and used by every request method.
     */
    public ApiUserService mApiUserService;

    /**
     * volatile lets getInstance's double-checked lock publish a fully constructed instance.
     */
    public volatile static ApiUserRepository instance;

    public static ApiUserRepository getInstance() {
        if (instance == null) {
            synchronized (ApiUserRepository.class) {
                if (instance == null) {
                    // Reached only by the first thread to enter the lock while instance is still
                    // null.
                    instance = new ApiUserRepository();
                }
            }
        }
        return instance;
    }


    public ApiUserRepository() {
        // Casts the object the superclass constructor created from getService's class.
        mApiUserService = (ApiUserService) getApiService();
    }

    @Override
    public <T> T getService() {
        // The superclass constructor calls this before subclass fields exist, so it returns only a
        // constant.
        return (T) ApiUserService.class;
    }

    /**
     * limit and more are forwarded with no range check. Paging correctness depends on the
     * caller's values.
     */
    public Observable<Anchor> getAnchor(String uid, int limit, int more) {
        return RxHelper.schedule(mApiUserService.getAnchor(uid, limit, more))
                .map(new ResponseMapper<>());
    }

    public Observable<Anchor> getOnline(String uid, int limit, int more) {
        // Takes the same uid, limit and more arguments as getAnchor and forwards them unchanged.
        return RxHelper.schedule(mApiUserService.getOnline(uid, limit, more))
                .map(new ResponseMapper<>());
    }

    public Observable<AnchorBean> getSearch(String search) {
        // The search string is forwarded as given, with no checks here.
        return RxHelper.schedule(mApiUserService.getSearch(search))
        .map(new ResponseMapper<>());
    }

    public Observable<AnchorDetail> getAnchorDetail(String anchorId) {
        return RxHelper.schedule(mApiUserService.getAnchorDetail(anchorId))
                .map(new ResponseMapper<>());
    }

    public Observable<RemoteData> likeAnchor(String anchorId) {
        // Forwards the anchor id, with no checks here.
        return RxHelper.schedule(mApiUserService.likeAnchor(anchorId))
                .map(new ResponseMapper<>());

    }
}
