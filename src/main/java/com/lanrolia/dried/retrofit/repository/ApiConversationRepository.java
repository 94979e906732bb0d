/*
 * Wraps the chat calls of ApiConversationService as Observables, in a singleton created on first
 * use. BaseRepository's constructor creates the service object. Each method casts getApiService()
 * again on every call, calls one endpoint, passes it through RxHelper.schedule and then maps the
 * scheduled stream with ResponseMapper. The order is the reverse of ApiRepository, where the
 * mapping is applied before scheduling.
 */
package com.lanrolia.dried.retrofit.repository;

import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.entity.SingleParamParse;
import com.lanrolia.dried.module.chat.respone.Conversation;
import com.lanrolia.dried.module.chat.respone.ConversationMessage;
import com.lanrolia.dried.module.chat.respone.SendConversationMessage;
import com.lanrolia.dried.retrofit.service.ApiConversationService;

import io.reactivex.Observable;
import unnamed.ResponseMapper;
import unnamed.RxHelper;

public class ApiConversationRepository extends BaseRepository {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    public volatile static ApiConversationRepository instance;

    public static ApiConversationRepository getInstance() {
        if (instance == null) {
            synchronized (ApiConversationRepository.class) {
                // The second check, inside the lock, stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new ApiConversationRepository();
                }
            }
        }
        return instance;
    }

    public ApiConversationService service;

    @Override
    public <T> T getService() {
        // Returns the interface's Class object cast to T, and the BaseRepository constructor hands
        // it to createService.
        return (T) ApiConversationService.class;
    }

    public Observable<Conversation> getConversationList(String userId) {
        return RxHelper.schedule(((ApiConversationService) getApiService()).getConversationList(userId))
                .map(new ResponseMapper<>());
    }

    public Observable<ConversationMessage> getMessageList(String uid, String anchorId) {
        return RxHelper.schedule(((ApiConversationService) getApiService()).getMessageList(
                uid, anchorId))
                .map(new ResponseMapper<>());
    }

    /**
     * The four strings are forwarded in this order, with no checks here.
     */
    public Observable<SendConversationMessage> sendMessage(String uid,
                                                           String anchorId,
                                                           String qid,
                                                           String content) {
        return RxHelper.schedule(((ApiConversationService) getApiService()).sendConversationMessage(
                uid, anchorId, qid, content))
                .map(new ResponseMapper<>());
    }

    public Observable<Anchor> getLikeList(String uid) {
        return RxHelper.schedule(((ApiConversationService) getApiService()).getLikeList(uid))
                .map(new ResponseMapper<>());
    }

    public Observable<SingleParamParse> getUnReadNum(String uid) {
        return RxHelper.schedule(((ApiConversationService) getApiService()).getUnReadNum(uid))
                .map(new ResponseMapper<>());
    }

    public Observable<SingleParamParse> sendGift(String to_id, String gift_id) {
        // The third argument is always 1, so callers cannot change it.
        return RxHelper.schedule(((ApiConversationService) getApiService()).sendGift(to_id, gift_id, 1))
                .map(new ResponseMapper<>());
    }



}
