/*
 * Stand-in for the NetEase IM cloud that the NIM SDK (com.netease.nimlib:basesdk, not served)
 * talks to: one in-process "server" behind the stand-in SDK classes. It keeps, per account, the
 * message history, recent contacts and unread counts, plus user profiles and teams. One account at
 * a time is signed in here (AuthService.login); messages for other accounts wait as offline
 * messages until that account signs in. Accounts that never signed in here are anchors: an
 * in-process anchor side answers a P2P text message from an app account after ANCHOR_REPLY_DELAY_MS.
 * Callbacks and observers run on the main looper (a paused Robolectric looper must be idled).
 *
 * Test hooks: failNextSend(), putUser(..), putTeam(..), sendText(..), sendCustom(..), setAnchorReplies(..),
 * reset().
 */
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimServer {
    /** How long the anchor side takes to answer a P2P text message, in ms. */
    public static final long ANCHOR_REPLY_DELAY_MS = 2000;
    /** The anchor side answers with this prefix followed by the text it got. */
    public static final String ANCHOR_REPLY_PREFIX = "Re: ";

    /** Result codes, as the NIM cloud uses them. */
    static final int CODE_BAD_CREDENTIALS = 302;
    static final int CODE_TIMEOUT = 408;
    static final int CODE_NO_TEAM = 803;
    static final int CODE_NOT_MEMBER = 804;
    static final int CODE_ALREADY_MEMBER = 809;
    static final int CODE_NOT_SIGNED_IN = 1000;

    private static final Object LOCK = new Object();
    private static Handler handler;

    private static String account;
    private static final Set<String> appAccounts = new HashSet<>();
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final Map<String, Team> teams = new HashMap<>();
    private static final Map<String, Set<String>> teamMembers = new HashMap<>();
    /** account -> session key -> messages, oldest first. */
    private static final Map<String, Map<String, List<MessageImpl>>> histories = new HashMap<>();
    /** account -> session key -> recent contact. */
    private static final Map<String, Map<String, RecentContactImpl>> recents = new HashMap<>();
    /** account -> messages that arrived while it was not signed in. */
    private static final Map<String, List<MessageImpl>> offline = new HashMap<>();
    /** account -> session key -> pin. */
    private static final Map<String, Map<String, StickTopSessionInfo>> stickTop = new HashMap<>();
    private static MsgAttachmentParser parser;
    private static boolean failNextSend;
    private static boolean anchorReplies = true;

    private static final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();

    private NimServer() {
    }

    // ---- test hooks ----

    /** The next sendMessage ends with status fail (code 408) and reaches nobody. */
    public static void failNextSend() {
        synchronized (LOCK) {
            failNextSend = true;
        }
    }

    /** Sets an account's profile (what UserService returns for it). */
    public static void putUser(String account, String name, String avatar, String extension) {
        synchronized (LOCK) {
            users.put(account, new NimUserInfo(name, avatar, extension));
        }
    }

    /** Creates or replaces a team with the given members. Anyone may join it later. */
    public static void putTeam(String teamId, String name, String icon, String extension, String... members) {
        synchronized (LOCK) {
            teams.put(teamId, new Team(teamId, name, icon, extension));
            Set<String> set = new LinkedHashSet<>();
            Collections.addAll(set, members);
            teamMembers.put(teamId, set);
        }
    }

    /**
     * Another account (not the one signed in here) sends a P2P text message to toAccount. It is
     * delivered at once if toAccount is signed in, otherwise when it signs in.
     */
    public static void sendText(String fromAccount, String toAccount, String text) {
        serverSend(fromAccount, toAccount, MsgTypeEnum.text, text, null);
    }

    /**
     * Another account sends a P2P custom message to toAccount: the attachment is built from its
     * JSON by the parser the app registered, as it would arrive over the wire.
     */
    public static void sendCustom(String fromAccount, String toAccount, String json) {
        MsgAttachment attachment;
        synchronized (LOCK) {
            attachment = parser == null ? null : parser.parse(json);
        }
        serverSend(fromAccount, toAccount, MsgTypeEnum.custom, "", attachment);
    }

    /** Turns the anchor side's answers to P2P text messages on (the default) or off. */
    public static void setAnchorReplies(boolean replies) {
        synchronized (LOCK) {
            anchorReplies = replies;
        }
    }

    /** Forgets all accounts, messages, teams, observers and hooks, and drops pending callbacks. */
    public static void reset() {
        synchronized (LOCK) {
            handler().removeCallbacksAndMessages(null);
            account = null;
            appAccounts.clear();
            users.clear();
            teams.clear();
            teamMembers.clear();
            histories.clear();
            recents.clear();
            offline.clear();
            stickTop.clear();
            parser = null;
            failNextSend = false;
            anchorReplies = true;
            statusObservers.clear();
            receiveObservers.clear();
            recentObservers.clear();
        }
    }

    // ---- used by the SDK stand-in classes ----

    static void post(Runnable runnable) {
        handler().post(runnable);
    }

    private static Handler handler() {
        synchronized (LOCK) {
            Looper main = Looper.getMainLooper();
            if (handler == null || handler.getLooper() != main) {
                handler = new Handler(main);
            }
            return handler;
        }
    }

    public static StandInFuture<LoginInfo> login(LoginInfo info) {
        StandInFuture<LoginInfo> future = new StandInFuture<>();
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return future.fail(CODE_BAD_CREDENTIALS);
        }
        String signedIn = info.getAccount();
        List<MessageImpl> pending;
        synchronized (LOCK) {
            account = signedIn;
            appAccounts.add(signedIn);
            if (!users.containsKey(signedIn)) {
                users.put(signedIn, new NimUserInfo(null, null, null));
            }
            pending = offline.remove(signedIn);
        }
        // Offline messages follow the login callback, so observers registered there get them.
        return future.succeed(info, pending == null ? null : () -> deliverOffline(signedIn, pending));
    }

    public static void logout() {
        synchronized (LOCK) {
            account = null;
        }
    }

    public static void setParser(MsgAttachmentParser attachmentParser) {
        synchronized (LOCK) {
            parser = attachmentParser;
        }
    }

    public static void observeStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    public static void observeReceive(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    public static void observeRecent(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    /** A new outgoing message from the signed-in account, not yet sent. */
    public static MessageImpl newOutgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                          String content, MsgAttachment attachment) {
        synchronized (LOCK) {
            return new MessageImpl(UUID.randomUUID().toString(), sessionId, sessionType, msgType,
                    MsgDirectionEnum.Out, account, nick(account), content, attachment, System.currentTimeMillis());
        }
    }

    public static InvocationFuture<Void> send(MessageImpl message) {
        StandInFuture<Void> future = new StandInFuture<>();
        message.setStatus(MsgStatusEnum.sending);
        final String sender;
        final int failure;
        synchronized (LOCK) {
            sender = account;
            // Here code 408 comes only from the failNextSend test switch and is reported on the
            // next main-looper turn. No network wait stands behind it, unlike a timeout from the
            // NIM cloud.
            failure = failNextSend ? CODE_TIMEOUT : checkSend(sender, message);
            failNextSend = false;
            message.setFrom(sender, nick(sender));
            message.setTime(System.currentTimeMillis());
        }
        post(() -> {
            RecentContactImpl recent = null;
            boolean current;
            synchronized (LOCK) {
                message.setStatus(failure == 0 ? MsgStatusEnum.success : MsgStatusEnum.fail);
                if (failure == 0) {
                    store(sender, message.duplicate(parser));
                }
                if (sender != null) {
                    recent = touchRecent(sender, message, false);
                }
                current = sender != null && sender.equals(account);
            }
            if (current) {
                notifyStatus(message);
                notifyRecent(Collections.singletonList(recent));
            }
            if (failure == 0) {
                fanOut(message, sender);
                future.succeed(null);
            } else {
                future.fail(failure);
            }
        });
        return future;
    }

    /** 0 when the sender may send this message, else the failure code. */
    private static int checkSend(String sender, MessageImpl message) {
        if (sender == null) {
            return CODE_NOT_SIGNED_IN;
        }
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Set<String> members = teamMembers.get(message.getSessionId());
            if (members == null) {
                return CODE_NO_TEAM;
            }
            if (!members.contains(sender)) {
                return CODE_NOT_MEMBER;
            }
        }
        return 0;
    }

    /** A P2P message sent by an account that is not signed in here. */
    private static void serverSend(String from, String to, MsgTypeEnum type, String text, MsgAttachment attachment) {
        MessageImpl message;
        synchronized (LOCK) {
            message = new MessageImpl(UUID.randomUUID().toString(), to, SessionTypeEnum.P2P, type,
                    MsgDirectionEnum.Out, from, nick(from), text, attachment, System.currentTimeMillis());
            message.setStatus(MsgStatusEnum.success);
            store(from, message.duplicate(parser));
            touchRecent(from, message, false);
        }
        fanOut(message, from);
    }

    /** Hands a sent message to its recipients; the anchor side answers P2P text messages. */
    private static void fanOut(MessageImpl sent, String sender) {
        List<String> recipients = new ArrayList<>();
        boolean anchorAnswers = false;
        synchronized (LOCK) {
            if (sent.getSessionType() == SessionTypeEnum.P2P) {
                if (!sent.getSessionId().equals(sender)) {
                    recipients.add(sent.getSessionId());
                    anchorAnswers = anchorReplies && sent.getMsgType() == MsgTypeEnum.text
                            && appAccounts.contains(sender) && !appAccounts.contains(sent.getSessionId());
                }
            } else {
                for (String member : teamMembers.get(sent.getSessionId())) {
                    if (!member.equals(sender)) {
                        recipients.add(member);
                    }
                }
            }
        }
        String receivedSession = sent.getSessionType() == SessionTypeEnum.P2P ? sender : sent.getSessionId();
        for (String recipient : recipients) {
            MessageImpl received;
            synchronized (LOCK) {
                received = sent.copy(receivedSession, MsgDirectionEnum.In, parser);
            }
            deliver(recipient, received);
        }
        if (anchorAnswers) {
            String anchor = sent.getSessionId();
            String reply = ANCHOR_REPLY_PREFIX + sent.getContent();
            handler().postDelayed(() -> serverSend(anchor, sender, MsgTypeEnum.text, reply, null),
                    ANCHOR_REPLY_DELAY_MS);
        }
    }

    /** Stores a received message for owner and tells owner's observers, or keeps it offline. */
    private static void deliver(String owner, MessageImpl received) {
        RecentContactImpl recent;
        boolean live;
        synchronized (LOCK) {
            store(owner, received.duplicate(parser));
            recent = touchRecent(owner, received, !owner.equals(received.getFromAccount()));
            live = owner.equals(account);
            if (!live) {
                List<MessageImpl> list = offline.get(owner);
                if (list == null) {
                    list = new ArrayList<>();
                    offline.put(owner, list);
                }
                list.add(received);
            }
        }
        if (live) {
            post(() -> {
                notifyReceive(Collections.singletonList(received));
                notifyRecent(Collections.singletonList(recent));
            });
        }
    }

    private static void deliverOffline(String owner, List<MessageImpl> pending) {
        List<RecentContact> changed = new ArrayList<>();
        synchronized (LOCK) {
            if (!owner.equals(account)) {
                // Signed out again before delivery: keep them for the next sign-in.
                offline.put(owner, pending);
                return;
            }
            Set<String> keys = new LinkedHashSet<>();
            for (MessageImpl message : pending) {
                keys.add(key(message.getSessionType(), message.getSessionId()));
            }
            for (String key : keys) {
                changed.add(recentsOf(owner).get(key).copy());
            }
        }
        notifyReceive(new ArrayList<IMMessage>(pending));
        notifyRecent(changed);
    }

    public static int totalUnread() {
        synchronized (LOCK) {
            int total = 0;
            if (account != null) {
                for (RecentContactImpl recent : recentsOf(account).values()) {
                    total += recent.unreadCount;
                }
            }
            return total;
        }
    }

    public static void clearUnread(String contactId, SessionTypeEnum sessionType) {
        RecentContactImpl changed = null;
        synchronized (LOCK) {
            if (account == null) {
                return;
            }
            RecentContactImpl recent = recentsOf(account).get(key(sessionType, contactId));
            if (recent != null && recent.unreadCount > 0) {
                recent.unreadCount = 0;
                changed = recent.copy();
            }
        }
        if (changed != null) {
            RecentContactImpl update = changed;
            post(() -> notifyRecent(Collections.singletonList(update)));
        }
    }

    public static RecentContact createEmptyRecent(String contactId, SessionTypeEnum sessionType, long time,
                                                  boolean save) {
        RecentContactImpl created;
        synchronized (LOCK) {
            String key = key(sessionType, contactId);
            if (account != null && recentsOf(account).containsKey(key)) {
                return recentsOf(account).get(key).copy();
            }
            created = new RecentContactImpl(contactId, sessionType, time);
            if (!save || account == null) {
                return created;
            }
            recentsOf(account).put(key, created);
        }
        RecentContactImpl update = created.copy();
        post(() -> notifyRecent(Collections.singletonList(update)));
        return created.copy();
    }

    public static InvocationFuture<List<RecentContact>> queryRecents() {
        StandInFuture<List<RecentContact>> future = new StandInFuture<>();
        List<RecentContact> result = new ArrayList<>();
        synchronized (LOCK) {
            if (account == null) {
                return future.fail(CODE_NOT_SIGNED_IN);
            }
            for (RecentContactImpl recent : recentsOf(account).values()) {
                result.add(recent.copy());
            }
        }
        Collections.sort(result, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
        return future.succeed(result);
    }

    public static InvocationFuture<List<IMMessage>> pullHistory(MessageImpl anchor, int limit) {
        StandInFuture<List<IMMessage>> future = new StandInFuture<>();
        List<IMMessage> result = new ArrayList<>();
        synchronized (LOCK) {
            if (account == null) {
                return future.fail(CODE_NOT_SIGNED_IN);
            }
            List<MessageImpl> history = historiesOf(account).get(key(anchor.getSessionType(), anchor.getSessionId()));
            if (history != null) {
                for (int i = history.size() - 1; i >= 0 && (limit <= 0 || result.size() < limit); i--) {
                    MessageImpl message = history.get(i);
                    if (message.getTime() <= anchor.getTime() && !message.isTheSame(anchor)) {
                        result.add(message.duplicate(parser));
                    }
                }
            }
        }
        return future.succeed(result);
    }

    public static InvocationFuture<StickTopSessionInfo> addStickTop(String sessionId, SessionTypeEnum sessionType,
                                                                  String ext) {
        StandInFuture<StickTopSessionInfo> future = new StandInFuture<>();
        StickTopSessionInfo info;
        synchronized (LOCK) {
            if (account == null) {
                return future.fail(CODE_NOT_SIGNED_IN);
            }
            info = new StickTopSessionInfo(sessionId, sessionType, ext, System.currentTimeMillis());
            Map<String, StickTopSessionInfo> pins = stickTop.get(account);
            if (pins == null) {
                pins = new LinkedHashMap<>();
                stickTop.put(account, pins);
            }
            pins.put(key(sessionType, sessionId), info);
        }
        return future.succeed(info);
    }

    public static InvocationFuture<Team> queryTeam(String teamId) {
        StandInFuture<Team> future = new StandInFuture<>();
        Team team;
        synchronized (LOCK) {
            team = teams.get(teamId);
        }
        return team == null ? future.fail(CODE_NO_TEAM) : future.succeed(team);
    }

    public static InvocationFuture<Team> applyJoinTeam(String teamId) {
        StandInFuture<Team> future = new StandInFuture<>();
        String joiner;
        Team team;
        synchronized (LOCK) {
            joiner = account;
            team = teams.get(teamId);
            if (joiner == null) {
                return future.fail(CODE_NOT_SIGNED_IN);
            }
            if (team == null) {
                return future.fail(CODE_NO_TEAM);
            }
            if (!teamMembers.get(teamId).add(joiner)) {
                return future.fail(CODE_ALREADY_MEMBER);
            }
        }
        post(() -> teamNotification(teamId, joiner, new MemberChangeAttachment(NotificationType.PassTeamApply)));
        return future.succeed(team);
    }

    public static InvocationFuture<Void> quitTeam(String teamId) {
        StandInFuture<Void> future = new StandInFuture<>();
        String leaver;
        synchronized (LOCK) {
            leaver = account;
            if (leaver == null) {
                return future.fail(CODE_NOT_SIGNED_IN);
            }
            if (!teams.containsKey(teamId)) {
                return future.fail(CODE_NO_TEAM);
            }
            if (!teamMembers.get(teamId).remove(leaver)) {
                return future.fail(CODE_NOT_MEMBER);
            }
        }
        post(() -> teamNotification(teamId, leaver, new LeaveTeamAttachment()));
        return future.succeed(null);
    }

    /** A team notification about `from`, delivered to every current member. */
    private static void teamNotification(String teamId, String from, NotificationAttachment attachment) {
        MessageImpl notification;
        List<String> members;
        synchronized (LOCK) {
            notification = new MessageImpl(UUID.randomUUID().toString(), teamId, SessionTypeEnum.Team,
                    MsgTypeEnum.notification, MsgDirectionEnum.In, from, nick(from), "", attachment,
                    System.currentTimeMillis());
            notification.setStatus(MsgStatusEnum.success);
            members = new ArrayList<>(teamMembers.get(teamId));
        }
        for (String member : members) {
            MessageImpl received;
            synchronized (LOCK) {
                received = notification.duplicate(parser);
            }
            deliver(member, received);
        }
    }

    public static NimUserInfo getUser(String userAccount) {
        synchronized (LOCK) {
            return users.get(userAccount);
        }
    }

    public static InvocationFuture<List<NimUserInfo>> fetchUsers(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        synchronized (LOCK) {
            for (String userAccount : accounts) {
                NimUserInfo info = users.get(userAccount);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        return new StandInFuture<List<NimUserInfo>>().succeed(result);
    }

    // ---- storage helpers, called under LOCK ----

    private static String key(SessionTypeEnum sessionType, String sessionId) {
        return sessionType.name() + "/" + sessionId;
    }

    private static String nick(String userAccount) {
        NimUserInfo info = userAccount == null ? null : users.get(userAccount);
        return info == null ? null : info.getName();
    }

    private static Map<String, List<MessageImpl>> historiesOf(String owner) {
        Map<String, List<MessageImpl>> map = histories.get(owner);
        if (map == null) {
            map = new HashMap<>();
            histories.put(owner, map);
        }
        return map;
    }

    private static Map<String, RecentContactImpl> recentsOf(String owner) {
        Map<String, RecentContactImpl> map = recents.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(owner, map);
        }
        return map;
    }

    /** Adds the message to owner's history, replacing an earlier copy with the same uuid. */
    private static void store(String owner, MessageImpl message) {
        String key = key(message.getSessionType(), message.getSessionId());
        List<MessageImpl> history = historiesOf(owner).get(key);
        if (history == null) {
            history = new ArrayList<>();
            historiesOf(owner).put(key, history);
        }
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).isTheSame(message)) {
                history.remove(i);
                break;
            }
        }
        history.add(message);
    }

    /** Makes the message the last one of owner's recent contact for its session; returns a copy. */
    private static RecentContactImpl touchRecent(String owner, MessageImpl message, boolean unread) {
        String key = key(message.getSessionType(), message.getSessionId());
        RecentContactImpl recent = recentsOf(owner).get(key);
        if (recent == null) {
            recent = new RecentContactImpl(message.getSessionId(), message.getSessionType(), message.getTime());
            recentsOf(owner).put(key, recent);
        }
        recent.time = message.getTime();
        recent.content = message.getContent() == null ? "" : message.getContent();
        recent.attachment = message.getAttachment();
        if (unread) {
            recent.unreadCount++;
        }
        return recent.copy();
    }

    // ---- observers, called on the main thread ----

    private static void notifyStatus(IMMessage message) {
        for (Observer<IMMessage> observer : statusObservers) {
            observer.onEvent(message);
        }
    }

    private static void notifyReceive(List<IMMessage> messages) {
        for (Observer<List<IMMessage>> observer : receiveObservers) {
            observer.onEvent(messages);
        }
    }

    private static void notifyRecent(List<RecentContact> changed) {
        if (changed.isEmpty()) {
            return;
        }
        for (Observer<List<RecentContact>> observer : recentObservers) {
            observer.onEvent(changed);
        }
    }
}
