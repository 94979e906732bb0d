/*
 * Shows a chat conversation as a RecyclerView list of IM messages, drawing each one with a row
 * type chosen from its message type and attachment class. getItemViewType maps a message to one of
 * seven layout constants. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches on the holder class to a bind method that shows either the sending
 * or the receiving half of the row. Outgoing rows use the current user's avatar, read once at
 * construction; incoming rows fetch the sender's avatar asynchronously. The message list changes
 * through setData, addData and updateMsgStatus, each of which notifies the RecyclerView.
 */
package com.lanrolia.dried.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.DismissAttachment;
import com.netease.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.im.message.CallMessage;
import com.lanrolia.dried.im.message.GiftMessage;
import com.lanrolia.dried.im.message.JoinTeamMessage;
import com.lanrolia.dried.login.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoader;

public class RealConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list. setData replaces it with the caller's own list object, so later
     * changes the caller makes to that list show up here.
     */
    public List<IMMessage> data;

    public Context mContext;

    /**
     * When a call row is tapped, anchorId is turned into the uid to call and anchorAvatar is
     * passed to the call screen.
     */
    public String anchorId;
    public String anchorAvatar;
    /**
     * Read once from User in the constructor and drawn on every outgoing row, so a later change to
     * the user's avatar only appears in a newly created adapter.
     */
    public String uid, avatar;
    public LayoutInflater inflater;

    /**
     * View type ids; they only need to differ from one another. JOIN_TEAM_LAYOUT reuses the text
     * row's layout file but gets its own holder class.
     */
    public final int TEXT_LAYOUT = 0x1111;
    public final int GIFT_LAYOUT = 0x1112;
    public final int CALL_LAYOUT = 0x1113;
    public final int PIC_LAYOUT = 0x1114;
    public final int UNKNOWN_LAYOUT = 0x1115;
    public final int JOIN_TEAM_LAYOUT= 0x1116;
    public final int NOTIFICATION_LAYOUT = 0x1117;

    public RealConversationAdapter(Context context, String anchorId, String anchorAvatar) {
        this.anchorId = anchorId;
        this.anchorAvatar = anchorAvatar;

        uid = User.getInstance().getId();
        avatar = User.getInstance().getAvatar();
        data = new ArrayList<>();

        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends the messages and redraws the whole list. A null list is ignored; an empty list still
     * triggers a full refresh.
     */
    public void addData(List<IMMessage> list) {
        if (list == null) {
            return;
        }

        this.data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(data == null || data.isEmpty()) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = data.get(position);
        // The tests run in order, and a custom or image message whose attachment matches no known
        // class falls through to UNKNOWN_LAYOUT. Example: a custom message carrying a CallMessage
        // fails the GiftMessage test and returns CALL_LAYOUT.
        if(message.getMsgType() == MsgTypeEnum.text) {
            return TEXT_LAYOUT;
        } else if(message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof GiftMessage) {
            // 纯自定义消息, 包含了礼物, 通话以及入群3类
            return GIFT_LAYOUT;
        } else if(message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof CallMessage) {
            return CALL_LAYOUT;
        } else if(message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof JoinTeamMessage) {
            return JOIN_TEAM_LAYOUT;
        } else if(message.getMsgType() == MsgTypeEnum.image && message.getAttachment() instanceof ImageAttachment) {
            return PIC_LAYOUT;
        } else if (message.getMsgType() == MsgTypeEnum.notification) {
            Log.i("RealConversationAdapter","name ="+message.getFromNick());
            Log.i("RealConversationAdapter","name ="+message.getPushContent());
            return NOTIFICATION_LAYOUT;
        } else {
            return UNKNOWN_LAYOUT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        IMMessage message = data.get(position);

        // UnKnownHolder matches none of these branches, so an unknown row keeps the content its
        // layout was inflated with.
        if(holder instanceof TextHolder) {
            bindTextData((TextHolder) holder, message, position);
        } else if(holder instanceof GiftHolder) {
            bindGiftData((GiftHolder) holder, message, position);
        } else if(holder instanceof CallHolder) {
            bindCallData((CallHolder) holder, message, position);
        } else if(holder instanceof PicHolder) {
            bindPicData((PicHolder) holder, message, position);
        } else if(holder instanceof JoinTeamHolder) {
            bindJoinData((JoinTeamHolder) holder, message, position);
        } else if (holder instanceof NotificationHolder) {
            bindNotificationData((NotificationHolder) holder, message, position);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, and any value other than the six named constants
        // gets the unknown row.
        if(viewType == TEXT_LAYOUT) {
            View v = inflater.inflate(R.layout.item_conversation, parent, false);
            return new TextHolder(v);
        } else if(viewType == GIFT_LAYOUT) {
            View v = inflater.inflate(R.layout.item_conversation_gift, parent, false);
            return new GiftHolder(v);
        } else if(viewType == CALL_LAYOUT) {
            View v = inflater.inflate(R.layout.item_conversation_call, parent, false);
            return new CallHolder(v);
        } else if(viewType == PIC_LAYOUT) {
            View v = inflater.inflate(R.layout.item_conversation_pic, parent, false);
            return new PicHolder(v);
        } else if (viewType == JOIN_TEAM_LAYOUT) {
            // Reuses the text row layout, so JoinTeamHolder binds the same ids as TextHolder.
            View v = inflater.inflate(R.layout.item_conversation, parent, false);
            return new JoinTeamHolder(v);
        } else if (viewType == NOTIFICATION_LAYOUT) {
            View v = inflater.inflate(R.layout.item_conversation_notification, parent, false);
            return new NotificationHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_conversation_unknown, parent, false);
            return new UnKnownHolder(v);
        }
    }

    /**
     * A null list is ignored and the old data kept; otherwise the given list becomes the backing
     * list by reference.
     */
    public void setData(List<IMMessage> list) {
        if(list == null) return;

        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws only the first row whose message matches by isTheSame or by equal uuid, and does
     * nothing if no row matches. message.getUuid() must be non-null, because it is called for
     * every row where isTheSame is false.
     */
    public void updateMsgStatus(IMMessage message) {
        for(int i = 0; i < data.size(); i++) {
            IMMessage im = data.get(i);
            if(im.isTheSame(message) || message.getUuid().equals(im.getUuid())) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Appends one message, but redraws the whole list rather than only the new row.
     */
    public void addData(IMMessage message) {
        data.add(message);
        notifyDataSetChanged();
    }


    /**
     * Rows are recycled, so each branch sets the visibility of both halves explicitly; otherwise
     * views left over from a message in the other direction would still show. Avatars and texts on
     * the hidden side are GONE, while the opposite failure icon is INVISIBLE.
     */
    private void bindTextData(TextHolder holder, IMMessage message, int pos) {
        if(message.getDirect() == MsgDirectionEnum.Out) {
            holder.sendImg.setVisibility(View.VISIBLE);
            holder.sendTv.setVisibility(View.VISIBLE);
            holder.receiveImg.setVisibility(View.GONE);
            holder.receiveTv.setVisibility(View.GONE);
            holder.receiveFailureImg.setVisibility(View.INVISIBLE);
            holder.sendTv.setText(message.getContent());
            ImageLoader.load(holder.sendImg, avatar);
            // The failure icon shows only when the message status is fail.
            setFailureImgStatus(message.getStatus() == MsgStatusEnum.fail, holder.sendFailureImg);
        } else {
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.receiveTv.setVisibility(View.VISIBLE);
            holder.sendImg.setVisibility(View.GONE);
            holder.sendTv.setVisibility(View.GONE);
            holder.sendFailureImg.setVisibility(View.INVISIBLE);
            holder.receiveTv.setText(message.getContent());
            loadUserInfo(message.getFromAccount(), holder.receiveImg);
            setFailureImgStatus(message.getStatus() == MsgStatusEnum.fail, holder.receiveFailureImg);
        }
        // Both icons get a resend listener whatever the direction. Only a visible icon receives
        // taps, so only the side shown can resend.
        setFailureClickListener(holder.sendFailureImg, message);
        setFailureClickListener(holder.receiveFailureImg, message);
    }


    private void bindGiftData(GiftHolder holder, IMMessage message, int pos) {
        // This cast relies on getItemViewType choosing GIFT_LAYOUT only for GiftMessage
        // attachments.
        GiftMessage giftMessage = (GiftMessage) message.getAttachment();

        if(message.getDirect() == MsgDirectionEnum.Out) {
            holder.sendImg.setVisibility(View.VISIBLE);
            holder.sendGiftLayout.setVisibility(View.VISIBLE);
            // Unlike the text row, the hidden half here is INVISIBLE rather than GONE, so it still
            // takes up its space in the layout.
            holder.receiveImg.setVisibility(View.INVISIBLE);
            holder.receiveGiftLayout.setVisibility(View.INVISIBLE);
            holder.receiveFailureImg.setVisibility(View.INVISIBLE);
            ImageLoader.load(holder.sendImg, avatar);
            ImageLoader.load(holder.sendGiftImg, giftMessage.gift_img);
            holder.sendGiftNameTv.setText(giftMessage.gift_name);
            setFailureImgStatus(message.getStatus() == MsgStatusEnum.fail, holder.sendFailureImg);
        } else {
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.receiveGiftLayout.setVisibility(View.VISIBLE);
            holder.sendImg.setVisibility(View.INVISIBLE);
            holder.sendGiftLayout.setVisibility(View.INVISIBLE);
            holder.sendFailureImg.setVisibility(View.INVISIBLE);
            loadUserInfo(message.getFromAccount(), holder.receiveImg);
            ImageLoader.load(holder.receiveGiftImg, giftMessage.gift_img);
            holder.receiveGiftNameTv.setText(giftMessage.gift_name);
            setFailureImgStatus(message.getStatus() == MsgStatusEnum.fail, holder.receiveFailureImg);
        }
        setFailureClickListener(holder.sendFailureImg, message);
        setFailureClickListener(holder.receiveFailureImg, message);
    }

    private void bindNotificationData(NotificationHolder holder, IMMessage message, int pos) {
        // name falls back to an empty string when the sender nickname is null or empty, so the
        // format strings receive "" rather than null.
        String name = "";
        if (!TextUtils.isEmpty(message.getFromNick())) {
            name = message.getFromNick();
        }

        // Dismiss, leave and mute notifications format name into their string resources, and a
        // team update shows a fixed resource. Any other attachment, including a null one, shows
        // the literal fallback text.
        MsgAttachment messageAttachment = message.getAttachment();
        if (messageAttachment instanceof MemberChangeAttachment) {
            String notificationText = parseMemberChangeAttachment(name, (MemberChangeAttachment) messageAttachment);
            holder.notificationTv.setText(notificationText);
        } else if (messageAttachment instanceof DismissAttachment) {
            holder.notificationTv.setText(mContext.getString(R.string.group_removed_group, name));
        } else if (messageAttachment instanceof LeaveTeamAttachment) {
            holder.notificationTv.setText(mContext.getString(R.string.group_left_the_group, name));
        } else if (messageAttachment instanceof UpdateTeamAttachment) {
            holder.notificationTv.setText(R.string.group_info_update);
        } else if (messageAttachment instanceof MuteMemberAttachment) {
            boolean isMute = ((MuteMemberAttachment) messageAttachment).isMute();
            // Example: isMute true picks words_prohibited and false picks words_permitted; both
            // are formatted with name.
            int res = isMute ? R.string.words_prohibited : R.string.words_permitted;
            holder.notificationTv.setText(mContext.getString(res, name));
        } else {
            holder.notificationTv.setText("unknown group notification");
        }
    }

    private void bindJoinData(JoinTeamHolder holder, IMMessage message, int pos) {
        JoinTeamMessage joinTeamMessage = (JoinTeamMessage) message.getAttachment();

        if(message.getDirect() == MsgDirectionEnum.Out) {
            holder.sendImg.setVisibility(View.VISIBLE);
            holder.sendTv.setVisibility(View.VISIBLE);
            holder.receiveImg.setVisibility(View.GONE);
            holder.receiveTv.setVisibility(View.GONE);
            // The join message is parsed as HTML, so markup in msg is rendered rather than shown
            // as tags.
            holder.sendTv.setText(Html.fromHtml(joinTeamMessage.msg));
            holder.receiveFailureImg.setVisibility(View.INVISIBLE);
            ImageLoader.load(holder.sendImg, avatar);
            setFailureImgStatus(message.getStatus() == MsgStatusEnum.fail, holder.sendFailureImg);
        } else {
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.receiveTv.setVisibility(View.VISIBLE);
            holder.sendImg.setVisibility(View.GONE);
            holder.sendTv.setVisibility(View.GONE);
            holder.sendFailureImg.setVisibility(View.INVISIBLE);
            holder.receiveTv.setText(Html.fromHtml(joinTeamMessage.msg));
            loadUserInfo(message.getFromAccount(), holder.receiveImg);
            setFailureImgStatus(message.getStatus() == MsgStatusEnum.fail, holder.receiveFailureImg);
        }

        setFailureClickListener(holder.sendFailureImg, message);
        setFailureClickListener(holder.receiveFailureImg, message);
        // A tap on either text view joins the team whose tid is in this message. The listeners are
        // set again on every bind, so a recycled row acts on its current message.
        holder.sendTv.setOnClickListener(v -> {
            // 加群
            joinTeam(joinTeamMessage.tid);
        });
        holder.receiveTv.setOnClickListener(v -> {
            // 加群
            joinTeam(joinTeamMessage.tid);
        });

    }

    /**
     * Picture rows have no failure icon and no resend; the picture comes from the attachment's
     * getUrl result.
     */
    private void bindPicData(PicHolder holder, IMMessage message, int pos) {
        ImageAttachment picMessage = (ImageAttachment) message.getAttachment();

        if(message.getDirect() == MsgDirectionEnum.Out) {
            holder.sendImg.setVisibility(View.VISIBLE);
            holder.sendImage.setVisibility(View.VISIBLE);
            holder.receiveImg.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            ImageLoader.load(holder.sendImg, avatar);
            ImageLoader.load(holder.sendImage, picMessage.getUrl());
        } else {
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.sendImg.setVisibility(View.GONE);
            holder.sendImage.setVisibility(View.GONE);
            loadUserInfo(message.getFromAccount(), holder.receiveImg);
            ImageLoader.load(holder.receiveImage, picMessage.getUrl());
        }
    }

    /**
     * The call row shows no message content. Its two halves are fixed layouts, swapped only by
     * direction.
     */
    private void bindCallData(CallHolder holder, IMMessage message, int pos) {
        if(message.getDirect() == MsgDirectionEnum.Out) {
            holder.sendImg.setVisibility(View.VISIBLE);
            holder.sendTopLayout.setVisibility(View.VISIBLE);
            holder.sendBottomTv.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.sendImg, avatar);
            holder.receiveImg.setVisibility(View.INVISIBLE);
            holder.receiveTopLayout.setVisibility(View.INVISIBLE);
            holder.receiveBottomTv.setVisibility(View.INVISIBLE);
        } else {
            holder.sendImg.setVisibility(View.INVISIBLE);
            holder.sendTopLayout.setVisibility(View.INVISIBLE);
            holder.sendBottomTv.setVisibility(View.INVISIBLE);
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.receiveTopLayout.setVisibility(View.VISIBLE);
            holder.receiveBottomTv.setVisibility(View.VISIBLE);
            loadUserInfo(message.getFromAccount(), holder.receiveImg);
        }

        // The whole row is clickable. The callee comes from anchorId, not from the message, so
        // every call row in this conversation calls the same user, and an empty uid makes the tap
        // do nothing.
        holder.itemView.setOnClickListener(v -> {
            // 通话
            String callUid = User.getInstance().getUidByAuthToken(anchorId);
            if(!TextUtils.isEmpty(callUid)) {
                // 拉起通话界面
                SingleCallManager.getInstance().call(mContext, callUid, message.getFromNick(), anchorAvatar);
            }
        });
    }

    /**
     * Joins the team. On success it also creates a recent-contact entry carrying the team's icon
     * and name, and opens that conversation. A failure or a null team is silently ignored.
     */
    private void joinTeam(String tid) {
        IMClient.joinTeam(tid, (success, team) -> {
            if (success && team != null) {
                RecentContact recentContact = IMClient.createTeamRecent(team.getId());
                Map<String, Object> extension = new HashMap<>();
                // The conversation opened below receives the team's icon and name through this map
                // under the keys "avatar" and "name".
                extension.put("avatar", team.getIcon());
                extension.put("name", team.getName());
                recentContact.setExtension(extension);
                JumpHelper.jumpConversation(mContext, "", recentContact);
            }
        });
    }


    /**
     * 群通知解析
     *
     * @param nickname  发送方昵称
     * @param teamMembers 成员变更附件
     * @return 通知语
     */
    private String parseMemberChangeAttachment(String nickname, MemberChangeAttachment teamMembers) {
        String notification;

        NotificationType operation = teamMembers.getType();
        // Example: a KickMember change with nickname n formats group_was_removed with n. Accept
        // invite, invite and pass apply all share group_added. The affected accounts in the
        // attachment are never read; only nickname fills the string.
        if (operation == NotificationType.AcceptInvite || operation == NotificationType.InviteMember
                || operation == NotificationType.PassTeamApply) { /* 同意方 */
            notification = String.format(mContext.getString(R.string.group_added),nickname);
        } else if (operation == NotificationType.AddTeamManager) { /* 添加管理员 */
            notification = String.format(mContext.getString(R.string.group_add_admin),nickname);
        } else if (operation == NotificationType.RemoveTeamManager) { /* 删除管理员 */
            notification = String.format(mContext.getString(R.string.group_remove_admin),nickname);
        } else if (operation == NotificationType.KickMember) { /* 移出成员 */
            notification = String.format(mContext.getString(R.string.group_was_removed),nickname);
        } else if (operation == NotificationType.TransferOwner) { /* 转让群主 */
            notification = String.format(mContext.getString(R.string.transfer_group_owner),nickname);
        } else { /* 其他暂不需要处理 */
            notification = "unknown group notification";
        }
        return notification;
    }

    /**
     * 获取用户信息设置头像
     */
    private void loadUserInfo(String account, SimpleDraweeView imageView){
        // The avatar loads asynchronously and only the first returned user is used. On a null or
        // empty result, or once the view has been rebound to another sender, the view is left
        // unchanged.
        imageView.setTag(account);
        IMClient.getUserInfo(account,nimUsers -> {
            if (nimUsers != null && nimUsers.size() > 0 && account.equals(imageView.getTag())) {
                ImageLoader.load(imageView, nimUsers.get(0).getAvatar());
            }
        });
    }

    // 设置再次发送监听事件
    private void setFailureClickListener(AppCompatImageView iv, IMMessage im) {
        // A tap marks the same IMMessage object as sending, resends it and hides the icon at once.
        // The icon returns only when the row is bound again with a fail status.
        iv.setOnClickListener(v -> {
            im.setStatus(MsgStatusEnum.sending);
            IMClient.sendMessage(im);
            iv.setVisibility(View.INVISIBLE);
        });
    }

    private void setFailureImgStatus(boolean isShow, AppCompatImageView iv) {
        iv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    public class TextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.send_img)
        public SimpleDraweeView sendImg;
        @BindView(R.id.receive_img)
        public SimpleDraweeView receiveImg;
        @BindView(R.id.send_tv)
        public AppCompatTextView sendTv;
        @BindView(R.id.receive_tv)
        public AppCompatTextView receiveTv;
        @BindView(R.id.receive_failure_img)
        public AppCompatImageView receiveFailureImg;
        @BindView(R.id.send_failure_img)
        public AppCompatImageView sendFailureImg;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds both sides of the gift row so bindGiftData can switch between them by direction.
     */
    public class GiftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.send_img)
        public SimpleDraweeView sendImg;
        @BindView(R.id.receive_img)
        public SimpleDraweeView receiveImg;
        @BindView(R.id.receive_gift_layout)
        public ConstraintLayout receiveGiftLayout;
        @BindView(R.id.send_gift_layout)
        public ConstraintLayout sendGiftLayout;
        @BindView(R.id.receive_gift_name_tv)
        public AppCompatTextView receiveGiftNameTv;
        @BindView(R.id.send_gift_name_tv)
        public AppCompatTextView sendGiftNameTv;
        @BindView(R.id.receive_gift_img)
        public SimpleDraweeView receiveGiftImg;
        @BindView(R.id.send_gift_img)
        public SimpleDraweeView sendGiftImg;
        @BindView(R.id.receive_failure_img)
        public AppCompatImageView receiveFailureImg;
        @BindView(R.id.send_failure_img)
        public AppCompatImageView sendFailureImg;

        public GiftHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Unlike the text and gift rows it has no failure icons; bindCallData puts the call listener
     * on the whole itemView.
     */
    public class CallHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.send_img)
        public SimpleDraweeView sendImg;
        @BindView(R.id.receive_img)
        public SimpleDraweeView receiveImg;
        @BindView(R.id.receive_top_layout)
        public RelativeLayout receiveTopLayout;
        @BindView(R.id.receive_bottom_tv)
        public AppCompatTextView receiveBottomTv;
        @BindView(R.id.send_top_layout)
        public RelativeLayout sendTopLayout;
        @BindView(R.id.send_bottom_tv)
        public AppCompatTextView sendBottomTv;

        public CallHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds avatar and picture views for both directions; a picture row has no text or failure
     * views.
     */
    public class PicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.send_img)
        public SimpleDraweeView sendImg;
        @BindView(R.id.receive_img)
        public SimpleDraweeView receiveImg;
        @BindView(R.id.send_image)
        public SimpleDraweeView sendImage;
        @BindView(R.id.receive_image)
        public SimpleDraweeView receiveImage;

        public PicHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same fields and ids as TextHolder, because both holders inflate item_conversation.
     */
    public class JoinTeamHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.send_img)
        public SimpleDraweeView sendImg;
        @BindView(R.id.receive_img)
        public SimpleDraweeView receiveImg;
        @BindView(R.id.send_tv)
        public AppCompatTextView sendTv;
        @BindView(R.id.receive_tv)
        public AppCompatTextView receiveTv;
        @BindView(R.id.receive_failure_img)
        public AppCompatImageView receiveFailureImg;
        @BindView(R.id.send_failure_img)
        public AppCompatImageView sendFailureImg;

        public JoinTeamHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the text view that bindNotificationData fills; notification rows have no avatar
     * or direction.
     */
    public class NotificationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_tv)
        public AppCompatTextView notificationTv;

        public NotificationHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound fields. onBindViewHolder never touches it, so the row shows its inflated layout
     * as it is.
     */
    public class UnKnownHolder extends RecyclerView.ViewHolder {

        public UnKnownHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
