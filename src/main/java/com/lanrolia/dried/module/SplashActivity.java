/*
 * Acts as the launch screen. A second instance that is not the task root finishes at once.
 * Otherwise it logs a launch event for launcher starts and loads the init config from the server,
 * using the copy cached under "init_data" when the request fails or returns invalid data. After a
 * short delay, logged-in users have their user info refreshed and go to MainActivity, while others
 * go to the login screen. The calls run in order: initView, initData, startGo, getUserInfo.
 */
package com.lanrolia.dried.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.InitData;
import com.lanrolia.dried.entity.UserInfoData;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityNavigator;
import unnamed.ActivityStack;
import unnamed.ApiSubscriber;
import unnamed.CountdownTimer;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.SharedPrefsUtil;
import unnamed.TitleBarHelper;

/**
 * app首页，APP刚启动的时候进入的界面
 */
public class SplashActivity extends FastTitleActivity {

    /**
     * Only a third of this is used: startGo waits 1200 / 3 = 400 ms.
     */
    public long mDelayTime = 1_200L;

    @Override
    public void beforeSetContentView() {
        Logger.log(TAG, "isTaskRoot:" + isTaskRoot() + ";getCurrent:" + ActivityStack.getInstance().getCurrent());
        if (!isTaskRoot()) {//判断该Activity是不是任务栈的根Activity
            finish();
            return;
        }
        // Skipped for a non-root instance, which is already finishing.
        ActivityLifecycleHelper.preInit(this);
    }

    @Override
    public void beforeSetTitleBar(TitleBarView titleBarView) {
        TitleBarHelper.init(this, titleBarView);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setStatusBarLightMode(false);
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Repeats the root check so an instance that is finishing starts no requests or timers.
        if (!isTaskRoot()) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // Only a launcher-style ACTION_MAIN start counts as a launch event; other intents are
            // not logged.
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(Intent.ACTION_MAIN)) {
                StatHelper.onEvent("launch", new StatEntity("", "active"));
            }
        }
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void startGo() {
        CountdownTimer.create()
                .delay(mDelayTime / 3)
                .bindLifecycle(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<Long>() {
                    @Override
                    public void _onNext(Long tick) {
                        // The delay can end after the activity started finishing, and navigating
                        // then would open a second screen.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A logged-in user goes through getUserInfo, which always ends in
                        // MainActivity; otherwise the login screen opens and the splash closes.
                        if (User.getInstance().isLogin()) {
                            getUserInfo();
                        } else {
                            JumpHelper.jumpLoginActivity(SplashActivity.this, "");
                            finish();
                        }
                    }
                });
    }


    private void initData() {
        ApiRepository.getInstance().getInit()
                .subscribe(new ApiSubscriber<InitData>() {
                    @Override
                    public void onError(Throwable t) {
                        // On failure the last cached config is restored; if nothing cached parses
                        // to a bean, nothing is saved, and navigation continues either way.
                        String dataJson = (String) SharedPrefsUtil.get("init_data", "");
                        InitBean dataBean = new Gson().fromJson(dataJson, InitBean.class);
                        if (dataBean != null) {
                            InitBean.saveInitBean(dataBean);
                        }
                        startGo();
                    }

                    @Override
                    public void _onNext(InitData result) {
                        // Valid data both refreshes the cache and becomes current; invalid data
                        // falls back to the cache exactly as onError does.
                        if (result.dataIsValid()) {
                            SharedPrefsUtil.put("init_data", new Gson().toJson(result.data));
                            InitBean.saveInitBean(result.data);
                        } else {
                            String dataJson = (String) SharedPrefsUtil.get("init_data", "");
                            InitBean dataBean = new Gson().fromJson(dataJson, InitBean.class);
                            if (dataBean != null) {
                                InitBean.saveInitBean(dataBean);
                            }
                        }
                        startGo();
                    }
                });
    }

    private void getUserInfo() {
        ApiRepository.getInstance().getUserInFo().subscribe(new ApiSubscriber<UserInfoData>() {
            @Override
            public void onError(Throwable t) {
                // A failed refresh still opens MainActivity, keeping whatever user data was stored
                // before.
                ActivityNavigator.go(mContext, MainActivity.class);
                finish();
            }

            @Override
            public void _onNext(UserInfoData result) {
                // Only valid data overwrites the stored user; in both branches the splash closes
                // after navigating.
                if (result.dataIsValid()) {
                    User.saveUserInfo(result.data);
                }
                ActivityNavigator.go(mContext, MainActivity.class);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadBaseData(this);
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.needEventBus(this);
    }

}
