/*
 * Binds Dynamic posts to feed rows, showing the avatar, name, gender and age badge, text, one
 * thumbnail and a time label. The thumbnail's box comes from width and height query parameters on
 * its URL. calcNewSize sorts that shape as square, 4:3 or 16:9 by its long-to-short ratio. It then
 * caps it with the pixel boxes computed in the constructor. Items arrive through setData, which
 * replaces them, or loadData, which appends them. A click on the thumbnail opens a photo or video
 * screen, depending on whether the post has a cover.
 */
package com.lanrolia.dried.module.main.dynamic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.MediaInfo;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageLoader;
import unnamed.Logger;

public class DynamicRecyclerAdapter extends RecyclerView.Adapter<DynamicRecyclerAdapter.MyViewHolder> {
    /**
     * Each box holds a width at [0] and a height at [1] in pixels, filled only in the constructor.
     */
    public final int[] SIZE_16_9_WIDE = new int[2];
    public final int[] SIZE_16_9_TALL = new int[2];
    public final int[] SIZE_4_3_WIDE = new int[2];
    public final int[] SIZE_4_3_TALL = new int[2];

    /**
     * Reassigned in the constructor to 156dp in pixels. It is also the fallback side used when a
     * URL or its size parameter is missing.
     */
    public int SIZE_1_1 = 156;// dp

    /**
     * These are thresholds on the long-to-short side ratio. Below 1.3 counts as square, 1.3 up to
     * just under 1.7 counts as 4:3, and 1.7 or more counts as 16:9.
     */
    public static final float RATIO_16_9 = 1.7f;
    public static final float RATIO_4_3 = 1.3f;

    public Context mContext;
    public List<Dynamic.DataBean.ListBean> mBeans = new ArrayList<>();

    public DynamicRecyclerAdapter(Activity context) {
        this.mContext = context;
        // These boxes cap the image size for square, 4:3 and 16:9 shapes. The _WIDE boxes are used
        // when width exceeds height, the _TALL boxes otherwise.
        SIZE_1_1 = DensityUtil.dpToPx(context,156f);
        SIZE_16_9_WIDE[0] = DensityUtil.dpToPx(context, 156f);
        SIZE_16_9_WIDE[1] = DensityUtil.dpToPx(context, 88f);
        SIZE_16_9_TALL[0] = DensityUtil.dpToPx(context, 111f);
        SIZE_16_9_TALL[1] = DensityUtil.dpToPx(context, 197f);
        SIZE_4_3_WIDE[0] = DensityUtil.dpToPx(context, 156f);
        SIZE_4_3_WIDE[1] = DensityUtil.dpToPx(context, 117f);
        SIZE_4_3_TALL[0] = DensityUtil.dpToPx(context, 111f);
        SIZE_4_3_TALL[1] = DensityUtil.dpToPx(context, 148f);
    }

    private int[] calcNewSize(int width, int height) {
        // For example, 1920x1080 gives about 1.78, which is 16:9; 800x600 gives about 1.33, which
        // is 4:3; 1000x1200 gives 1.2, which is square. A zero side makes the float division yield
        // Infinity, or NaN when both sides are zero, and both reach the 16:9 branch.
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        Logger.d("DynamicRecyclerAdapter", "value=" + ratio);
        if (ratio < RATIO_4_3) {// 1 : 1
            return calcWH1_1(width, height);
        } else if (ratio >= RATIO_4_3 && ratio < RATIO_16_9) {// 4 : 3
            return calcWH4_3(width, height);
        } else {// 16 : 9
            return calcWH16_9(width, height);
        }
    }

    /**
     * Each side is capped on its own, so the shape can change. For example, 800x600 becomes
     * min(800, 156dp) by min(600, 117dp). Caps only shrink, so a 100x75 image stays 100x75.
     */
    private int[] calcWH4_3(int width, int height) {
        int[] size = new int[2];
        if (width > height) {
            size[0] = Math.min(width, SIZE_4_3_WIDE[0]);
            size[1] = Math.min(height, SIZE_4_3_WIDE[1]);
        } else {
            size[0] = Math.min(width, SIZE_4_3_TALL[0]);
            size[1] = Math.min(height, SIZE_4_3_TALL[1]);
        }
        return size;
    }

    private int[] calcWH1_1(int width, int height) {
        // The longer side is used for both sides, so 100x120 becomes 120x120, capped at SIZE_1_1.
        int max = Math.max(width, height);
        max = Math.min(max, SIZE_1_1);
        int[] size = new int[2];
        size[0] = max;
        size[1] = max;
        return size;
    }

    /**
     * Same rule as calcWH4_3, using the 16:9 boxes. A square image never reaches this method
     * unless a side is zero.
     */
    private int[] calcWH16_9(int width, int height) {
        int[] size = new int[2];
        if (width > height) {
            size[0] = Math.min(width, SIZE_16_9_WIDE[0]);
            size[1] = Math.min(height, SIZE_16_9_WIDE[1]);
        } else {
            size[0] = Math.min(width, SIZE_16_9_TALL[0]);
            size[1] = Math.min(height, SIZE_16_9_TALL[1]);
        }
        return size;
    }

    /**
     * No URL or no height parameter falls back to SIZE_1_1. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getHeight(String url) {
        if (TextUtils.isEmpty(url)) {
            return SIZE_1_1;
        }
        Uri uri = Uri.parse(url);
        String height = uri.getQueryParameter("height");
        if (TextUtils.isEmpty(height)) {
            return SIZE_1_1;
        }
        return Integer.parseInt(height);
    }

    /**
     * Mirrors getHeight, using the width parameter. The two fall back separately: a URL with only
     * width=300 gives 300 here and SIZE_1_1 from getHeight.
     */
    private int getWidth(String url) {
        if (TextUtils.isEmpty(url)) {
            return SIZE_1_1;
        }
        Uri uri = Uri.parse(url);
        String width = uri.getQueryParameter("width");
        if (TextUtils.isEmpty(width)) {
            return SIZE_1_1;
        }
        return Integer.parseInt(width);
    }

    @Override
    public int getItemCount() {
        return mBeans != null ? mBeans.size() : 0;
    }

    /**
     * Returns 0 for an empty list, the same value ActiveFragment sends for the first page.
     */
    public long getLastItemTs(){
        if (getItemCount() == 0) return 0;
        return mBeans.get(getItemCount() - 1).add_ts;
    }

    /**
     * removeAll changes the caller's list. Because ListBean does not override equals, it only
     * drops objects already held here by identity. What is left is appended, and the whole list is
     * redrawn.
     */
    public void loadData(List<Dynamic.DataBean.ListBean> dataBeans) {
        if (dataBeans == null) return;
        dataBeans.removeAll(mBeans);
        mBeans.addAll(dataBeans);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later loadData calls add into that same list.
     * A null argument is ignored and the old items stay.
     */
    public void setData(List<Dynamic.DataBean.ListBean> dataBeans) {
        if (dataBeans == null) {
            return;
        }
        mBeans = dataBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Dynamic.DataBean.ListBean dataBean = mBeans.get(position);

        ImageLoader.load(holder.userAvatarImg, dataBean.avatar);

        holder.contentTv.setText(TextUtils.isEmpty(dataBean.content) ? "" : dataBean.content);
        holder.contentTv.setVisibility(TextUtils.isEmpty(dataBean.content) ? View.GONE : View.VISIBLE);
        // A missing age shows "18".
        holder.ageTv.setText(TextUtils.isEmpty(dataBean.age) ? "18" : dataBean.age);
        holder.userNameTv.setText(TextUtils.isEmpty(dataBean.nickname) ? "" : dataBean.nickname);

        // A gender of 2 selects the male background and icon. Any other value, including the
        // default 0, selects the female ones.
        holder.infoLayout.setBackgroundResource(dataBean.gender == 2 ? R.drawable.male_bg : R.drawable.female_bg);
        holder.genderImg.setImageResource(dataBean.gender == 2 ? R.drawable.male_white_new : R.drawable.female_white_new);
        // A non-empty cover takes precedence over src for both the thumbnail and its box size. It
        // also marks the post as a video for the play icon and the click below.
        String src = dataBean.src;
        if (!TextUtils.isEmpty(dataBean.cover)) {
            src = dataBean.cover;
        }
        int[] size = calcNewSize(getWidth(src), getHeight(src));
        // The box is written into the existing layout params before loading, so a recycled holder
        // takes the new item's size and keeps none of the previous item's.
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        ImageLoader.load(holder.image, src);

        holder.videoImg.setVisibility(TextUtils.isEmpty(dataBean.cover) ? View.INVISIBLE : View.VISIBLE);

        // The listener captures this position's item. Both branches pass src, not cover, to the
        // next screen. The cast holds because the constructor only accepts an Activity.
        holder.image.setOnClickListener(v -> {
            if (TextUtils.isEmpty(dataBean.cover)) {
                MediaInfo info = MediaInfo.obtian(dataBean.anchor_id, dataBean.avatar, dataBean.nickname,
                        dataBean.age, dataBean.gender + "", dataBean.src);
                JumpHelper.jumpPhotoActivity(v, (Activity) mContext, info);
            } else {
                jumpVideo(v, dataBean);
            }
        });

        // add_ts is multiplied by 1000 as a long before formatting, so large values do not
        // overflow int arithmetic.
        String showString = TimeUtil.getTimeShowString(dataBean.add_ts * 1000, false);
        holder.activeTime.setText(showString);
    }

    private void jumpVideo(View view, Dynamic.DataBean.ListBean dataBean) {
        MediaInfo videoInfo = MediaInfo.obtian(dataBean.anchor_id, dataBean.avatar, dataBean.nickname,
                dataBean.age, dataBean.gender + "", dataBean.src);
        JumpHelper.jumpVideoActivity(view, (Activity) mContext,videoInfo);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_active_recycler_layout,
                parent,false);
        return new MyViewHolder(itemView);
    }

    private void removeItem(int pos) {
        mBeans.remove(pos);
        notifyItemRemoved(pos);
        // Items after pos have moved up by one, so rebinding pos to the end refreshes their
        // positions. When the last item was removed, pos equals the count and nothing remains to
        // rebind.
        if (pos != getItemCount()) {
            notifyItemRangeChanged(pos, getItemCount() - pos);
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and must not be read before it
     * runs.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_avatar_img)
        public SimpleDraweeView userAvatarImg;
        @BindView(R.id.user_name_tv)
        public AppCompatTextView userNameTv;
        @BindView(R.id.info_layout)
        public LinearLayout infoLayout;
        @BindView(R.id.gender_img)
        public AppCompatImageView genderImg;
        @BindView(R.id.age_tv)
        public AppCompatTextView ageTv;
        @BindView(R.id.vip_img)
        public AppCompatImageView vipImage;
        @BindView(R.id.content_tv)
        public AppCompatTextView contentTv;
        @BindView(R.id.image)
        public SimpleDraweeView image;
        @BindView(R.id.video_img)
        public AppCompatImageView videoImg;
        @BindView(R.id.active_time)
        public TextView activeTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
