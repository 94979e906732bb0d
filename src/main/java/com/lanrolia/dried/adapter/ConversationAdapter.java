/*
 * Shows one conversation between the current user and one anchor as a list with three row kinds:
 * text, gift and picture. getItemViewType reads each message's content_type and, for text, parses
 * the content as JSON to find gift messages, those with type 7. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder picks bindTextData, bindGiftData or bindPicData by holder
 * class. Each bind splits on show_type: "u" is drawn on the send side with the user's avatar, any
 * other value on the receive side with anchorAvatar. The user's avatar is read once, at
 * construction.
 */
package com.lanrolia.dried.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.im.message.GiftMessage;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.chat.respone.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoader;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; RecyclerView
     * needs them to be distinct from each other.
     */
    public final int TEXT_LAYOUT = 0x1111;
    public final int GIFT_LAYOUT = 0x1112;
    public final int PIC_LAYOUT = 0x1113;


    /**
     * Starts as an empty ArrayList. setData swaps in the caller's list by reference and addData
     * appends to it, so the caller's list changes too and must be mutable.
     */
    public List<ConversationMessage.DataBean.ImDataBean> data;

    public LayoutInflater inflater;
    public Context mContext;
    public String uid;
    public String avatar;
    public String anchorId;
    public String anchorAvatar;

    /**
     * anchorAvatar is the image URL drawn beside every received row.
     */
    public ConversationAdapter(Context context, String anchor, String anchorAvatar) {
        this.anchorId = anchor;
        this.anchorAvatar = anchorAvatar;
        uid = User.getInstance().getId();
        avatar = User.getInstance().getAvatar();
        data = new ArrayList<>();
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ConversationMessage.DataBean.ImDataBean> imDataBeans) {
        // A null list is ignored and the current rows stay; an empty list is accepted and clears
        // the view.
        if (imDataBeans == null) return;

        data = imDataBeans;

        notifyDataSetChanged();
    }

    public void addData(List<ConversationMessage.DataBean.ImDataBean> beans) {
        if (beans == null) return;
        data.addAll(beans);
        // notifyDataSetChanged redraws every row even for an append, which also reruns
        // getItemViewType for each position.
        notifyDataSetChanged();
    }

    public void addData(ConversationMessage.DataBean.ImDataBean bean) {
        // bean must not be null: getItemViewType and the bind methods read its fields.
        data.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {

        ConversationMessage.DataBean.ImDataBean bean = data.get(position);
        String content = bean.content;

        // Empty content, or content without a content_type, is always a text row.
        if (TextUtils.isEmpty(content) || bean.content_type == null) return TEXT_LAYOUT;

        // A String switch matches with equals, so it is case-sensitive; "Text" would fall to
        // default.
        switch (bean.content_type) {

            case "text":
                try {
                    // Plain text such as "hello" throws here and stays a text row. {"type":7}
                    // becomes a gift row, while {"type":3}, or an object without type (optInt then
                    // gives -1), stays text.
                    JSONObject object = new JSONObject(content);
                    int type = object.optInt("type", -1);
                    if (type == 7) {
                        //gift
                        return GIFT_LAYOUT;
                    }
                } catch (JSONException e) {
                    // Parse failures are the normal case for plain text, so only the stack trace
                    // is printed and the row falls through to text.
                    e.printStackTrace();
                }

                return TEXT_LAYOUT;


            case "pics":
                return PIC_LAYOUT;

            // Any other type is shown as text, the layout the raw content fits.
            default:
                return TEXT_LAYOUT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        ConversationMessage.DataBean.ImDataBean bean = data.get(position);
        // Dispatch goes by holder class, not by view type; a holder of any other class is left
        // unbound.
        if (holder instanceof TextHolder) {
            bindTextData((TextHolder) holder, bean, position);
        } else if (holder instanceof GiftHolder) {
            bindGiftData((GiftHolder) holder, bean, position);
        } else if (holder instanceof PicHolder) {
            bindPicData((PicHolder) holder, bean, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TEXT_LAYOUT) {
            View itemView = inflater.inflate(R.layout.item_conversation, parent, false);
            return new TextHolder(itemView);
        } else if (viewType == GIFT_LAYOUT) {
            View itemView = inflater.inflate(R.layout.item_conversation_gift, parent, false);
            return new GiftHolder(itemView);
        } else if (viewType == PIC_LAYOUT) {
            View itemView = inflater.inflate(R.layout.item_conversation_pic, parent, false);
            return new PicHolder(itemView);
        }

        // Reached only for a code other than the three above, and getItemViewType returns only
        // those three.
        return null;
    }


    /**
     * For picture rows, content is the image URL itself, while gift rows carry JSON. show_type is
     * compared with equals, so it must not be null here, nor in the other bind methods.
     */
    private void bindPicData(PicHolder holder, ConversationMessage.DataBean.ImDataBean bean, int position) {

        //u 自己
        //a 主播


        if (bean.show_type.equals("u")) {
            // One side's avatar and picture are shown and the other side's are set to GONE, so a
            // recycled row never shows both.
            holder.sendImg.setVisibility(View.VISIBLE);
            holder.sendImage.setVisibility(View.VISIBLE);

            holder.receiveImg.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);

            ImageLoader.loadImage(holder.sendImg, avatar);
            ImageLoader.loadImage(holder.sendImage, bean.content);

        } else {
            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.receiveImage.setVisibility(View.VISIBLE);

            holder.sendImg.setVisibility(View.GONE);
            holder.sendImage.setVisibility(View.GONE);

            ImageLoader.loadImage(holder.receiveImg, anchorAvatar);
            ImageLoader.loadImage(holder.receiveImage, bean.content);

        }

    }

    //礼物消息
    private void bindGiftData(GiftHolder viewHolder, ConversationMessage.DataBean.ImDataBean bean, int position) {

        //u 自己
        //a 主播

        GiftMessage giftBean = new GiftMessage();

        // On a JSONException no view is updated, so the row keeps whatever it showed at its last
        // bind.
        try {
            JSONObject jsonObject = new JSONObject(bean.content);
            giftBean.parseData(jsonObject);

            if (bean.show_type.equals("u")) {
                viewHolder.sendImg.setVisibility(View.VISIBLE);
                viewHolder.sendGiftLayout.setVisibility(View.VISIBLE);

                // Gift rows hide the other side with INVISIBLE, not GONE, so the hidden side still
                // takes up its space, unlike text and picture rows.
                viewHolder.receiveImg.setVisibility(View.INVISIBLE);
                viewHolder.receiveGiftLayout.setVisibility(View.INVISIBLE);

                ImageLoader.loadImage(viewHolder.sendImg, avatar);
                ImageLoader.loadImage(viewHolder.sendGiftImg, giftBean.gift_img);
                viewHolder.sendGiftNameTv.setText(giftBean.gift_name);

            } else {
                viewHolder.receiveImg.setVisibility(View.VISIBLE);
                viewHolder.receiveGiftLayout.setVisibility(View.VISIBLE);

                viewHolder.sendImg.setVisibility(View.INVISIBLE);
                viewHolder.sendGiftLayout.setVisibility(View.INVISIBLE);

                ImageLoader.loadImage(viewHolder.sendImg, avatar);
                ImageLoader.loadImage(viewHolder.receiveImg, anchorAvatar);
                ImageLoader.loadImage(viewHolder.receiveGiftImg, giftBean.gift_img);
                viewHolder.receiveGiftNameTv.setText(giftBean.gift_name);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    //正常消息
    private void bindTextData(TextHolder holder, ConversationMessage.DataBean.ImDataBean bean, int position) {

        //u 自己
        //a 主播

        if (bean.show_type.equals("u")) {

            // Only "u" is the user's own message; any other show_type, not only "a", is drawn as
            // the anchor's.
            holder.sendImg.setVisibility(View.VISIBLE);
            holder.sendTv.setVisibility(View.VISIBLE);
            holder.receiveImg.setVisibility(View.GONE);
            holder.receiveTv.setVisibility(View.GONE);

            holder.sendTv.setText(bean.content);
            ImageLoader.loadImage(holder.sendImg, avatar);

        } else {

            holder.receiveImg.setVisibility(View.VISIBLE);
            holder.receiveTv.setVisibility(View.VISIBLE);
            holder.sendImg.setVisibility(View.GONE);
            holder.sendTv.setVisibility(View.GONE);

            holder.receiveTv.setText(bean.content);
            ImageLoader.loadImage(holder.receiveImg, anchorAvatar);
        }

    }

    /**
     * ButterKnife.bind fills these fields through ConversationAdapter$TextHolder_ViewBinding; the
     * Unbinder it returns is not kept, so the fields stay set for the holder's life.
     */
    public class TextHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.send_img)
        public SimpleDraweeView sendImg;
        @BindView(R.id.receive_img)
        public SimpleDraweeView receiveImg;
        @BindView(R.id.send_tv)
        public AppCompatTextView sendTv;
        @BindView(R.id.receive_tv)
        public AppCompatTextView receiveTv;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Bound the same way, through ConversationAdapter$GiftHolder_ViewBinding; every id must exist
     * in item_conversation_gift.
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

        public GiftHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound through ConversationAdapter$PicHolder_ViewBinding; every id must exist in
     * item_conversation_pic.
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
}
