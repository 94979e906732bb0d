package com.lanrolia.dried.im;

import android.content.Context;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.im.callback.IJoinTeamResultCallback;
import com.lanrolia.dried.im.callback.IQueryMessageCallback;
import com.lanrolia.dried.im.callback.IQueryTeamInfo;
import com.lanrolia.dried.im.callback.IQueryUserInfoCallback;
import com.lanrolia.dried.im.listener.ILoginListener;
import com.lanrolia.dried.im.listener.IQueryRecentContactListener;
import com.lanrolia.dried.im.listener.IReceiveMessageListener;
import com.lanrolia.dried.im.listener.ISendMsgStatusListener;
import com.lanrolia.dried.im.message.CustomMessageParse;
import com.lanrolia.dried.im.message.GiftMessage;
import com.lanrolia.dried.util.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.RefreshNotifier;
import unnamed.Logger;
import unnamed.ToastUtil;

/**
 * Static wrapper around the NIM SDK. Listeners are held through weak references, so registering
 * one does not keep it alive; cleared references are dropped only by the matching remove method.
 */
public class IMClient {
    public static boolean isLogin;

    /**
     * These lists are not synchronized and the notify methods walk them with for-each. Adding or
     * removing a listener from inside a callback on the same list throws
     * ConcurrentModificationException.
     */
    public static LinkedList<WeakReference<IReceiveMessageListener>> receiveMessageList = new LinkedList<>();
    public static LinkedList<WeakReference<ISendMsgStatusListener>> msgStatusList = new LinkedList<>();
    public static LinkedList<WeakReference<IQueryRecentContactListener>> recentUpdateList = new LinkedList<>();

    public static void init(Context context) {
        SDKOptions options = new SDKOptions();
        // Initialisation runs synchronously, so services can be fetched as soon as init returns.
        options.asyncInitSDK = false;
        options.checkManifestConfig = false;
        options.sessionReadAck = true;
        options.notifyStickTopSession = true;
        // The null login info means the SDK does not log in on its own; the app has to call
        // login() explicitly.
        NIMClient.init(context, null, options);
    }

    /**
     * One instance each for the whole process, so a later login registers the same observers
     * again instead of adding new ones beside them.
     */
    private static final Observer<IMMessage> statusObserver = IMClient::notificationMsgStatus;
    //接收消息
    private static final Observer<List<IMMessage>> incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        Log.i("IMClient","messages="+messages.size());
                        for (IMMessage message:messages){
                            Log.i("IMClient","messages="+message.getContent());
                        }

                        IMClient.notificationMessage(messages);
                    }
                };

    // 注册最近联系人监听
    private static final Observer<List<RecentContact>> recentContactObserver =
                new Observer<List<RecentContact>>() {
                    @Override
                    public void onEvent(List<RecentContact> recentContacts) {
                        Log.i("IMClient","recentContacts=="+recentContacts.size());
                        Log.i("IMClient","recentContacts=="+recentContacts.get(0).getUnreadCount());
                        IMClient.notificationRecentUpdate(recentContacts);
                    }
                };

    public static void initListener() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomMessageParse());
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    public static void login(String account, String token, ILoginListener loginListener) {
        LoginInfo loginInfo = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo param) {
                Log.v("IMClient", "onSuccess");
                // The query methods below check this flag and return silently without calling
                // their listener when it is false.
                isLogin = true;
                // The message, status and recent-contact observers are registered here, after a
                // successful login, not in init().
                initListener();
                RefreshNotifier.post(Constants.REFRESH_UNREAD_NUM);
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
            }

            @Override
            public void onFailed(int code) {
                isLogin = false;
                Log.v("IMClient", "error=" + code);
                if (loginListener != null) {
                    loginListener.onLoginFailure(code);
                }

            }

            @Override
            public void onException(Throwable exception) {
                isLogin = false;
                Log.v("IMClient", "exception=" + exception.getMessage());
                if (loginListener != null) {
                    loginListener.onLoginFailure(-1);
                }

            }

        };
        Log.v("IMClient", "login");
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    /**
     * 退出IM
     */
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        isLogin = false;
    }

    /**
     * 是否登录IM
     */
    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * 添加消息接收监听器
     */
    public static void addListener(IReceiveMessageListener listener) {
        WeakReference<IReceiveMessageListener> reference = new WeakReference<>(listener);
        receiveMessageList.add(reference);
    }

    /**
     * 移除消息接收监听器
     */
    public static void removeListener(IReceiveMessageListener listener) {
        // Walks backwards so that removing index i does not shift entries still to be visited.
        // Also prunes references whose listener has been collected.
        for (int i = receiveMessageList.size() - 1; i >= 0; i--) {
            WeakReference<IReceiveMessageListener> reference = receiveMessageList.get(i);
            if (reference == null || reference.get() == null || reference.get() == listener) {
                receiveMessageList.remove(i);
            }
        }
    }

    /**
     * 消息通知
     */
    public static void notificationMessage(List<IMMessage> messages) {
        // A null or empty batch notifies nobody.
        if (messages != null && messages.size() > 0) {
            for (WeakReference<IReceiveMessageListener> reference : receiveMessageList) {
                if (reference != null && reference.get() != null) {
                    reference.get().onReceiveMessage(messages);
                }
            }
        }
    }

    /**
     * 发送消息
     */
    public static void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * 添加发送消息监听器
     */
    public static void addMsgStatusListener(ISendMsgStatusListener listener) {
        WeakReference<ISendMsgStatusListener> reference = new WeakReference<>(listener);
        msgStatusList.add(reference);
    }

    /**
     * 移除发送消息监听器
     */
    public static void removeMsgStatusListener(ISendMsgStatusListener listener) {
        for (int i = msgStatusList.size() - 1; i >= 0; i--) {
            WeakReference<ISendMsgStatusListener> reference = msgStatusList.get(i);
            if (reference == null || reference.get() == null || reference.get() == listener) {
                msgStatusList.remove(i);
            }
        }
    }

    /**
     * 发送消息状态更新通知
     */
    public static void notificationMsgStatus(IMMessage message) {
        for (WeakReference<ISendMsgStatusListener> sendMsgStatusListener : msgStatusList) {
            if (sendMsgStatusListener != null && sendMsgStatusListener.get() != null) {
                // Only the fail and success statuses are forwarded; any other status is ignored.
                if (message.getStatus() == MsgStatusEnum.fail) {
                    sendMsgStatusListener.get().onSendMsgFailure(message);
                } else if (message.getStatus() == MsgStatusEnum.success) {
                    sendMsgStatusListener.get().onSendMsgSuccess(message);
                }
            }
        }
    }


    /**
     * 添加最近联系人更新监听器
     */
    public static void addRecentListener(IQueryRecentContactListener listener) {
        WeakReference<IQueryRecentContactListener> reference = new WeakReference<>(listener);
        recentUpdateList.add(reference);
    }

    /**
     * 移除最近联系人更新监听器
     */
    public static void removeRecentListener(IQueryRecentContactListener listener) {
        for (int i = recentUpdateList.size() - 1; i >= 0; i--) {
            WeakReference<IQueryRecentContactListener> reference = recentUpdateList.get(i);
            if (reference == null || reference.get() == null || reference.get() == listener) {
                recentUpdateList.remove(i);
            }
        }
    }

    /**
     * 最近联系人更新通知
     */
    public static void notificationRecentUpdate(List<RecentContact> recentContacts) {
        // Unlike notificationMessage, the list is passed on without a null or empty check.
        for (WeakReference<IQueryRecentContactListener> linkedListener : recentUpdateList) {
            if (linkedListener != null && linkedListener.get() != null) {
                linkedListener.get().onRecentContacts(recentContacts);
            }
        }

    }

    /**
     * 获取未读消息总数
     */
    public static int getTotalUnReadNum() {
        // Returns 0 when logged out, which callers cannot tell apart from "no unread messages".
        if (!isLogin) {
            return 0;
        }
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * 清理未读消息数
     */
    public static void clearUnReadNum(String account, SessionTypeEnum sessionTypeEnum) {
        if (!isLogin) {
            return;
        }
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionTypeEnum);
    }

    /**
     * 创建最近联系人
     */
    public static RecentContact createRecentContacts(String sessionId, SessionTypeEnum sessionType) {
        // Tag 0, timestamped now, so the new entry sorts as the latest contact.
        return NIMClient.getService(MsgService.class).createEmptyRecentContact(sessionId,
                sessionType, 0, System.currentTimeMillis(), true);
    }

    /**
     * 查询最近联系人
     */
    public static void queryRecentContacts(IQueryRecentContactListener listener) {
        if (!isLogin) {
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallback<List<RecentContact>>() {
                    @Override
                    public void onSuccess(List<RecentContact> param) {
                        if (listener != null) {
                            listener.onRecentContacts(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (listener != null) {
                            // On failure the listener gets null, which callers can tell apart from
                            // an empty list.
                            listener.onRecentContacts(null);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (listener != null) {
                            listener.onRecentContacts(null);
                        }
                    }
                });
    }

    /**
     * 创建团队最近联系人
     */
    public static RecentContact createTeamRecent(String account) {
        return createRecentContacts(account, SessionTypeEnum.Team);
    }

    /**
     * 创建人员最近联系人
     */
    public static RecentContact createUserRecent(String account) {
        return createRecentContacts(account, SessionTypeEnum.P2P);
    }

    /**
     * 查询历史消息
     *
     * @param anchor     起始标记
     * @param queryLimit 每次查询条数
     */
    public static void queryHistoryMessage(IMMessage anchor, int queryLimit, IQueryMessageCallback queryMessageCallback) {
        if (!isLogin) {
            return;
        }
        NIMClient.getService(MsgService.class).pullMessageHistory(anchor, queryLimit, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        // Sorts the returned list in place, oldest first, before handing it to the
                        // callback.
                        Collections.sort(param, (o1, o2) -> Long.compare(o1.getTime(), o2.getTime()));
                        if (queryMessageCallback != null) {
                            queryMessageCallback.onResult(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (queryMessageCallback != null) {
                            queryMessageCallback.onResult(null);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (queryMessageCallback != null) {
                            queryMessageCallback.onResult(null);
                        }
                    }
                });
    }

    public static void queryHistoryMessage(IMMessage anchor, IQueryMessageCallback queryMessageCallback) {
        /*查询分页加载数量*/
        int LOAD_MESSAGE_COUNT = 10;
        queryHistoryMessage(anchor, LOAD_MESSAGE_COUNT, queryMessageCallback);
    }

    /**
     * 查询历史消息
     *
     * @param sessionId    会话ID
     * @param sessionType  会话类型
     * @param queryMessageCallback  查询回调
     */
    public static void queryHistoryMessage( String sessionId,
                                                   SessionTypeEnum sessionType, IQueryMessageCallback queryMessageCallback) {
        // An empty message stamped with the current time serves as the anchor, so paging starts
        // from the newest message in the session.
        queryHistoryMessage(MessageBuilder.createEmptyMessage(sessionId, sessionType,
                System.currentTimeMillis()), queryMessageCallback);
    }

    /**
     * 查询用户信息
     *
     * @param account              用户账号
     */
    public static void getUserInfo(String account, IQueryUserInfoCallback queryUserInfoCallback) {
        // Uses the local cache first and only asks the server on a miss. A cache hit calls back
        // synchronously with a one-element list.
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        if (user == null) {
            List<String> accounts = new ArrayList<>();
            accounts.add(account);
            // Falls through to the batch fetch with a single-account list.
            getUserInfo(accounts, queryUserInfoCallback);
        } else {
            if (queryUserInfoCallback != null) {
                List<NimUserInfo> nimUserInfoList = new ArrayList<>();
                nimUserInfoList.add(user);
                queryUserInfoCallback.onResult(nimUserInfoList);
            }
        }

    }

    /**
     * 查询用户信息
     *
     * @param accounts             用户列表
     */
    public static void getUserInfo(List<String> accounts, IQueryUserInfoCallback queryUserInfoCallback) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> nimUserInfoList) {
                if (queryUserInfoCallback != null) {
                    queryUserInfoCallback.onResult(nimUserInfoList);
                }
            }

            // A failed fetch answers with null, which the callers treat as no user found.
            @Override
            public void onFailed(int code) {
                if (queryUserInfoCallback != null) {
                    queryUserInfoCallback.onResult(null);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (queryUserInfoCallback != null) {
                    queryUserInfoCallback.onResult(null);
                }
            }
        });
    }

    /**
     * 发送礼物消息
     *
     * @param account 对方账号
     * @return 将要发送的消息
     */
    public static IMMessage sendGiftMessage(String account, InitBean.GiftsBean gift) {
        GiftMessage giftMessage = new GiftMessage();
        giftMessage.setData(gift);
        // Gift messages are always sent point-to-point, never to a team.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, giftMessage);
        // The message is returned right away so the caller can show it; its final status arrives
        // later through msgStatusList.
        sendMessage(message);
        return message;
    }

    /**
     * 发送文本消息
     *
     * @param account 对方账号
     * @return 将要发送的消息
     */
    public static IMMessage sendTextMessage(String account, String content, SessionTypeEnum sessionType) {
        IMMessage message = MessageBuilder.createTextMessage(account, sessionType, content);
        sendMessage(message);
        return message;
    }

    /**
     * 设置置顶会话
     */
    public static void setTopConversation(String account) {
        NIMClient.getService(MsgService.class)
                .addStickTopSession(account, SessionTypeEnum.P2P, "")
                .setCallback(new RequestCallback<StickTopSessionInfo>() {
                    @Override
                    public void onSuccess(StickTopSessionInfo param) {
                        Logger.log("setTopConversation", "onSuccess");
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.log("setTopConversation", "onFailed:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.log("setTopConversation", "onException:" + exception.getMessage());
                    }
                });
    }

    /**
     * 加入群组
     */
    public static void joinTeam(String teamId, IJoinTeamResultCallback callback) {
        if (!isLogin) {
            return;
        }
        // Applies with an empty postscript.
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, "").setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team param) {
                if (callback != null) {
                    callback.joinTeam(true, param);
                }
                // Shown whether or not a callback was given.
                ToastUtil.show(R.string.join_group_success);
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    // The callback reports failure even for the already-a-member case below.
                    callback.joinTeam(false, null);
                }
                if (code == 809) {//Code 809表示已经在群里
                    ToastUtil.show(R.string.you_already_in_group);
                    // Creates a recent-contact entry for the team so its session still appears in
                    // the list.
                    createTeamRecent(teamId);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.joinTeam(false, null);
                }

            }
        });

    }

    /**
     * 退出群
     */
    public static void exitTeam(String teamId) {
        // The outcome is only logged; callers are not told.
        NIMClient.getService(TeamService.class).quitTeam(teamId).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Logger.log("IMClient", "exitTeam onSuccess" + teamId);
            }

            @Override
            public void onFailed(int code) {
                Logger.log("IMClient", "exitTeam onFailed" + teamId);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.log("IMClient", "exitTeam exception" + teamId);
            }
        });
    }

    /**
     * 查询群信息
     */
    public static void getTeamInfo(String teamId, IQueryTeamInfo<Team> callback) {
        // The callback is called only on success.
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                if (callback != null) {
                    callback.onResult(team);
                }

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

}
