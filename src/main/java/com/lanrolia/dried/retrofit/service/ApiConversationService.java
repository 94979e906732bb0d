/*
 * Declares the Retrofit endpoints for chat: conversation list, unread count, liked list, one
 * conversation's messages, sending a message and sending a gift. Each method returns an RxJava
 * Observable, so its form-encoded POST is only issued when something subscribes.
 */
package com.lanrolia.dried.retrofit.service;

import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.entity.SingleParamParse;
import com.lanrolia.dried.module.chat.respone.Conversation;
import com.lanrolia.dried.module.chat.respone.ConversationMessage;
import com.lanrolia.dried.module.chat.respone.SendConversationMessage;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiConversationService {
    //获取对话列表
    @FormUrlEncoded
    @POST("chat/get_msg_list")
    Observable<Conversation> getConversationList(@Field("uid") String uid);

    //获取未读数
    @FormUrlEncoded
    @POST("chat/get_unread")
    Observable<SingleParamParse> getUnReadNum(@Field("uid") String uid);

    //获取我喜欢的聊天
    @FormUrlEncoded
    @POST("chat/get_like_list")
    Observable<Anchor> getLikeList(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("chat/get_msg_detail")
    Observable<ConversationMessage> getMessageList(@Field("uid") String uid,
                                                   @Field("anchor_id") String anchorId);

    /**
     * All four values go as form fields; Retrofit leaves a null String field out of the body
     * rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("chat/send_msg")
    Observable<SendConversationMessage> sendConversationMessage(@Field("uid") String uid,
                                                                @Field("anchor_id") String anchorId,
                                                                @Field("qid") String qid,
                                                                @Field("content") String content);

    /**
     * Posts under user/ rather than chat/, and takes a recipient id instead of uid; gift_num is a
     * primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("user/gift/gifts")
    Observable<SingleParamParse> sendGift(@Field("to_uid") String toUid,
                                                @Field("gift_id") String giftId,
                                                @Field("gift_num") int num);
}
