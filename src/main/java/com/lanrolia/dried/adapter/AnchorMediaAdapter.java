/*
 * Shows an anchor's media items in cells, choosing the photo URL or the video preview URL for each
 * and toggling a play overlay and a lock overlay. isVip is read once from the User singleton when
 * the adapter is built. convert splits items on is_private into loadPublicMedia and
 * loadPrivateMedia, and both choose the URL from is_video.
 */
package com.lanrolia.dried.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.anchor.AnchorDetail;

import unnamed.ImageLoader;

public class AnchorMediaAdapter extends BaseQuickAdapter<AnchorDetail.DataBean.MediaBean, BaseViewHolder> {

    /**
     * Public and writable, so it can be changed after construction; the new value shows only as
     * rows are rebound, because convert reads it on each bind.
     */
    public boolean isVip = false;

    public AnchorMediaAdapter() {
        super(R.layout.item_anchor_media);

        isVip = User.getInstance().isVip();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AnchorDetail.DataBean.MediaBean item) {


        SimpleDraweeView mediaImg = helper.getView(R.id.media_img);
        AppCompatImageView videoImg = helper.getView(R.id.media_video);
        AppCompatImageView privateImg = helper.getView(R.id.media_private);

        // Only is_private exactly 0 counts as public, so any other value, e.g. 1, takes the
        // private path. The lock icon is hidden here because a recycled cell may still show it
        // from a private item.
        if (item.is_private == 0) {
            privateImg.setVisibility(View.GONE);
            loadPublicMedia(item, mediaImg, videoImg);
        } else {
            loadPrivateMedia(item, mediaImg, videoImg, privateImg);
        }

    }

    private void loadPublicMedia(AnchorDetail.DataBean.MediaBean item, SimpleDraweeView mediaImg, AppCompatImageView videoImg) {
        // is_video 0 means a photo; any other value loads video_preview and shows the play
        // overlay. Both branches set the overlay's visibility so a recycled cell never keeps a
        // stale one.
        if (item.is_video == 0) {
            ImageLoader.loadImage(mediaImg, item.photo);
            videoImg.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(mediaImg, item.video_preview);
            videoImg.setVisibility(View.VISIBLE);
        }
    }

    private void loadPrivateMedia(AnchorDetail.DataBean.MediaBean item, SimpleDraweeView mediaImg, AppCompatImageView videoImg, AppCompatImageView privateImg) {
        String url;
        if (item.is_video == 0) {
            url = item.photo;
        } else {
            url = item.video_preview;
        }

        videoImg.setVisibility(item.is_video == 0 ? View.GONE : View.VISIBLE);

        // VIP users see private media like public media, with the lock hidden; others see the
        // lock, and the URL goes to loadLockedImage, which takes the URL first and the view
        // second, the reverse of loadImage.
        if (isVip) {
            privateImg.setVisibility(View.GONE);
            ImageLoader.loadImage(mediaImg, url);
        } else {
            privateImg.setVisibility(View.VISIBLE);
            ImageLoader.loadLockedImage(url, mediaImg);
        }
    }
}
