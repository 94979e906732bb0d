/*
 * Wraps ApiService endpoints as Observables in a singleton created on first use. These cover
 * login, tokens, uploads, profile, matching, orders and payment, calls, push messages, RTC
 * configuration, feedback and updates. The constructor caches the service that BaseRepository's
 * constructor has already created. Each method calls one endpoint, maps the response with
 * ResponseMapper and wraps the mapped stream in RxHelper.schedule. Several methods read the
 * current user's id from User.getInstance() when they are called, not from a parameter.
 */
package com.lanrolia.dried.retrofit.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrolia.dried.App;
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
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.login.util.LemonRemoteData;
import com.lanrolia.dried.module.main.dynamic.Dynamic;
import com.lanrolia.dried.retrofit.service.ApiService;
import com.lanrolia.dried.stat.StatTokenData;
import com.lanrolia.dried.upload.model.UploadLogTokenData;
import com.lanrolia.dried.upload.model.UploadTokenRemoteData;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import io.reactivex.Observable;
import unnamed.ResponseMapper;
import unnamed.RxHelper;

public class ApiRepository extends BaseRepository {

    /**
     * volatile lets the double-checked lock below publish a fully constructed instance.
     */
    public volatile static ApiRepository instance;

    public static ApiRepository getInstance() {
        if (instance == null) {
            synchronized (ApiRepository.class) {
                // Checking again while holding the lock ensures only one instance is created when
                // two threads race past the first check.
                if (instance == null) {
                    instance = new ApiRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned once in the constructor and shared by every request method.
     */
    public ApiService mApiService;

    public ApiRepository() {
        // The superclass constructor has already created the service by this point, so the cast
        // reads a filled field.
        mApiService = (ApiService) getApiService();
    }

    @Override
    public <T> T getService() {
        // The superclass constructor calls this before this class's fields are set, so it returns
        // only a constant.
        return (T) ApiService.class;
    }

    public Observable<LoginRemoteData> googleLogin(String id_token) {
        return RxHelper.schedule(mApiService.googleLogin(id_token)
                .map(new ResponseMapper<>()));
    }

    public Observable<LoginRemoteData> facebookLogin(String accessToken) {
        return RxHelper.schedule(mApiService.facebookLogin(accessToken)
                .map(new ResponseMapper<>()));
    }

    public Observable<LoginRemoteData> huaWeiLogin(String code) {
        return RxHelper.schedule(mApiService.huaWeiLogin(code)
                .map(new ResponseMapper<>()));
    }

    /**
     * The token is sent as given, and the caller decides what to do with the LoginRemoteData it
     * returns.
     */
    public Observable<LoginRemoteData> refreshAuthToken(String refreshToken) {
        return RxHelper.schedule(mApiService.refreshAuthToken(refreshToken)
                .map(new ResponseMapper<>()));
    }

    public Observable<StatTokenData> getStatToken(String requestReason) {
        return RxHelper.schedule(mApiService.getStatToken()
                .map(new ResponseMapper<>()));
    }

    public Observable<InitData> getInit() {
        return RxHelper.schedule(mApiService.getInit()
                .map(new ResponseMapper<>()));
    }

    public Observable<UploadTokenRemoteData> getPicUploadToken(String suffix) {
        return RxHelper.schedule(mApiService.getPicUploadToken(suffix)
                .map(new ResponseMapper<>()));
    }

    /**
     * A ts above 0 is sent to the server. Zero or a negative value calls the overload that
     * takes only page.
     */
    public Observable<Dynamic> postSquare(long ts, int page) {

        if (ts > 0) {
            return RxHelper.schedule(mApiService.postSquare(page, ts)
                    .map(new ResponseMapper<>()));
        } else {
            return RxHelper.schedule(mApiService.postSquare(page)
                    .map(new ResponseMapper<>()));
        }

    }

    public Observable<LoginRemoteData> getEditDetail(String uid,
                                                     String nickname,
                                                     String avatar,
                                                     int age,
                                                     String signature,
                                                     String tag,
                                                     int weight,
                                                     int height,
                                                     int gender) {
        // All nine values are passed positionally, so this order must match
        // ApiService.getEditDetail's parameters.
        return RxHelper.schedule(mApiService.getEditDetail(uid, nickname, avatar,
                age, signature, tag, weight, height, gender)
                .map(new ResponseMapper<>()));
    }

    public Observable<LemonRemoteData> getGreet(String ids) {
        return RxHelper.schedule(mApiService.getGreet(ids)
        .map(new ResponseMapper<>()));
    }

    public Observable<UserInfoListData> getGreetAnchor() {
        return RxHelper.schedule(mApiService.getGreetAnchor()
        .map(new ResponseMapper<>()));
    }

    public Observable<UserInfoData> getUserInFo() {
        // The id is read when this is called, so the request uses whichever user is current at
        // that moment.
        return RxHelper.schedule(mApiService.getUserInFo(User.getInstance().getId())
                .map(new ResponseMapper<>()));
    }

    public Observable<LemonRemoteData> getOnLine() {
        return RxHelper.schedule(mApiService.getOnLine()
        .map(new ResponseMapper<>()));
    }

    public Observable<MatchAnchorData> getMatchData() {
        // Like getUserInFo, this takes the current user's id when it is called, not when the
        // stream is subscribed.
        return RxHelper.schedule(mApiService.getMatchData(User.getInstance().getId())
        .map(new ResponseMapper<>()));
    }

    /**
     * goodsId and payType are forwarded unchanged. This method checks neither.
     */
    public Observable<PayData> getPreOrder(String goodsId, int payType) {
        return RxHelper.schedule(mApiService.getPreOrder(goodsId, payType)
        .map(new ResponseMapper<>()));
    }

    /**
     * orderId and receiptData are forwarded as given, with no checks here.
     */
    public Observable<PayData> getSubmitOrder(String orderId, String receiptData) {
        return RxHelper.schedule(mApiService.getSubmitOrder(orderId, receiptData)
                .map(new ResponseMapper<>()));
    }

    /**
     * The order id is forwarded unchanged, and the caller decides when and how often to poll.
     */
    public Observable<PayData> getQueryOrderStatus(String order_id) {
        return RxHelper.schedule(mApiService.getQueryOrderStatus(order_id)
                .map(new ResponseMapper<>()));
    }

    public Observable<UploadTokenRemoteData> getHeadIconUploadToken() {
        return RxHelper.schedule(mApiService.getHeadIconUploadToken()
        .map(new ResponseMapper<>()));
    }

    public Observable<UploadTokenRemoteData> getVideoUploadToken(String suffix) {
        return RxHelper.schedule(mApiService.getVideoUploadToken(suffix)
        .map(new ResponseMapper<>()));
    }

    public Observable<UploadLogTokenData> getLogUploadToken() {
        return RxHelper.schedule(mApiService.getLogUploadToken()
        .map(new ResponseMapper<>()));
    }

    public Observable<LemonRemoteData> handUp(long second,
                                              String anchorId,
                                              int anchorCall) {
        // The duration, anchor id and anchorCall flag are forwarded unchanged.
        return RxHelper.schedule(mApiService.handUp(second, anchorId, anchorCall)
        .map(new ResponseMapper<>()));
    }

    public Observable<PushMsgData> getPushMsg() {
        return RxHelper.schedule(mApiService.getPushMsg(User.getInstance().getId())
                .map(new ResponseMapper<>()));
    }

    public Observable<PushMsgData> getAnchorPushMsg(String anchor_id) {
        // Sends both the current user's id and the given anchor id.
        return RxHelper.schedule(mApiService.getAnchorPushMsg(User.getInstance().getId(), anchor_id)
                .map(new ResponseMapper<>()));
    }

    public Observable<AgoraRespone> getRtcConfig(@NonNull String id,
                                              @Nullable String channelName) {
        // Shares getAgoraConfig with getRtmConfig; the third argument is 1 here and 2 there.
        // channelName may be null and is forwarded as it is.
        return RxHelper.schedule(mApiService.getAgoraConfig(id, channelName, 1)
        .map(new ResponseMapper<>()));
    }

    public Observable<AgoraRespone> getRtmConfig() {
        // Uses the current user's id, an empty channel name and 2 as the third argument.
        return RxHelper.schedule(mApiService.getAgoraConfig(User.getInstance().getId(), "", 2)
                .map(new ResponseMapper<>()));
    }

    /**
     * The values travel as strings exactly as given. Nothing here parses or validates them.
     */
    public Observable<LemonRemoteData> getPayment(String productId,String purchaseToken,String payType) {
        return RxHelper.schedule(mApiService.getPayment(productId,purchaseToken,payType)
        .map(new ResponseMapper<>()));

    }

    public Observable<CallConsumeCoin> callConsume(String anchorId) {
        // The anchor id is forwarded as given, with no checks here.
        return RxHelper.schedule(mApiService.callConsume(anchorId)
                .map(new ResponseMapper<>()));
    }

    public Observable<LemonRemoteData> getFeedback(String content, String email,String img) {
        // content, email and img are forwarded as given, with no checks here.
        return RxHelper.schedule(mApiService.getFeedback(content, email, img)
        .map(new ResponseMapper<>()));
    }

    public Observable<UpdateEntity> updateApp() {
        // Sized for its two entries, the version code and name, which are read from the
        // application context on each call.
        Map<String, Object> map = new HashMap<>(2);
        map.put("versionCode", AppUtils.getVersionCode(App.getContext()));
        map.put("versionName", AppUtils.getVersionName(App.getContext()));
        return RxHelper.schedule(mApiService.updateApp(map)
                .map(new ResponseMapper<>()));
    }

}
