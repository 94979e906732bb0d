/*
 * Backs a card list of match candidates. setList appends MatchUserInfo entries, dataClear empties
 * them, and onBindViewHolder fills each item_match_layout card with images, texts and a like
 * button. Callers observe the cards through ItemClick: the card at position 0 reports itself and
 * its video view through onPageData, like taps go to onLikeClick, and taps on the user area go to
 * onAvatarClick. Neither setList nor dataClear notifies the RecyclerView, so callers must trigger
 * the refresh themselves.
 */
package com.lanrolia.dried.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.MatchUserInfo;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MyViewHolder> {
    /**
     * The list is public and getList returns it directly, so any outside change alters what the
     * adapter shows.
     */
    public List<MatchUserInfo> list = new ArrayList<>();
    public ItemClick itemClick;

    public void dataClear() {
        list.clear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<MatchUserInfo> getList() {
        return list;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Appends to the existing data rather than replacing it. Null or empty input is ignored.
     */
    public void setList(List<MatchUserInfo> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MatchUserInfo info = list.get(position);
        // A null entry returns early and leaves the holder's previous content in place.
        if (info == null) {
            return;
        }

        // When avatar is set, both image views get it first. A non-empty pic then overrides
        // avatarImageView. For example, with pic "a" and avatar "b", avatarImageView ends on "a"
        // and avatarView on "b". When both are empty, neither view is touched.
        if (!TextUtils.isEmpty(info.avatar)) {//头像
            ImageLoader.displayImage(holder.avatarImageView, info.avatar);
            ImageLoader.displayImage(holder.avatarView, info.avatar);
        }
        if (!TextUtils.isEmpty(info.pic)) {
            ImageLoader.displayImage(holder.avatarImageView, info.pic);
        } else if (!TextUtils.isEmpty(info.avatar)) {
            ImageLoader.displayImage(holder.avatarImageView, info.avatar);
        }

        // An empty nickname or signature clears the text of a reused holder. Age hides its view
        // when empty.
        if (!TextUtils.isEmpty(info.nickname)) {//昵称
            holder.matchName.setText(info.nickname);
        } else {
            holder.matchName.setText("");
        }
        if (!TextUtils.isEmpty(info.age)) {//年龄
            holder.matchAge.setVisibility(View.VISIBLE);
            holder.matchAge.setText(info.age);
        } else {
            holder.matchAge.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.signature)) {//签名
            holder.matchSign.setText(info.signature);
        } else {
            holder.matchSign.setText("");
        }
        // Ties the player's cover to the card's cover image view on every bind.
        holder.matchVideo.setCoverView(holder.matchVideoImg);
        // Only the card at position 0 shows the hint; other cards hide it. The first card also logs
        // "card_show" (role 1 is sent as "1") and hands its video view to onPageData.
        if (position != 0) {
            holder.matchHintLy.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.matchHintLy.setVisibility(View.VISIBLE);
            StatHelper.onEvent("choose", new StatEntity("card_show", "", User.getInstance().isVip() ? "1" : "0", info.uid, info.role == 1 ? "1" : "0"));
            if (itemClick != null) {
                itemClick.onPageData(info, holder.matchVideo);
            }
        }
        // Liking hides the button and loads anim/match_like.json into the Lottie view. Repeat
        // count 1 means the animation plays twice in total. Each bound card shows it again.
        holder.matchLike.setVisibility(View.VISIBLE);
        holder.matchLike.setOnClickListener(view -> {
            holder.matchLike.setVisibility(View.INVISIBLE);
            // Cancelling first stops any run left over from an earlier tap before the animation is
            // loaded again.
            holder.matchLikeA.cancelAnimation();
            holder.matchLikeA.setAnimation("anim/match_like.json");
            holder.matchLikeA.playAnimation();
            holder.matchLikeA.setRepeatCount(1);

            if (itemClick != null) {
                itemClick.onLikeClick();
            }
        });

        // Reports the uid of the info captured at this bind.
        holder.matchUser.setOnClickListener(view -> {
            if (itemClick != null) {
                itemClick.onAvatarClick(info.uid);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, since the RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_layout, parent, false);
        return new MyViewHolder(inflate);
    }

    /**
     * onAvatarClick receives the card's uid, and onPageData fires only when position 0 is bound.
     */
    public interface ItemClick {
        void onAvatarClick(String accid);

        void onPageData(MatchUserInfo info, PLVideoTextureView videoView);

        void onLikeClick();
    }

    /**
     * Looks up every card view once per inflated card, so binds reuse the references instead of
     * searching the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarImageView;
        public SimpleDraweeView avatarView;
        public TextView likeImageView;
        public TextView dislikeImageView;
        public View matchLy;
        public TextView matchName;
        public TextView matchAge;
        public TextView matchSign;
        public PLVideoTextureView matchVideo;
        public View matchVideoImg;
        public View matchHintLy;
        public View matchLike;
        public View matchVideoBg;
        public LottieAnimationView matchLikeA;
        public View matchUser;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatarImageView = itemView.findViewById(R.id.item_match_avatar);
            avatarView = itemView.findViewById(R.id.item_match_head_1);
            matchUser = itemView.findViewById(R.id.item_match_user);
            likeImageView = itemView.findViewById(R.id.iv_like);
            dislikeImageView = itemView.findViewById(R.id.iv_dislike);
            matchLy = itemView.findViewById(R.id.item_match_ly);
            matchName = itemView.findViewById(R.id.item_match_name);
            matchAge = itemView.findViewById(R.id.item_match_age);
            matchSign = itemView.findViewById(R.id.item_match_sign);
            matchVideo = itemView.findViewById(R.id.item_match_video);
            matchVideoImg = itemView.findViewById(R.id.item_match_video_img);
            matchHintLy = itemView.findViewById(R.id.item_match_hint_ly);
            matchVideoBg = itemView.findViewById(R.id.item_match_bg);
            matchLike = itemView.findViewById(R.id.item_match_like);
            matchLikeA = itemView.findViewById(R.id.item_match_like_a);
        }
    }
}
