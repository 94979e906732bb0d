/*
 * Shows recent IM sessions as rows with a content summary, name, avatar, background, time and
 * unread count. Pinned entries, meaning those whose contact id contains "top", are kept in a block
 * at the head. sort orders a given list pinned-first and newest-first. addNewData places an
 * incoming contact into the live data and notifies the list itself. Names and avatars are fetched
 * asynchronously through IMClient on each bind, with the avatar view's tag guarding against late
 * callbacks. Fetched values are stored in the contact's extension, which getIndexByItem copies
 * onto any replacing contact.
 */
package com.lanrolia.dried.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lanrolia.dried.R;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.im.message.CallMessage;
import com.lanrolia.dried.im.message.GiftMessage;
import com.lanrolia.dried.im.message.JoinTeamMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoader;
import com.lanrolia.dried.util.TimeUtil;

/**
 * 消息列表 conversationList adapter
 */
public class RealConversationListAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

    public RealConversationListAdapter() {
        super(R.layout.item_conversation_list);
    }

    @Override
    public long getItemId(int position) {
        RecentContact item = getItem(position);
        // Uses the hash of the contact id. Distinct contacts whose hashes collide therefore share
        // the same item id.
        return item.getContactId().hashCode();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecentContact item) {
        SimpleDraweeView bgView = helper.getView(R.id.bg_view);
        SimpleDraweeView img = helper.getView(R.id.user_img);
        TextView unreadNum = helper.getView(R.id.unread_num_tv);
        AppCompatTextView userName = helper.getView(R.id.user_name_tv);
        TextView content = helper.getView(R.id.content_tv);
        TextView time = helper.getView(R.id.time_tv);

        content.setText(getContent(item));

        // Session types other than P2P and Team get no name or avatar, so a recycled row keeps the
        // previous ones. The tag names the contact the row now shows, for the lookups below.
        img.setTag(item.getContactId());
        if (item.getSessionType() == SessionTypeEnum.P2P) {
            loadUserInfo(item, bgView, img, userName);
        } else if (item.getSessionType() == SessionTypeEnum.Team) {
            loadTeamInfo(item, bgView, img, userName);
        }

        // Only the hour and minute are shown, regardless of the day.
        time.setText(TimeUtil.formatTime(item.getTime(), "HH:mm"));

        // A count of zero or less hides the badge but keeps its space.
        int unread = item.getUnreadCount();
        if (unread > 0) {
            unreadNum.setVisibility(View.VISIBLE);
            unreadNum.setText("" + unread);
        } else {
            unreadNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sorts the passed list in place without touching the adapter's data or notifying the list.
     * Pinned entries come before unpinned ones, and each group is ordered newest first. For
     * example, unpinned t=5, pinned t=1 and pinned t=3 sort to pinned 3, pinned 1, unpinned 5.
     */
    public void sort(List<RecentContact> recentContacts) {
        if (recentContacts == null || recentContacts.size() == 0) {
            return;
        }
        Collections.sort(recentContacts, (o1, o2) -> {
            // 先比较置顶tag
            boolean isTop1 = isTop(o1);
            boolean isTop2 = isTop(o2);

            if (isTop1 || isTop2) {
                if (isTop1 && isTop2) {
                    return Long.compare(o2.getTime(), o1.getTime());
                } else {
                    return Boolean.compare(isTop2, isTop1);
                }
            } else {
                return Long.compare(o2.getTime(), o1.getTime());
            }

        });
    }

    /**
     * Chooses the insertion path using the same id-based pinned rule as isTop.
     */
    public void addNewData(RecentContact recent) {
        if (isTop(recent)) {
            addTopData(recent);
        } else {
            addNormalData(recent);
        }
    }

    /**
     * Matches by contact id only and returns -1 when none is found. A match also copies the stored
     * extension onto the passed contact, so the lookup changes its argument.
     */
    public int getIndexByItem(RecentContact recent) {
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            RecentContact r = getData().get(i);
            if (r.getContactId().equals(recent.getContactId())) {
                // 更新数据
                recent.setExtension(r.getExtension());
                return i;
            }
        }
        return -1;
    }

    private void addNormalData(RecentContact recent) {
        int index = getIndexByItem(recent);
        int position = index;

        // An unchanged time keeps the old position. A new contact, or one with a new time, goes
        // right after the pinned block. For example, with 2 pinned rows getTopIndex returns 1, so
        // the position is 2.
        if (index < 0 || recent.getTime() != getData().get(index).getTime()) {
            int topIndex = getTopIndex();
            position = topIndex + 1;
        }
        // 移除旧数据
        if (index >= 0) {
            getData().remove(index);
        }

        // 重新加入新数据
        getData().add(position, recent);
        // A new entry is signalled as an insert, so the list's count stays in step with the data;
        // a moved one refreshes from the insertion point to the end, offset by the header count.
        if (index < 0) {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
        notifyItemRangeChanged(position + getHeaderLayoutCount(), getItemCount());
    }

    /**
     * Removing the old entry first stops getTopIndex from counting it. The contact then goes to
     * the end of the pinned block, not its top. For example, with pinned A, B, C and B updated: B
     * is removed, topIndex becomes 1, and B is reinserted at index 2, giving A, C, B.
     */
    private void addTopData(RecentContact recent) {
        int index = getIndexByItem(recent);
        if (index > -1) {
            // 移除旧数据
            getData().remove(index);
        }
        // 重新加入新数据
        int topIndex = getTopIndex();
        int oldIndex = index;
        index = topIndex + 1;
        getData().add(index, recent);
        if (oldIndex < 0) {
            notifyItemInserted(index + getHeaderLayoutCount());
        }
        // A pinned entry that moved down the pinned block is refreshed from its old row.
        int from = oldIndex < 0 ? index : Math.min(oldIndex, index);
        notifyItemRangeChanged(from + getHeaderLayoutCount(), getItemCount());
    }

    /**
     * Counts pinned entries minus one, which is the last pinned index only while pinned rows sit
     * at the head. Returns -1 for an empty list or when nothing is pinned.
     */
    private int getTopIndex() {
        int count = getData().size();
        if (count == 0) {
            return -1;
        }
        int topIndex = -1;
        for (RecentContact recentContact : getData()) {
            if (isTop(recentContact)) {
                topIndex++;
            }
        }
        return topIndex;
    }

    /**
     * Pinned status is read from the contact id text itself: any id containing "top" counts as
     * pinned.
     */
    private boolean isTop(RecentContact recentContact) {
        return recentContact.getContactId().contains("top");
    }

    /**
     * Searches linearly for an exact contact id and returns null when nothing matches. id must be
     * non-null because equals is called on it.
     */
    public RecentContact getItemById(String id) {
        List<RecentContact> all = getData();

        for (RecentContact recentContact : all) {
            if (id.equals(recentContact.getContactId())) {
                return recentContact;
            }
        }

        return null;
    }

    /**
     * Checks attachment types in a fixed order. An attachment matching none of them falls back to
     * the contact's own content text.
     */
    private String getContent(RecentContact item) {
        if (item.getAttachment() instanceof GiftMessage) {
            return mContext.getString(R.string.gift_message);
        }

        if (item.getAttachment() instanceof CallMessage) {
            return mContext.getString(R.string.call_message);
        }

        if (item.getAttachment() instanceof JoinTeamMessage) {
            return mContext.getString(R.string.join_team_message);
        }

        if (item.getAttachment() instanceof ImageAttachment) {
            return mContext.getString(R.string.image_message);
        }

        if (item.getAttachment() instanceof NotificationAttachment) {
            return "[Notification]";
        }

        return item.getContent();
    }

    private void loadUserInfo(RecentContact item, SimpleDraweeView bgView, SimpleDraweeView img, AppCompatTextView userName) {
        // The callback writes into the views it was given, unless their row has been reused for
        // another contact by the time it runs. An empty result leaves the row unchanged. The
        // extension is replaced with the name and avatar, which getIndexByItem later carries over.
        IMClient.getUserInfo(item.getContactId(), nimUserInfos -> {
            String name;
            String avatar;
            if (nimUserInfos == null || nimUserInfos.size() == 0) {
                return;
            } else {
                name = nimUserInfos.get(0).getName();
                avatar = nimUserInfos.get(0).getAvatar();
            }

            if (item.getContactId().equals(img.getTag())) {
                userName.setText(name);
                ImageLoader.displayImage(img, avatar);
                ImageLoader.displayImage(bgView, parseBgView(nimUserInfos.get(0).getExtension()));
            }
            Map<String, Object> extension = new HashMap<>();
            extension.put("avatar", avatar);
            extension.put("name", name);
            item.setExtension(extension);
        });
    }

    /**
     * Returns the assistant_back string from the JSON extension. Returns empty for empty text,
     * malformed JSON, or a missing key.
     */
    private String parseBgView(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("assistant_back")) {
                return jsonObject.optString("assistant_back");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void loadTeamInfo(RecentContact item, SimpleDraweeView bgView, SimpleDraweeView img, AppCompatTextView userName) {
        // Uses the same tag guard and extension update as loadUserInfo, but with the team's name,
        // icon and extension.
        IMClient.getTeamInfo(item.getContactId(), team -> {
            String name = team.getName();
            String avatar = team.getIcon();

            if (item.getContactId().equals(img.getTag())) {
                userName.setText(name);
                ImageLoader.displayImage(img, avatar);
                ImageLoader.displayImage(bgView, parseBgView(team.getExtension()));
            }
            Map<String, Object> extension = new HashMap<>();
            extension.put("avatar", avatar);
            extension.put("name", name);
            item.setExtension(extension);

        });
    }
}
