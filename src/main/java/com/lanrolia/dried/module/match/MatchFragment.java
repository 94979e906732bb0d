/*
 * Runs a swipeable stack of match cards with a ten second countdown bar that throws the top card
 * when it runs out. initData fetches cards from ApiRepository into the adapter and the swipe
 * callback, and the first valid load stops the loading animation and starts the bar. A left swipe
 * restarts the bar, while any other swipe shows a waiting dialog and a timer that either opens the
 * match-success screen or restarts the bar. The flags isLikeStar and isPauseStar record why the
 * screen was left, so onResume knows whether to restart the bar in full or continue it. Selecting
 * tab position 1 starts a camera preview after a CAMERA permission check.
 */
package com.lanrolia.dried.module.match;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.MatchAdapter;
import com.lanrolia.dried.agora.IRtcEngine;
import com.lanrolia.dried.entity.MatchAnchorData;
import com.lanrolia.dried.entity.MatchUserInfo;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.main.sample.TabChangeListener;
import com.lanrolia.dried.module.match.view.BothLineProgress;
import com.lanrolia.dried.module.match.view.MatchView;
import com.lanrolia.dried.module.match.view.card.CardItemTouchHelperCallback;
import com.lanrolia.dried.module.match.view.card.CardLayoutManager;
import com.lanrolia.dried.module.match.view.card.OnSwipeListener;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.widget.dialog.view.MatchAnchorDialog;
import com.lanrolia.library.fast.basis.BasisFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.ApiSubscriber;
import unnamed.CountdownTimer;
import unnamed.DensityUtil;
import unnamed.PermissionCallback;
import unnamed.PermissionUtil;
import unnamed.ToastUtil;

public class MatchFragment extends BasisFragment {
    @BindView(R.id.match_list_rl)
    public RecyclerView recyclerView;

    @BindView(R.id.match_video)
    public FrameLayout matchVideo;

    @BindView(R.id.match_video_hint)
    public View matchVideoHint;

    @BindView(R.id.match_progress)
    public BothLineProgress matchProgress;

    @BindView(R.id.match_load_view)
    public MatchView matchView;

    /**
     * Created in initAdapter; its list is the same one handed to cardCallback in initData, so the
     * shown cards and the swiped cards stay in step.
     */
    public MatchAdapter adapter;
    public CardItemTouchHelperCallback cardCallback;
    public MatchAdapter.MyViewHolder viewHolder;
    /**
     * Waiting dialog from the latest like swipe, kept in a field so onDestroy can still dismiss
     * it.
     */
    public MatchAnchorDialog dialog;
    /**
     * Player last handed over by onPageData, used by pauseVideo and resumeVideo; it stays null
     * until a card with a video is shown.
     */
    public PLVideoTextureView matchPlayView;
    /**
     * Set when a match opens the success screen, so the next onResume clears it and starts a full
     * countdown.
     */
    public boolean isLikeStar;
    /**
     * Set before leaving for the anchor detail or report page, so the next onResume clears it and
     * continues the countdown through setProgress.
     */
    public boolean isPauseStar;
    /**
     * Becomes true on the first valid load and is never reset here, so the loading animation is
     * stopped and the bar started only once.
     */
    public boolean isPageStart;
    public List<MatchUserInfo> matchUser = new ArrayList<>();

    public static MatchFragment newInstance() {
        Bundle args = new Bundle();
        MatchFragment fragment = new MatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after view binding, because it uses the bound recyclerView, matchProgress and
     * matchView; it wires the adapter, swipe callback, card layout manager, countdown listener and
     * click handlers.
     */
    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MatchAdapter();
        recyclerView.setAdapter(adapter);
        cardCallback = new CardItemTouchHelperCallback(recyclerView.getAdapter());
        cardCallback.setOnSwipedListener(new OnSwipeListener<MatchUserInfo>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                MatchAdapter.MyViewHolder myHolder = (MatchAdapter.MyViewHolder) viewHolder;
                // The tint grows with drag distance: a ratio of -0.6 or 0.6 gives the tint alpha
                // 0.3, and the matching dislike or like icon gets alpha 0.6.
                myHolder.matchVideoBg.setAlpha(Math.abs(ratio) * 0.5f);
                if (direction == ItemTouchHelper.LEFT) {
                    myHolder.matchVideoBg.setBackgroundColor(Color.rgb(120, 64, 251));
                    myHolder.dislikeImageView.setAlpha(Math.abs(ratio));
                } else if (direction == ItemTouchHelper.RIGHT) {
                    myHolder.matchVideoBg.setBackgroundColor(Color.rgb(228, 93, 188));
                    myHolder.likeImageView.setAlpha(Math.abs(ratio));
                } else {
                    myHolder.dislikeImageView.setAlpha(0f);
                    myHolder.likeImageView.setAlpha(0f);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, MatchUserInfo info, int direction) {
                // 设置其透明则可以保证图片的正常显示
                MatchAdapter.MyViewHolder matchHolder = (MatchAdapter.MyViewHolder) viewHolder;
                matchHolder.matchVideoBg.setAlpha(0f);
                matchHolder.dislikeImageView.setAlpha(0f);
                matchHolder.likeImageView.setAlpha(0f);
                // Stopping the card's video keeps a swiped card from playing on.
                matchHolder.matchVideo.stopPlayback();
                // A swipe without card data reloads the list instead of recording a choice.
                if (info == null) {
                    initData();
                    return;
                }

                // SWIPED_LEFT counts as a pass. Every other direction counts as a like, which waits on
                // a dialog.
                if (direction == OnSwipeListener.SWIPED_LEFT) {
                    StatEntity passStat = new StatEntity("slide", "pass", User.getInstance().isVip() ? "1" : "0", info.uid, info.role == 1 ? "1" : "0");
                    StatHelper.onEvent("choose", passStat);
                    // Stopping before starting makes the next card's bar run a fresh full ten
                    // seconds.
                    matchProgress.stopProgress();
                    matchProgress.startRunProgress(10 * 1000, 10, DensityUtil.getScreenWidth(getContext()));//进度条开始进行
                } else {
                    StatEntity likeStat = new StatEntity("slide", "like", User.getInstance().isVip() ? "1" : "0", info.uid, info.role == 1 ? "1" : "0");
                    StatHelper.onEvent("choose", likeStat);

                    StatEntity waitStat = new StatEntity("wait", "", User.getInstance().isVip() ? "1" : "0", info.uid, info.role == 1 ? "1" : "0");
                    StatHelper.onEvent("choose", waitStat);

                    matchProgress.stopProgress();//进度条停止
                    // While the dialog waits, the bar stays halted with its width held at the full
                    // screen width.
                    matchProgress.setNowWidth(DensityUtil.getScreenWidth(getContext()));
                    dialog = new MatchAnchorDialog(getContext(),
                            info.nickname,
                            info.avatar,
                            info.age + "");
                    // The user cannot cancel the dialog; only the timer below or onDestroy
                    // dismisses it.
                    dialog.setCancelable(false);
                    dialog.show();
                    // The cast applies before the multiplication, so whole seconds from 2 to 9 are
                    // picked: a random value of 0.5 gives 0.5*8+2 = 6.0, so 6000 ms.
                    int timeMatch = (int) (Math.random() * (10 - 2) + 2) * 1000;
                    // Only cards with match == 1 use the random delay; all others wait the full 10
                    // seconds before the bar restarts.
                    CountdownTimer.getInstance().timer(info.match == 1 ? timeMatch : 10 * 1000)
                            .bindLifecycle(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribe(new ApiSubscriber<Long>() {
                                @Override
                                public void _onNext(Long aLong) {
                                //假设这里说有匹配到的逻辑
                                    if (info.match == 1) {
                                        isLikeStar = true;
                                        JumpHelper.jumpMatchSuccessActivity(getContext(),
                                                info.uid,
                                                info.yx_account,
                                                info.nickname,
                                                info.avatar,
                                                info.role, info.type == 0);
                                    } else {
                                        //开始放动画
                                        matchProgress.startRunProgress(10 * 1000, 10, DensityUtil.getScreenWidth(getContext()));//进度条开始进行
                                    }
                                    // Both outcomes close the waiting dialog.
                                    dialog.dismiss();
                                }
                            });
                    // A separate two second timer pauses whichever player onPageData last stored,
                    // alongside the match timer.
                    CountdownTimer.getInstance().timer(2000)
                            .bindLifecycle(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new ApiSubscriber<Long>() {
                        @Override
                        public void _onNext(Long aLong) {
                            pauseVideo();
                        }
                    });
                }
            }

            @Override
            public void onSwipedClear() {

                // When the callback reports the stack is empty, a new batch is fetched.
                initData();
            }
        });
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(cardCallback);
        final CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, itemTouchHelper);
        recyclerView.setLayoutManager(cardLayoutManager);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // When the bar runs out, the top card is thrown with direction -1; onUseTime only logs the
        // elapsed time.
        matchProgress.setOnBothLineProgressFinishListener(new BothLineProgress.OnBothLineProgressFinishListener() {
            @Override
            public void onFinished() {
                //倒计时完毕
                if (cardCallback != null && recyclerView != null) {
                    cardCallback.throwTopCard(recyclerView, -1, getContext());
                }
            }

            @Override
            public void onUseTime(long time) {
                Log.i("MatchFragment", "useTime=" + time);
            }
        });

        // The start button empties the adapter before loading, so the new batch replaces any cards
        // left over.
        matchView.setMatchBtnClickListener(v -> {
            StatHelper.onEvent("choose", new StatEntity("start_click", "", User.getInstance().isVip() ? "1" : "0"));
            adapter.dataClear();
            initData();
        });

        adapter.setItemClick(new MatchAdapter.ItemClick() {
            @Override
            public void onAvatarClick(String uid) {
                // Halts the bar and sets isPauseStar, so coming back to this screen continues the
                // remaining countdown.
                isPauseStar = true;
                matchProgress.stopProgress();
                JumpHelper.jumpAnchorDetail(getContext(), uid);
            }

            @Override
            public void onLikeClick() {
                // The top card is thrown with direction 1 after a one second delay rather than at
                // once.
                CountdownTimer.getInstance().timer(1000)
                        .bindLifecycle(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ApiSubscriber<Long>() {
                            @Override
                            public void _onNext(Long aLong) {
                                if (cardCallback != null && recyclerView != null) {
                                    cardCallback.throwTopCard(recyclerView, 1, getContext());
                                }
                            }
                        });
            }

            @Override
            public void onPageData(MatchUserInfo info, PLVideoTextureView matchPlayView) {
                // Cards without a video leave the previously stored player in place.
                if (!TextUtils.isEmpty(info.video)) {
                    MatchFragment.this.matchPlayView = matchPlayView;
                    matchPlayView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
                    matchPlayView.setVideoPath(info.video);
                    matchPlayView.start();
                }
            }
        });
    }

    /**
     * Each successful call replaces the adapter's list with the fetched batch; it runs from the
     * start button, from a swipe without card data and when the stack empties.
     */
    private void initData() {
        ApiRepository.getInstance()
                .getMatchData()
                .subscribe(new ApiSubscriber<MatchAnchorData>() {
                    @Override
                    public void _onNext(MatchAnchorData matchData) {
                        // Invalid data is ignored, and a failed request leaves the screen as it was
                        // with a network error toast.
                        if (matchData.dataIsValid()) {
                            if (!isPageStart) {
                                matchView.stopAnim();
                                setProgress();
                                isPageStart = true;
                            }
                            // The adapter's list is passed on to cardCallback, so swipes read the
                            // same cards that are shown.
                            adapter.setList(matchData.data.list);
                            cardCallback.setData(adapter.getList());
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.network_error);
                    }
                });
    }

    /**
     * Does nothing before onPageData stores a player, and the isPlaying check keeps an already
     * paused player untouched.
     */
    private void pauseVideo() {
        if (matchPlayView != null && matchPlayView.isPlaying()) {
            matchPlayView.pause();
        }
    }

    private void resumeVideo() {
        // The negated check keeps start from being called on a player that is already playing.
        if (matchPlayView != null && !matchPlayView.isPlaying()) {
            matchPlayView.start();
        }
    }

    @OnClick({R.id.match_report, R.id.match_filter})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.match_report:
                //跳到举报页面
                isPauseStar = true;
                // As with the avatar click, the bar is halted and isPauseStar is set so that
                // onResume continues the countdown.
                matchProgress.stopProgress();
                JumpHelper.jumpReportActivity(getContext());
                break;
        }
    }

    /**
     * Clearing the container first means repeated tab switches replace the preview view instead of
     * stacking a new one each time.
     */
    private void startCameraPreview() {
        matchVideo.setVisibility(View.VISIBLE);
        SurfaceView surfaceView = IRtcEngine.setLocalVideo(getContext(), false);
        matchVideo.removeAllViews();
        matchVideo.addView(surfaceView);
        IRtcEngine.startPreview();
    }


    @Override
    public int getContentLayout() {
        return R.layout.fragment_match;
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.beforeSetContentView(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //监听页面切换到当前页面时候的操作
        ((MainActivity) getActivity()).setTabChangeListener(new TabChangeListener() {
            @Override
            public void tabChange(int position) {
                // Position 1 starts the camera through the permission check; any other position
                // stops the preview.
                if (position == 1) {
                    initCamera();
                } else {
                    IRtcEngine.stopPreview();
                }
            }
        });
        initAdapter();
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnable(this);
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    /**
     * Continues a partly used countdown: with getUseTime() at 3500 ms, the integer division gives
     * 3, so 7 seconds are left.
     */
    private void setProgress() {
        long secondsLeft = 10 - matchProgress.getUseTime() / 1000;
        float nowWidth = matchProgress.getNowWidth();
        // A bar that still has width resumes from that width; otherwise it starts from the full
        // screen width.
        if (nowWidth > 0) {
            matchProgress.startRunProgress(10 * 1000, (int) secondsLeft, nowWidth);//进度条开始进行
        } else {
            matchProgress.startRunProgress(10 * 1000, (int) secondsLeft, DensityUtil.getScreenWidth(getContext()));//进度条开始进行
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On showing, the bar is stopped and restarted through setProgress only if cards are
        // loaded; on hiding, the bar is stopped and the video paused.
        if (!hidden) {
            matchProgress.stopProgress();
            if (adapter != null && adapter.getList().size() > 0) {
                setProgress();
            }
            resumeVideo();
        } else {
            matchProgress.stopProgress();
            pauseVideo();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        if (matchPlayView != null) {
            matchPlayView.stopPlayback();
        }
        // The like wait ends with the fragment (its timers are bound to DESTROY), so its dialog
        // closes here.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        pauseVideo();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumeVideo();
        // A full ten second run starts here, unlike the isPauseStar case, which continues the
        // remaining time.
        if (isLikeStar) {
            isLikeStar = false;
            //如果是从喜欢的主播跳转过来的，那么要开启进度动画
            matchProgress.startRunProgress(10 * 1000, 10, DensityUtil.getScreenWidth(getContext()));//进度条开始进行
        }
        if (isPauseStar) {
            //如果是从详情页面回来的则需要启动对应界面的逻辑
            isPauseStar = false;
            setProgress();
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 888 matches the request code used in initCamera; results for other requests are not
        // handled here.
        if (888 == requestCode) {
            // A denial shows the hint and a toast, a redirect to settings only shows the hint, and
            // a grant hides the hint and starts the preview.
            PermissionUtil.helper.handleRequestResult(getActivity(), permissions, grantResults, new PermissionCallback() {
                @Override
                public void againRequestPermission() {
                    matchVideoHint.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.miss_permissions);
                }

                @Override
                public void onPermissionSuccess() {
                    matchVideoHint.setVisibility(View.GONE);
                    startCameraPreview();
                }

                @Override
                public void openSettingUI() {
                    matchVideoHint.setVisibility(View.VISIBLE);
                }
            });
        }

    }

   //在开启摄像头的时候查看权限处理
    private void initCamera() {
        // Below Android M, permissions are granted at install, so the preview starts without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil.helper.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                startCameraPreview();
            } else {
                PermissionUtil.helper.requestPermission(getActivity(), Manifest.permission.CAMERA, 888);
            }
        } else {
            startCameraPreview();
        }
    }
}
