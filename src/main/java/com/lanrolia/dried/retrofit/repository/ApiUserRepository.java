package com.lanrolia.dried.retrofit.repository;

import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.entity.AnchorBean;
import com.lanrolia.dried.entity.RemoteData;
import com.lanrolia.dried.module.anchor.AnchorDetail;
import com.lanrolia.dried.retrofit.service.ApiUserService;

import io.reactivex.Observable;
import unnamed.ResponseMapper;
import unnamed.RxHelper;

/**
 * Repository for anchor and user endpoints, shared as a single lazily created instance.
 */
public class ApiUserRepository extends BaseRepository {
    public ApiUserService mApiUserService;

    public volatile static ApiUserRepository instance;

    /**
     * Double-checked locking. The volatile field ensures the instance is published fully built.
     */
    public static ApiUserRepository getInstance() {
        if (instance == null) {
            synchronized (ApiUserRepository.class) {
                if (instance == null) {
                    instance = new ApiUserRepository();
                }
            }
        }
        return instance;
    }


    /**
     * apiService is already set by BaseRepository's constructor, which runs before this body.
     */
    public ApiUserRepository() {
        mApiUserService = (ApiUserService) getApiService();
    }

    /**
     * Returns the Class object that the superclass uses to create the service.
     */
    @Override
    public <T> T getService() {
        return (T) ApiUserService.class;
    }

    /**
     * count and offset are forwarded with no range check. Paging correctness depends on the
     * caller's values.
     */
    public Observable<Anchor> getAnchor(String country, int count, int offset) {
        return RxHelper.schedule(mApiUserService.getAnchor(country, count, offset))
                .map(new ResponseMapper<>());
    }

    public Observable<Anchor> getOnline(String country, int count, int offset) {
        return RxHelper.schedule(mApiUserService.getOnline(country, count, offset))
                .map(new ResponseMapper<>());
    }

    public Observable<AnchorBean> getSearch(String ids) {
        return RxHelper.schedule(mApiUserService.getSearch(ids))
        .map(new ResponseMapper<>());
    }

    public Observable<AnchorDetail> getAnchorDetail(String country) {
        return RxHelper.schedule(mApiUserService.getAnchorDetail(country))
                .map(new ResponseMapper<>());
    }

    public Observable<RemoteData> likeAnchor(String to_id) {
        return RxHelper.schedule(mApiUserService.likeAnchor(to_id))
                .map(new ResponseMapper<>());

    }
}
