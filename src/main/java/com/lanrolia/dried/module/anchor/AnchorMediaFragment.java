/*
 * Shows an anchor's photos and videos in a two-column grid and opens a tapped item in a photo or
 * video screen. The host fills it through setData, which hands the list to the adapter made in
 * initView and keeps the anchor's profile in baseInfo. Clicks read both, so while baseInfo is null
 * a tap opens nothing. Private items first require VIP, otherwise the VIP screen opens instead.
 * Lifecycle hooks go to ActivityLifecycleHelper.
 */
package com.lanrolia.dried.module.anchor;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.AnchorMediaAdapter;
import com.lanrolia.dried.entity.MediaInfo;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.library.fast.basis.BasisFragment;

import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.DensityUtil;

public class AnchorMediaFragment extends BasisFragment {


    @BindView(R.id.media_recycler)
    public RecyclerView mediaRecyclerView;


    public AnchorMediaAdapter adapter;

    /**
     * Profile of the anchor who owns the media, set by setData; its uid, avatar, nickname and age
     * go into every MediaInfo sent to the viewer.
     */
    public AnchorDetail.DataBean.BaseBean baseInfo;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_anchor_media;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        adapter = new AnchorMediaAdapter();
        // Two columns with one cell per item, so even positions are the left column and odd the
        // right, which the decoration below assumes.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mediaRecyclerView.setLayoutManager(manager);
        mediaRecyclerView.setAdapter(adapter);
        mediaRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                // Example: position 4 gets 10dp left and 3dp right, and position 5 gets 3dp left
                // and 10dp right, giving 10dp outer margins and a 6dp gap between columns; every
                // item also gets 3dp top and bottom, so rows are 6dp apart.
                if (childLayoutPosition % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(getContext(), 10f);
                    outRect.right = DensityUtil.dp2px(getContext(), 3f);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 3f);
                    outRect.right = DensityUtil.dp2px(getContext(), 10f);
                }
                outRect.top = DensityUtil.dp2px(getContext(), 3f);
                outRect.bottom = DensityUtil.dp2px(getContext(), 3f);

            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> lookMedia(view,position));
    }

    private void lookMedia(View view, int position) {

        AnchorDetail.DataBean.MediaBean media = adapter.getItem(position);
        // A null item ends the tap with nothing opened.
        if (media == null) return;


        //0公共（所有人可看） 1私有（会员可看
        if (media.is_private == 0) {
            loadPublicMedia(media, view);
        } else {
            // Any is_private value other than 0 is treated as private.
            loadPrivateMedia(media, view);
        }
    }

    private void loadPrivateMedia(AnchorDetail.DataBean.MediaBean media, View view) {
        // The VIP check runs before the baseInfo check, so a non-VIP user is sent to the VIP
        // screen even if setData has not run yet.
        if (!User.getInstance().isVip()) {
            JumpHelper.jumpVipActivity(getContext(), "detail");
            return;
        }
        if (baseInfo == null) return;

        // 0 照片  1 视频
        if (media.is_video == 0) {
            // Photos pass media.photo and videos media.video as the last argument; the other
            // arguments are the same in both branches and in loadPublicMedia.
            MediaInfo mediaInfo = MediaInfo.obtian(baseInfo.uid, baseInfo.avatar, baseInfo.nickname, baseInfo.age, "1", media.photo);
            JumpHelper.jumpPhotoActivity(view, getActivity(), mediaInfo);
        } else {
            MediaInfo mediaInfo = MediaInfo.obtian(baseInfo.uid, baseInfo.avatar, baseInfo.nickname, baseInfo.age, "1", media.video);
            JumpHelper.jumpVideoActivity(view,getActivity(),mediaInfo);
        }
    }

    private void loadPublicMedia(AnchorDetail.DataBean.MediaBean media, View view) {
        if (baseInfo == null) return;

        // 0 照片  1 视频
        if (media.is_video == 0) {
            MediaInfo mediaInfo = MediaInfo.obtian(baseInfo.uid, baseInfo.avatar, baseInfo.nickname, baseInfo.age, "1", media.photo);
            JumpHelper.jumpPhotoActivity(view, getActivity(), mediaInfo);
        } else {
            MediaInfo mediaInfo = MediaInfo.obtian(baseInfo.uid, baseInfo.avatar, baseInfo.nickname, baseInfo.age, "1", media.video);
            JumpHelper.jumpVideoActivity(view, getActivity(), mediaInfo);
        }
    }

    public void setData(AnchorDetail.DataBean.BaseBean baseInfo, List<AnchorDetail.DataBean.MediaBean> mediaBeanList) {
        // If this is called before initView, adapter is still null and the list is dropped while
        // baseInfo is kept, so a later call is needed to show the media.
        if (adapter != null && mediaBeanList != null) {
            adapter.setNewData(mediaBeanList);
        }
        this.baseInfo = baseInfo;
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.shouldRegisterEventBus(this);
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.onBeforeContent(this);
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.onLoadData(this);
    }
}
