package com.lanrolia.dried.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.IRtmClient;
import com.lanrolia.dried.entity.SingleParamParse;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.im.listener.IQueryRecentContactListener;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.chat.ConversationListFragment;
import com.lanrolia.dried.module.main.sample.TabChangeListener;
import com.lanrolia.dried.module.match.MatchFragment;
import com.lanrolia.dried.module.mine.MineFragment;
import com.lanrolia.dried.module.web.WebAppFragment;
import com.lanrolia.dried.retrofit.repository.ApiConversationRepository;
import com.lanrolia.dried.util.Constants;
import com.lanrolia.dried.widget.dialog.view.HomeGreetDialog;
import com.lanrolia.library.fast.basis.BasisActivity;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import unnamed.ApiSubscriber;
import unnamed.RefreshEvent;

/**
 * Tab host of the app: home, match, messages, me and web apps. Each tab's fragment is added the
 * first time its tab is chosen and then only shown or hidden, so the fragments keep their state and
 * get onHiddenChanged on every switch. The messages tab carries the unread count: IM's for users
 * with IM, the server's for the others.
 */
public class MainActivity extends BasisActivity implements IQueryRecentContactListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_MATCH = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;
    public static final int TAB_WEB = 4;
    public static final String KEY_CURRENT_TAB = "current_tab";
    public static final String TAG_TAB = "main_tab_";

    public Fragment[] fragments = new Fragment[5];
    public View[] tabViews = new View[5];
    public TextView unreadTv;
    public int currentTab = -1;
    public TabChangeListener tabChangeListener;

    /**
     * Set by MatchFragment: told the new tab index on every switch.
     */
    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isEventBusEnable() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabViews[TAB_HOME] = findViewById(R.id.main_tab_home);
        tabViews[TAB_MATCH] = findViewById(R.id.main_tab_match);
        tabViews[TAB_MESSAGE] = findViewById(R.id.main_tab_message);
        tabViews[TAB_MINE] = findViewById(R.id.main_tab_mine);
        tabViews[TAB_WEB] = findViewById(R.id.main_tab_web);
        unreadTv = findViewById(R.id.main_tab_unread);
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
        // After a re-creation the fragment manager has brought the tab fragments back.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fragmentManager.findFragmentByTag(TAG_TAB + i);
        }
        int tab = savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_HOME);
        switchTab(tab);
        IMClient.addRecentListener(this);
        // Users with IM credentials sign in to IM when the main screen opens, as VipActivity does
        // after a purchase; the login posts 4423, which refreshes the unread count.
        if (User.getInstance().isYunXing() && !IMClient.isLogin()) {
            IMClient.login(User.getInstance().getYunxinAccount(), User.getInstance().getYunxinToken(), null);
        }
        refreshUnreadNum();
        // Signalling sign-in (RTM token from getToken type 2), so calls can be placed and received.
        IRtmClient.getInstance().login();
        // The greeting picker opens once when the app starts, for users who are not VIP.
        if (savedInstanceState == null && User.getInstance().isAvailable() && !User.getInstance().isVip()) {
            new HomeGreetDialog(this).show();
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_MATCH:
                return MatchFragment.newInstance();
            case TAB_MESSAGE:
                return ConversationListFragment.newInstance();
            case TAB_MINE:
                return MineFragment.newInstance();
            case TAB_WEB:
                return WebAppFragment.newInstance();
            case TAB_HOME:
            default:
                return HomeFragment.newInstance();
        }
    }

    /**
     * Shows the fragment of tab index and hides the others; choosing the current tab does nothing.
     */
    public void switchTab(int index) {
        if (index < 0 || index >= fragments.length || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_container, fragments[index], TAG_TAB + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        if (tabChangeListener != null) {
            tabChangeListener.tabChange(index);
        }
    }

    /**
     * Shows the unread total on the messages tab, hidden at 0 and capped at "99+": the IM total for
     * users with IM, else the server's count (chat/get_unread).
     */
    public void refreshUnreadNum() {
        if (unreadTv == null) {
            return;
        }
        if (User.getInstance().isYunXing() || !User.getInstance().isAvailable()) {
            showUnreadNum(IMClient.getTotalUnReadNum());
            return;
        }
        ApiConversationRepository.getInstance()
                .getUnReadNum(User.getInstance().getId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SingleParamParse>() {
                    @Override
                    public void _onNext(SingleParamParse data) {
                        if (data.data != null) {
                            showUnreadNum(data.data.unread);
                        }
                    }
                });
    }

    private void showUnreadNum(int unread) {
        if (unread > 0) {
            unreadTv.setVisibility(View.VISIBLE);
            unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            unreadTv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        if (event.code == Constants.REFRESH_UNREAD_NUM) {
            refreshUnreadNum();
        }
    }

    @Override
    public void onRecentContacts(List<RecentContact> recentContacts) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUnreadNum();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Conversations read on other screens lower the count.
        refreshUnreadNum();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    /**
     * Tab fragments ask for permissions through this activity (the match preview asks for the
     * camera with request code 888), so the result is handed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onDestroy() {
        IMClient.removeRecentListener(this);
        super.onDestroy();
    }
}
