/*
 * Declares Retrofit endpoints for anchors: home and online lists, detail, like and name search,
 * each a form-encoded POST returned as an RxJava Observable that runs on subscription.
 */
package com.lanrolia.dried.retrofit.service;

import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.entity.AnchorBean;
import com.lanrolia.dried.entity.RemoteData;
import com.lanrolia.dried.module.anchor.AnchorDetail;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiUserService {
    @FormUrlEncoded
    @POST("api/home")
    Observable<Anchor> getAnchor(@Field("uid") String uid, @Field("limit") int limit, @Field("more") int more);

    //获取主播详情
    @FormUrlEncoded
    @POST("api/anchor_detail")
    Observable<AnchorDetail> getAnchorDetail(@Field("anchor_id") String anchorId);

    @FormUrlEncoded
    @POST("anchor/like_anchor")
    Observable<RemoteData> likeAnchor(@Field("anchor_id")String anchorId);

    //根据姓名获取主播
    @FormUrlEncoded
    @POST("api/search")
    Observable<AnchorBean> getSearch(@Field("search") String search);



    /**
     * Same fields and response type as getAnchor, only the path differs, so both lists are paged
     * the same way.
     */
    @FormUrlEncoded
    @POST("api/online")
    Observable<Anchor> getOnline(@Field("uid") String uid, @Field("limit") int limit, @Field("more") int more);

}
