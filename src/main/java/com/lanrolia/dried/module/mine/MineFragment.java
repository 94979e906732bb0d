/*
 * Shows the signed-in user's profile page and routes taps on its entries to other screens. Every
 * onResume runs initUI, which reads the User singleton and switches between the logged-in and
 * logged-out sections. initView builds a TitleBarViewHelper that ties the title bar to the scroll
 * container, and its scroll callback records whether the status bar should be light.
 * onVisibleChanged applies that setting and starts a refresh whenever the page becomes visible.
 * setRefreshLayout stores the refresh layout and sets its header inset. Several FragmentContract
 * hooks simply delegate to static helpers.
 */
package com.lanrolia.dried.module.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.ui.util.StatusBarUtil;
import com.aries.ui.view.title.TitleBarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanrolia.dried.R;
import com.lanrolia.dried.helper.TitleBarViewHelper;
import com.lanrolia.dried.login.LoginHelper;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.widget.OverScrollView;
import com.lanrolia.library.fast.module.fragment.FastTitleFragment;

import unnamed.ActivityLifecycleHelper;
import unnamed.DensityUtil;
import unnamed.FragmentContract;
import unnamed.ImageLoader;
import unnamed.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import unnamed.RefreshLayoutProvider;
import unnamed.TitleBarHelper;

public class MineFragment extends FastTitleFragment implements FragmentContract {

  /**
   * This scroll container is also returned from getContentView and handed to the title bar helper,
   * so the page body is tied to the header fade.
   */
  @BindView(R.id.sv_containerMine)
  public OverScrollView mSvContainer;
  /**
   * Created in initView and released in onDestroy. It stays null if initView never ran.
   */
  public TitleBarViewHelper mTitleBarViewHelper;
  @BindView(R.id.mine_header)
  public SimpleDraweeView mineHeader;
  @BindView(R.id.mine_header_bg)
  public SimpleDraweeView mineHeaderBg;
  @BindView(R.id.mine_login_in)
  public View mineLoginIn;
  @BindView(R.id.mine_login_out)
  public View mineLoginOut;
  @BindView(R.id.mine_nick_name)
  public TextView mineName;
  @BindView(R.id.mine_id)
  public TextView mineUid;
  @BindView(R.id.mine_user_edit)
  public ImageView mineEdit;
  @BindView(R.id.mine_sign)
  public TextView mineSign;
  @BindView(R.id.mine_is_vip)
  public ImageView mineIsVip;
  /**
   * Written by the scroll callback and read only in onVisibleChanged, so a scroll takes effect on
   * the status bar at the next visibility change.
   */
  public boolean mIsLight;
  /**
   * Null until setRefreshLayout is called, which is why onVisibleChanged checks it before
   * refreshing.
   */
  public SmartRefreshLayout mRefreshLayout;
  public static final int REQUEST_CODE_CHOOSE = 23;

  /**
   * Each value is written only when it is non-empty, so an empty name, avatar, sign or id leaves
   * whatever the view already showed.
   */
  private void initUI() {
    if (User.getInstance().isLogin()) {
      mineLoginOut.setVisibility(View.GONE);
      mineLoginIn.setVisibility(View.VISIBLE);
      mineEdit.setVisibility(View.VISIBLE);
      String nickName = User.getInstance().getName();
      if (!TextUtils.isEmpty(nickName)) {
        mineName.setText(nickName);
      }
      String avatar = User.getInstance().getAvatar();
      if (!TextUtils.isEmpty(avatar)) {
        ImageLoader.load(mineHeader, avatar);
        ImageLoader.loadBackground(avatar, mineHeaderBg);
      }
      String sign = User.getInstance().getSign();
      if (!TextUtils.isEmpty(sign)) {
        mineSign.setText(sign);
      }
      String id = User.getInstance().getId();
      if (!TextUtils.isEmpty(id)) {
        // For example, an id of "42" is shown as "ID:42".
        mineUid.setText("ID:" + id);
      }
      // The badge is set both ways because initUI reruns on every resume and the VIP state can
      // change between runs.
      if (User.getInstance().isVip()) {
        mineIsVip.setVisibility(View.VISIBLE);
      } else {
        mineIsVip.setVisibility(View.GONE);
      }
    } else {
      // When logged out, the profile texts are left as they are; only their container is hidden.
      mineLoginOut.setVisibility(View.VISIBLE);
      mineLoginIn.setVisibility(View.GONE);
      mineEdit.setVisibility(View.GONE);
    }
  }


  public static MineFragment newInstance() {
    Bundle args = new Bundle();
    MineFragment fragment = new MineFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_mine;
  }

  @Override
  public View getContentView() {
    return mSvContainer;
  }


  @OnClick({R.id.mine_login, R.id.mine_user, R.id.mine_setting,
          R.id.mine_feedback, R.id.mine_vip, R.id.mine_gold, R.id.mine_user_edit})
  public void onViewClicked(View view) {
    // The @OnClick list and these cases cover the same seven ids that MineFragment_ViewBinding
    // wires to this method.
    switch (view.getId()) {
      case R.id.mine_login:
        // Only checkLogin's own behaviour applies here. Nothing else runs after it, whatever it
        // returns.
        if (LoginHelper.getInstance().checkLogin(getContext(), "me")) {
          return;
        }
        break;
      case R.id.mine_user:
      case R.id.mine_user_edit:
        // The editor opens only when checkLogin returns true, so a logged-out tap goes no further
        // than checkLogin.
        if (LoginHelper.getInstance().checkLogin(getContext(), "me")) {
          JumpHelper.jumpUserInfoEditActivity(getContext());
        }
        break;
      case R.id.mine_setting:
        JumpHelper.jumpSettingActivity(getContext());
        break;
      case R.id.mine_feedback:
        JumpHelper.jumpFeedbackActivity(getContext());
        break;
      case R.id.mine_vip:
        JumpHelper.jumpVipActivity(getContext(), "me");
        break;
      case R.id.mine_gold:
        JumpHelper.jumpGoldActivity(getContext(), "me");
        break;
    }
  }

  @Override
  public void onVisibleChanged(boolean isVisible) {
    super.onVisibleChanged(isVisible);
    // Becoming hidden does nothing. Becoming visible refreshes the page and restores the status
    // bar mode from the last scroll state.
    if (isVisible) {
      if (mRefreshLayout != null) {
        mRefreshLayout.autoRefresh();
      }
      if (mIsLight) {
        StatusBarUtil.setStatusBarLightMode(mContext);
      } else {
        StatusBarUtil.setStatusBarDarkMode(mContext);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mTitleBarViewHelper != null) {
      mTitleBarViewHelper.onDestroy();
    }
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // This fixed image fills the avatar at first. initUI, run from onResume, replaces it for a
    // logged-in user with a non-empty avatar.
    ImageLoader.load(mineHeader, "https://avatars.example/u/10000000?s=460&v=4");
    // Integer division: for example, 1920 gives 960, and 1921 also gives 960.
    int maxHeight = DensityUtil.getScreenHeight() / 2;
    // The helper gets half the screen height as its maximum height, and it reports each scroll
    // back through the listener below.
    mTitleBarViewHelper = new TitleBarViewHelper(mContext)
            .setTitleBarView(mTitleBar)
            .setOverScrollView(mSvContainer)
            .setShowTextEnable(true)
            .setMaxHeight(maxHeight)
            .setOnScrollListener(new TitleBarViewHelper.OnScrollListener() {
              @Override
              public void onScrollChange(int scrollY,boolean isLight) {
                mIsLight = isLight;
              }
            });
    Logger.e("initView_getParent:" + mContentView.getParent() + ";rootView:" + mContentView.getRootView());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Running initUI here, not once in initView, lets profile edits and login changes show when
    // the user comes back to this page.
    initUI();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    // No data is fetched. The refresh is closed at once, so autoRefresh only plays the header
    // animation.
    refreshLayout.finishRefresh();
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
  }


  @Override
  public boolean isRefreshEnable() {
    return RefreshLayoutProvider.isRefreshEnabled(this);
  }

  @Override
  public boolean isLoadMoreEnable() {
    // Load more is always off, which leaves onLoadMore with nothing to do.
    return false;
  }

  @Override
  public void beforeSetContentView() {
    ActivityLifecycleHelper.onBeforeSetContentView(this);
  }

  @Override
  @Deprecated
  public RefreshHeader getRefreshHeader() {
    return RefreshLayoutProvider.getRefreshHeader(this);
  }

  @Override
  public void loadData() {
    ActivityLifecycleHelper.loadData(this);
  }

  @Override
  public void beforeSetTitleBar(TitleBarView titleBar) {
    TitleBarHelper.initTitleBar(this, titleBar);
  }

  @Override
  public boolean isEventBusEnable() {
    return ActivityLifecycleHelper.isEventBusEnabled(this);
  }

  @Override
  public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
    mRefreshLayout = refreshLayout;
    // This is the status bar height plus the title bar height, in pixels. For example, 72 + 144 =
    // 216 px, and that sum goes through DensityUtil.px2dp before reaching the layout.
    int statusHeight = StatusBarUtil.getStatusBarHeight()
            + getResources().getDimensionPixelSize(R.dimen.dp_title_height);
    Logger.e("statusHeight:" + statusHeight + ";dp:" + DensityUtil.px2dp(statusHeight));
    // mRefreshLayout is set before this line uses it, so the null check in onVisibleChanged passes
    // from here on.
    mRefreshLayout.setHeaderInsetStart(DensityUtil.px2dp(statusHeight));
  }

  @Override
  public void setTitleBar(TitleBarView titleBar) {
    // The title bar starts fully transparent (background alpha 0) with white title text, so the
    // header image shows through it.
    titleBar.setBgColor(Color.WHITE);
    titleBar.setTitleMainTextColor(Color.WHITE);
    titleBar.setDividerVisible(false);
    titleBar.getBackground().setAlpha(0);
  }
}
