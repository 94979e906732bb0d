/*
 * Declares the main Retrofit API: startup and update checks, upload and stats tokens, profile
 * edits, matching, heartbeat, payments, call tokens and social logins. Each method yields an
 * RxJava Observable that issues its request when subscribed. Relative paths resolve against the
 * Retrofit base URL, while the three pay endpoints give full URLs that Retrofit uses as they are.
 * Methods with @Field parameters must carry @FormUrlEncoded, and those without fields must not,
 * since Retrofit rejects a form-encoded method with no @Field.
 */
package com.lanrolia.dried.retrofit.service;

import com.lanrolia.dried.agora.AgoraRespone;
import com.lanrolia.dried.entity.CallConsumeCoin;
import com.lanrolia.dried.entity.InitData;
import com.lanrolia.dried.entity.MatchAnchorData;
import com.lanrolia.dried.entity.PayData;
import com.lanrolia.dried.entity.PushMsgData;
import com.lanrolia.dried.entity.UpdateEntity;
import com.lanrolia.dried.entity.UserInfoData;
import com.lanrolia.dried.entity.UserInfoListData;
import com.lanrolia.dried.login.model.LoginRemoteData;
import com.lanrolia.dried.login.util.LemonRemoteData;
import com.lanrolia.dried.module.main.dynamic.Dynamic;
import com.lanrolia.dried.stat.StatTokenData;
import com.lanrolia.dried.upload.model.UploadLogTokenData;
import com.lanrolia.dried.upload.model.UploadTokenRemoteData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Adds a static header named BASE_URL_NAME with value update to this request only; every entry
     * in params becomes a query parameter from its toString, and a null value makes Retrofit throw
     * when the call is built.
     */
    @GET("update")
    @Headers("BASE_URL_NAME: update")
    Observable<UpdateEntity> updateApp(@QueryMap Map<String, Object> params);

    @GET("init")
    Observable<InitData> getInit();

    @GET("log/token/imlog")
    Observable<UploadLogTokenData> getLogUploadToken();

    /**
     * A null fileFormat drops the type query parameter instead of sending it empty.
     */
    @GET("user/token/feedback")
    Observable<UploadTokenRemoteData> getPicUploadToken(@Query("type") String fileFormat);


    @POST("ali_conf")
    Observable<StatTokenData> getStatToken();

    @POST("qn_conf")
    Observable<UploadTokenRemoteData> getHeadIconUploadToken();

    @FormUrlEncoded
    @POST("feedback")
    Observable<LemonRemoteData> getFeedback(@Field("content") String content,
                                            @Field("email") String email,
                                            @Field("img") String img);

    /**
     * Sends the whole profile in one request; age, weight, height and gender are int, so they are
     * always sent, as 0 if the caller passes nothing better, whereas null String fields are left
     * out.
     */
    @FormUrlEncoded
    @POST("user/edit_detail")
    Observable<LoginRemoteData> getEditDetail(@Field("uid") String uid,
                                              @Field("nickname") String nickname,
                                              @Field("avatar") String avatar,
                                              @Field("age") int age,
                                              @Field("signature") String signature,
                                              @Field("tag") String tag,
                                              @Field("weight") int weight,
                                              @Field("height") int height,
                                              @Field("gender") int gender);

    @FormUrlEncoded
    @POST("user/base_info")
    Observable<UserInfoData> getUserInFo(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/soul_match")
    Observable<MatchAnchorData> getMatchData(@Field("uid") String uid);

    @POST("user/heart_beat")
    Observable<LemonRemoteData> getOnLine();

    @POST("api/recommend_anchor")
    Observable<UserInfoListData> getGreetAnchor();

    @FormUrlEncoded
    @POST("https://pay.example/pc/preOrder")
    Observable<PayData> getPreOrder(@Field("goodsId") String goodsId, @Field("payType") int payType);

    @FormUrlEncoded
    @POST("https://pay.example/pc/queryOrderStatus")
    Observable<PayData> getQueryOrderStatus(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("https://pay.example/pc/submitOrder")
    Observable<PayData> getSubmitOrder(@Field("orderId") String orderId, @Field("receiptData") String receiptData);


    /**
     * Two overloads hit the same path; this one sends only page, the next also sends ts, so
     * callers pick one by whether they have a ts value.
     */
    @FormUrlEncoded
    @POST("api/post_square")
    Observable<Dynamic> postSquare(@Field("page") int page);

    @FormUrlEncoded
    @POST("api/post_square")
    Observable<Dynamic> postSquare(@Field("page") int page, @Field("ts") long ts);

    @FormUrlEncoded
    @POST("api/greet")
    Observable<LemonRemoteData> getGreet(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("chat/anchor_push")
    Observable<PushMsgData> getAnchorPushMsg(@Field("uid") String uid,
                                             @Field("anchor_id") String anchorId);

    @FormUrlEncoded
    @POST("chat/get_push_msg")
    Observable<PushMsgData> getPushMsg(@Field("uid") String uid);


    @GET("user/assets/token/video")
    Observable<UploadTokenRemoteData> getVideoUploadToken(@Query("type") String fileFormat);

    /**
     * second is a long and anchorCall an int, so both are always in the body; only anchorId can be
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("user/hangUp")
    Observable<LemonRemoteData> handUp(@Field("second") long second,
                                       @Field("anchor_id") String anchorId,
                                       @Field("anchor_call") int anchorCall);

    @FormUrlEncoded
    @POST("user/payment")
    Observable<LemonRemoteData> getPayment(@Field("product_id") String product_id,
                                           @Field("purchase_token") String purchase_token,
                                           @Field("pay_type") String pay_type);

    @FormUrlEncoded
    @POST("chat/live/getToken")
    Observable<AgoraRespone> getAgoraConfig(@Field("anchor_id") String anchorId,
                                            @Field("cname") String cname,
                                            @Field("type") int type);

    /**
     * The four oauth calls each post one token field and share the LoginRemoteData response,
     * differing only in path.
     */
    @FormUrlEncoded
    @POST("user/oauth/huawei")
    Observable<LoginRemoteData> huaWeiLogin(@Field("token") String authToken);

    @FormUrlEncoded
    @POST("user/oauth/facebook")
    Observable<LoginRemoteData> facebookLogin(@Field("token") String authToken);

    @FormUrlEncoded
    @POST("user/oauth/google")
    Observable<LoginRemoteData> googleLogin(@Field("token") String authToken);

    @FormUrlEncoded
    @POST("user/oauth/refresh")
    Observable<LoginRemoteData> refreshAuthToken(@Field("token") String authToken);

    @FormUrlEncoded
    @POST("user/account/callConsumeCoin")
    Observable<CallConsumeCoin> callConsume(@Field("anchor_id") String anchorId);

}
