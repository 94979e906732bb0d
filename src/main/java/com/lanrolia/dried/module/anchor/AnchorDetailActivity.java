/*
 * Shows one anchor's profile screen and its actions: like, open a chat, and start a video call.
 * initView builds the two pager fragments, reads the anchor id from the intent and starts the
 * detail request. When the response arrives, it fills the header, both fragments and the banner,
 * and builds dataBean from the base profile; the chat and call actions do nothing until then. The
 * static _IntoCount counts entries by non-VIP users across instances and decides when a wait
 * dialog appears, which after one second moves on to the call screen path.
 */
package com.lanrolia.dried.module.anchor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.aries.ui.view.title.TitleBarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.ViewPagerAdapter;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.RemoteData;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.chat.respone.Conversation;
import com.lanrolia.dried.retrofit.repository.ApiUserRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.PushUtils;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityStateUtil;
import unnamed.ApiSubscriber;
import unnamed.CountdownTimer;
import unnamed.ImageLoader;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

public class AnchorDetailActivity extends FastTitleActivity {

    @BindView(R.id.titleBar_headFastLib)
    public TitleBarView titleBarView;

    @BindView(R.id.appbar_layout)
    public AppBarLayout appBarLayout;

    @BindView(R.id.media_banner)
    public BGABanner mediaBanner;

    @BindView(R.id.online_tv)
    public AppCompatTextView onlineTv;

    @BindView(R.id.price_tv)
    public AppCompatTextView priceTv;

    @BindView(R.id.anchor_name_tv)
    public AppCompatTextView anchorNameTv;

    @BindView(R.id.anchor_age_tv)
    public AppCompatTextView anchorAgeTv;

    @BindView(R.id.appointment_btn)
    public Button appointmentBtn;

    @BindView(R.id.signature_tv)
    public AppCompatTextView signatureTv;

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.love_btn)
    public AppCompatImageButton loveBtn;

    @BindView(R.id.call_btn)
    public LinearLayout callBtn;

    @BindView(R.id.im_btn)
    public AppCompatImageButton imBtn;

    /**
     * Both fragments are created in initView and kept here, so requestData can push data straight
     * into them.
     */
    public AnchorMediaFragment mediaFragment;

    public AnchorBasicFragment basicFragment;

    /**
     * Created on the first show and reused for later shows in the same activity.
     */
    public AnchorWaitDialog dialog;

    public String anchorId;

    /**
     * Built in setData from the base profile. It stays null until the detail request succeeds, so
     * chat and call taps are ignored before then.
     */
    public Conversation.DataBean dataBean;

    /**
     * Static, so the count is shared by every instance of this activity. It is raised in initView
     * for non-VIP users and reset to 0 when the user starts a call.
     */
    public static int _IntoCount = 0; //进入次数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The return transition runs the enter scale types in reverse. Both are set before
        // super.onCreate.
        getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
        getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.preInit(this);
    }

    @Override
    public void beforeSetTitleBar(TitleBarView titleBarView) {
        TitleBarHelper.prepareTitleBar(this, titleBarView);
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.shouldRegisterEventBus(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_anchor_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Sets how banner items are drawn; the URLs arrive later through setBannerData.
        initBanner();

        basicFragment = new AnchorBasicFragment();
        mediaFragment = new AnchorMediaFragment();

        // Page order is media first, then basic; the titles below follow the same order.
        List<Fragment> list = new ArrayList<>();
        list.add(mediaFragment);
        list.add(basicFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        adapter.setTitles(new String[]{getString(R.string.video_photo), getString(R.string.data)});
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, both pages' views stay alive off-screen. This
        // lets setData reach either fragment's bound views whichever tab is shown.
        viewPager.setOffscreenPageLimit(list.size());
        tabLayout.setupWithViewPager(viewPager);

        // The id comes from the anchor_id intent extra and is used for the request, the stats
        // events and the like action.
        anchorId = getIntent().getStringExtra("anchor_id");
        requestData(anchorId);

        // The third StatEntity value is "1" when getIsVip is non-zero and "0" otherwise; every
        // event on this screen uses the same pattern.
        StatHelper.onEvent("anchor_list", new StatEntity("detail", "", User.getInstance().getIsVip() != 0 ? "1" : "0", anchorId));

        loveBtn.setOnClickListener(v -> {
            likeAnchor(anchorId);
        });

        imBtn.setOnClickListener(v ->{
            jumpConversation();
        });

        // The appointment and video buttons log different event names, but both start an outgoing
        // call.
        appointmentBtn.setOnClickListener(v -> {
            StatHelper.onEvent("anchor_list", new StatEntity("appointment", "", User.getInstance().getIsVip() != 0 ? "1" : "0", anchorId));

            jumpSingleCall(true);
        });

        // 视频
        callBtn.setOnClickListener(v -> {
            StatHelper.onEvent("anchor_list", new StatEntity("video", "", User.getInstance().getIsVip() != 0 ? "1" : "0", anchorId));
            
            jumpSingleCall(true);
        });

        // Raised after requestData has started; showAnchorWaitDialog reads the count when the
        // response is handled.
        if (!User.getInstance().isVip()) {
            _IntoCount++;
        }
    }

    /**
     * 点赞
     */
    private void likeAnchor(String id) {
        // No request is sent without an id.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Disabled to block repeat requests; it is enabled again in onComplete or onError.
        loveBtn.setEnabled(false);

        ApiUserRepository.getInstance()
                .likeAnchor(id)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<RemoteData>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loveBtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loveBtn.setEnabled(true);
                    }

                    @Override
                    public void _onNext(RemoteData bean) {
                        // Only shows a success toast; the button is re-enabled in the terminal
                        // callbacks.
                        ToastUtil.showToast(R.string.success_str);
                    }
                });
    }

    /**
     * 跳转聊天室
     */
    private void jumpConversation() {

        // dataBean is set only after the detail response, so taps before that are ignored.
        if (dataBean == null) {
            return;
        }

        StatHelper.onEvent("anchor_list", new StatEntity("news", "", User.getInstance().getIsVip() != 0 ? "1" : "0", anchorId));

        // If the user may use the IM SDK directly and the anchor has an IM account, a
        // recent-contact entry is built for that account, carrying avatar and name in its
        // extension map. Otherwise the conversation opens from dataBean.
        if (User.getInstance().isYunXing() && !TextUtils.isEmpty(dataBean.yxId)) { // 允许接入云信平台 直接跳进去

            RecentContact recentContact = IMClient.createUserRecent(dataBean.yxId);

            Map<String, Object> map = new HashMap<>();
            map.put("avatar", dataBean.anchor_logo);
            map.put("name", dataBean.anchor_name);

            recentContact.setExtension(map);
            JumpHelper.jumpConversation(this, "", recentContact);

        } else {

            JumpHelper.jumpConversation(this, "", dataBean);
        }
    }

    /**
     * 跳转单聊
     */
    private void jumpSingleCall(boolean isCaller) {

        if (dataBean == null) {
            return;
        }

        // isCaller is true for the appointment and video buttons. It is false only from the wait
        // dialog's timer, which goes to JumpHelper.jumpCallActivity with the anchor's name and
        // avatar instead of placing a call through SingleCallManager.
        if (isCaller) {

            if (!User.getInstance().isVip()) {
                PushUtils.requireAnchorPush(dataBean.anchor_id);
            }

            // Starting a call resets the entry counter so the wait-dialog cycle starts over. With
            // detail_num 3, a non-VIP user then sees the dialog on the third entry after this.
            _IntoCount = 0;

            // extra 为空时使用主播 id
            String qid = TextUtils.isEmpty(dataBean.extra) ? dataBean.anchor_id : dataBean.extra;
            SingleCallManager.getInstance().call(this, qid, dataBean.anchor_name, dataBean.anchor_logo);

        } else {

            JumpHelper.jumpCallActivity(this, false, false, dataBean.anchor_name, dataBean.anchor_logo);
        }
    }

    private void initBanner() {
        // model is one banner URL string from setBannerData, and itemView is one of the
        // SimpleDraweeViews built there.
        mediaBanner.setAdapter((banner, itemView, model, position) -> {
            ImageLoader.loadImage((SimpleDraweeView) itemView, (String)model);
        });

        mediaBanner.setDelegate((banner, itemView, model, position) -> {

        });
    }

    public void requestData(String id) {
        ApiUserRepository.getInstance()
                .getAnchorDetail(id)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AnchorDetail>() {

                    @Override
                    public void _onNext(AnchorDetail bean) {
                        // Nothing is shown unless both bean and bean.data are present.
                        if (null != bean && null != bean.data) {

                            setData(bean.data.base);

                            basicFragment.setData(bean.data.detail);

                            mediaFragment.setData(bean.data.base, bean.data.media);

                            setBannerData(bean.data.banner);
                        }
                    }
                });
    }

    /**
     * 展示数据
     */
    private void setData(AnchorDetail.DataBean.BaseBean base) {

        InitBean initBean = InitBean.getInstance();
        // The call price defaults to 100 when the init config has no a_level_1 entry. A configured
        // value of 0 or less hides the price line.
        int price = 100;
        if (initBean.a_level_1 != null) {
            price = initBean.a_level_1.m_coin;
        }

        // 价格
        priceTv.setText(getString(R.string.anchor_call_price, price));
        priceTv.setVisibility(price > 0 ? View.VISIBLE : View.GONE);

        titleBarView.setTitleMainText(base.nickname);

        anchorNameTv.setText(base.nickname);

        anchorAgeTv.setText(base.age + "");

        // INVISIBLE rather than GONE keeps the badge's space, so nothing around it shifts.
        onlineTv.setVisibility(base.online == 1 ? View.VISIBLE : View.INVISIBLE);

        signatureTv.setText(base.signature);

        // Maps the profile into the shape the chat and call helpers take: uid as anchor_id, r_id
        // as extra, and yx_account as yxId, with qid left empty.
        dataBean = new Conversation.DataBean();
        dataBean.anchor_id = base.uid;
        dataBean.extra = base.r_id;
        dataBean.anchor_name = base.nickname;
        dataBean.anchor_logo = base.avatar;
        dataBean.qid = "";
        dataBean.yxId = base.yx_account;

        // 进入多次展示提示弹窗
        showAnchorWaitDialog(base);
    }

    private void setBannerData(List<String> banner) {
        // A null list leaves the banner unchanged.
        if (null == banner) {
            return;
        }

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<View> viewList = new ArrayList<>();

        // One SimpleDraweeView is made per URL, so views and models line up by index; the empty
        // third list gives no tip texts.
        for (int i = 0; i < banner.size(); i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            imageView.setLayoutParams(params);
            viewList.add(imageView);
        }

        mediaBanner.setData(viewList, banner, new ArrayList<>());
    }

    /**
     * 展示等待对话框
     */
    private void showAnchorWaitDialog(AnchorDetail.DataBean.BaseBean base) {
        // The cycle length is detail_num from the init config, or 3 when virtual_call is missing.
        int detailCount = InitBean.getInstance().virtual_call != null ? InitBean.getInstance().virtual_call.detail_num : 3;

        // Example with 3: a non-VIP user whose count is 1 or 2 sees nothing, while at 3 or 6 the
        // dialog shows. VIP users never get past this check.
        boolean isOver = (!User.getInstance().isVip() && _IntoCount % detailCount == 0) ? true : false;

        if (!isOver) {
            return;
        }

        if (ActivityStateUtil.isDestroyed(this)) {
            return;
        }

        if (dialog == null) {
            dialog = new AnchorWaitDialog(this, base);
        }
        dialog.show();

        // After a 1000 ms delay, the dialog closes and the non-caller path of jumpSingleCall runs.
        // The timer is bound to the activity's DESTROY event through bindLifecycle.
        CountdownTimer.create().delay(1000)
                .bindLifecycle(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<Long>() {

                    @Override
                    public void _onNext(Long aLong) {
                        dialog.dismiss();

                        // 跳转通话页面
                        jumpSingleCall(false);
                    }
                });
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        // The title bar starts fully transparent and fades in as the app bar collapses.
        // verticalOffset runs from 0 down to minus the total scroll range, so with a 600px range
        // an offset of -300 gives alpha 0.5 and -600 gives 1.
        titleBarView.setAlpha(0);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            float scrollRange = appBarLayout.getTotalScrollRange();
            titleBarView.setAlpha(Math.abs(verticalOffset) / scrollRange);
        });

        titleBarView.setRightTextDrawable(R.drawable.ic_black_more);
        // The right-side more icon opens a ReportDialog.
        titleBarView.setOnRightTextClickListener(v -> {
            new ReportDialog(v.getContext()).show();
        });
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadFinished(this);
    }

}
