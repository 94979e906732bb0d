/*
 * Renders the conversation list, one row per anchor, with the anchor's logo and name, a one-line
 * preview of the message, its time and an unread badge. getContent turns the raw message into the
 * preview: gift messages stored as JSON text and picture messages become fixed strings from
 * resources, and other content is shown as it is.
 */
package com.lanrolia.dried.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.module.chat.respone.Conversation;

import org.json.JSONObject;

import com.lanrolia.dried.util.TimeUtil;
import unnamed.ImageLoader;

public class ConversationListAdapter extends BaseQuickAdapter<Conversation.DataBean, BaseViewHolder> {
    public ConversationListAdapter() {
        super(R.layout.item_conversation_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Conversation.DataBean item) {

        SimpleDraweeView img = helper.getView(R.id.user_img);
        AppCompatTextView unreadNum = helper.getView(R.id.unread_num_tv);
        AppCompatTextView name = helper.getView(R.id.user_name_tv);
        AppCompatTextView messageTv = helper.getView(R.id.content_tv);
        AppCompatTextView time = helper.getView(R.id.time_tv);

        ImageLoader.loadImage(img, item.anchor_logo);
        name.setText(item.anchor_name);


        messageTv.setText(getContent(item));

        // Only hours and minutes are shown, with no date part.
        time.setText(TimeUtil.formatTime(item.create_time, "HH:mm"));

        //获取未读消息数
        int message_num = item.message_num;
        // A count of zero or less hides the badge with INVISIBLE, so the row keeps its layout; a
        // count of 3 shows "3". The + "" matters, because setText with an int would be read as a
        // string resource id.
        if (message_num > 0){
            unreadNum.setVisibility(View.VISIBLE);
            unreadNum.setText(message_num+"");
        }else {
            unreadNum.setVisibility(View.INVISIBLE);
        }

    }


    private String getContent(Conversation.DataBean item) {
        String content = item.content;

        Log.i("ConversationListAdapter", "content=" + content);
        Log.i("ConversationListAdapter", "contentType=" + item.content_type);

        // A missing content_type is treated as an unknown type.
        if (item.content_type == null) return content;
        switch (item.content_type) {

            case "text":
                if (TextUtils.isEmpty(content)) return content;

                // A cheap brace check skips JSON parsing for plain text such as "hi"; only text
                // shaped like {"type":7} is parsed.
                if (!content.startsWith("{") || !content.endsWith("}")) return content;

                try {
                    int type = new JSONObject(content).optInt("type", -1);
                    if (type == 7) {
                        content = mContext.getString(R.string.gift_message);
                    }
                } catch (Exception e) {
                    // Catches any exception, not just JSONException, and keeps the raw JSON text
                    // as the preview.
                    e.printStackTrace();
                }

                break;

            // Any other content_type drops out of the switch, and the raw content is shown.
            case "pics":
                content = mContext.getString(R.string.image_message);
                break;
        }


        return content;
    }
}
