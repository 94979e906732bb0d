package com.lanrolia.dried.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.PushMsg;
import com.lanrolia.dried.entity.PushMsgData;
import com.lanrolia.dried.module.chat.ConversationActivity;
import com.lanrolia.dried.retrofit.repository.ApiRepository;

import unnamed.ApiSubscriber;

/**
 * Anchor "pushes": questions an anchor offers to start a chat with. Each push the server returns
 * is shown as a notification; tapping it opens the conversation with the anchor and sends the
 * question (ConversationActivity's "push" entry).
 */
public class PushUtils {

    public static final String CHANNEL_ID = "anchor_push";

    /**
     * Asks for the pushes of the home list.
     */
    public static void requireHomePush() {
        ApiRepository.getInstance().getPushMsg().subscribe(new PushSubscriber());
    }

    /**
     * Asks for the pushes of one anchor, whose detail page is open.
     */
    public static void requireAnchorPush(String anchorId) {
        ApiRepository.getInstance().getAnchorPushMsg(anchorId).subscribe(new PushSubscriber());
    }

    private static class PushSubscriber extends ApiSubscriber<PushMsgData> {
        @Override
        public void _onNext(PushMsgData response) {
            // An empty list is not valid, so nothing is shown for it.
            if (response == null || !response.dataIsValid()) {
                return;
            }
            for (PushMsg push : response.data) {
                notifyPush(App.getContext(), push);
            }
        }
    }

    /**
     * One notification per anchor, carrying the first question; a later push from the same anchor
     * replaces it.
     */
    private static void notifyPush(Context context, PushMsg push) {
        if (push.anchor_info == null || push.im_data == null || push.im_data.isEmpty()) {
            return;
        }
        PushMsg.ImDataBean question = push.im_data.get(0);
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_type", "push");
        intent.putExtra("anchor_id", push.anchor_info.anchor_id);
        intent.putExtra("title", push.anchor_info.nick_name);
        intent.putExtra("anchor_avatar", push.anchor_info.avatar);
        intent.putExtra("qid", question.qid);
        intent.putExtra("autoSendContent", question.text);
        int id = String.valueOf(push.anchor_info.anchor_id).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.anchor_info.nick_name)
                .setContentText(question.text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
