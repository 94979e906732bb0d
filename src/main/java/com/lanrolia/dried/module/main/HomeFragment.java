/*
 * Builds the home screen. Tab entries from the shared init data decide which list pages go into
 * one ViewPager, and two tab bars mirror that pager. A selection listener restyles the header when
 * the Square page is picked. For users who are not VIP, a daily countdown kept in shared
 * preferences drives a banner: initView resets the stored budget on a new day, onResume starts a
 * timer for what remains, onPause cancels it, and the timer's finish zeroes the budget.
 */
package com.lanrolia.dried.module.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.ViewPagerAdapter;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.main.dynamic.ActiveFragment;
import com.lanrolia.dried.util.CountDownUtils;
import com.lanrolia.dried.util.TimeUtil;
import com.lanrolia.dried.widget.EnhanceTabLayout;
import com.lanrolia.library.fast.basis.BasisFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.SharedPrefsUtil;

/**
 * Home screen with two tab bars bound to one pager. homeTabs shows on most pages and squareTabs on
 * the "Square" page. TabChange swaps them.
 */
public class HomeFragment extends BasisFragment {
    @BindView(R.id.home_tabs)
    public EnhanceTabLayout homeTabs;
    @BindView(R.id.home_tabs_1)
    public EnhanceTabLayout squareTabs;
    @BindView(R.id.home_page)
    public ViewPager homePage;
    @BindView(R.id.home_ly)
    public View homeLy;
    @BindView(R.id.home_search)
    public ImageView homeSearch;
    @BindView(R.id.home_data_vip)
    public View homeDataVipHint;
    @BindView(R.id.home_data_vip_time)
    public TextView homeDataVipTime;
    /**
     * Tab entries read in bindViewPager. TabChange scans this same list, so its Square position
     * matches the tabs built there.
     */
    public List<InitBean.DataTab> dataTab;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.beforeSetContentView(this);
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnable(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // VIP users get neither the daily reset here nor the countdown started in onResume.
        if (!User.getInstance().isVip()) {
            initVipHint();
        }
        bindViewPager();
    }

    // Resets the VIP countdown once per day.
    private void initVipHint() {
        long currentTimeMillis = new Date().getTime();
        // same_date stores the reset moment in milliseconds, not just a day, because startTime
        // measures elapsed time from it.
        long differentData = (long) SharedPrefsUtil.get("same_date", 0L);
        if (!TimeUtil.isSameDay(currentTimeMillis, differentData)) {
            // Gives a budget of 300000 ms per day. startTime subtracts the time elapsed since
            // same_date from it.
            SharedPrefsUtil.put("countdown_time", 5 * 60 * 1000L);
            SharedPrefsUtil.put("same_date", currentTimeMillis);
        }
    }

    private void bindViewPager() {
        // With no tab list in the init data nothing is set up: the pager gets no adapter, and no
        // tab listener is attached.
        dataTab = InitBean.getInstance().data_tab;
        List<Fragment> fragments = new ArrayList<>();
        if (dataTab != null) {
            fragments.clear();
            // titles follows the pages: each title goes to the slot of the page added with it, so
            // keys Recommend, Other, Square give the titles of Recommend and Square and two
            // fragments.
            String[] titles = new String[dataTab.size()];
            // titles is sized to all entries, so skipped keys leave null slots at the end. The
            // whole array, nulls included, goes to the adapter.
            for (int i = 0; i < dataTab.size(); i++) {
                String key = dataTab.get(i).key;
                // An entry with an empty key, or with a key other than the three below, adds no
                // tab and no page.
                if (!TextUtils.isEmpty(key)) {
                    if ("Recommend".equals(key)) {
                        titles[fragments.size()] = dataTab.get(i).name;
                        homeTabs.addTab(titles[fragments.size()]);
                        squareTabs.addTab(titles[fragments.size()]);
                        // Type 0 makes HotFragment load the getAnchor list. Type 1 loads the
                        // getOnline list.
                        fragments.add(HotFragment.newInstance(0));
                    } else if ("Online".equals(key)) {
                        titles[fragments.size()] = dataTab.get(i).name;
                        homeTabs.addTab(titles[fragments.size()]);
                        squareTabs.addTab(titles[fragments.size()]);
                        fragments.add(HotFragment.newInstance(1));
                    } else if ("Square".equals(key)) {
                        titles[fragments.size()] = dataTab.get(i).name;
                        homeTabs.addTab(titles[fragments.size()]);
                        squareTabs.addTab(titles[fragments.size()]);
                        fragments.add(new ActiveFragment());
                    }
                }
            }
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            viewPagerAdapter.setTitles(titles);
            homePage.setAdapter(viewPagerAdapter);
            // Keeps every page alive off screen. With three pages the limit is 3.
            homePage.setOffscreenPageLimit(fragments.size());
            // Both bars follow swipes. Only one is visible at a time, so both must stay in step
            // with the pager.
            homePage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(homeTabs.getTabLayout()));
            homePage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(squareTabs.getTabLayout()));

            homeTabs.setupWithViewPager(homePage);
            squareTabs.setupWithViewPager(homePage);
            // Each bar gets its own TabChange. Both recompute the Square position from dataTab on
            // every selection.
            homeTabs.addOnTabSelectedListener(new TabChange());
            squareTabs.addOnTabSelectedListener(new TabChange());
        }
    }

    /**
     * Wired by the generated binding for both ids. The VIP entry passes the string "home".
     */
    @OnClick({R.id.home_search, R.id.home_data_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_search:
                JumpHelper.jumpSearchActivity(getContext());
                break;

            case R.id.home_data_vip:
                JumpHelper.jumpVipActivity(getContext(),"home");
                break;
        }
    }

    /**
     * Switches the header background, the search icon and which bar is visible, depending on
     * whether the selected position is the Square page.
     */
    public class TabChange implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // 10 means "no Square tab" here. The loop keeps the tab position of the last Square
            // entry, counting only the entries that produced a tab.
            int squarePosition = 10;
            if (dataTab != null && dataTab.size() > 0) {
                int position = 0;
                for (int i = 0; i < dataTab.size(); i++) {
                    String key = dataTab.get(i).key;
                    if ("Square".equals(key)) {
                        squarePosition = position;
                    }
                    // Counts only the three keys bindViewPager turns into pages. For example,
                    // Recommend, Other, Square gives squarePosition 1, which matches the second
                    // page.
                    if ("Recommend".equals(key) || "Online".equals(key) || "Square".equals(key)) {
                        position++;
                    }
                }
            }

            // The "Square" tab uses a light header with the second tab bar.
            if (squarePosition == tab.getPosition()) {
                homeLy.setBackgroundColor(Color.WHITE);
                homeSearch.setImageResource(R.drawable.ic_sousuo_black);
                squareTabs.setVisibility(View.VISIBLE);
                homeTabs.setVisibility(View.GONE);
            } else {
                // Any other tab, and every tab when no Square entry exists, restores the drawable
                // background and shows homeTabs.
                homeLy.setBackgroundResource(R.drawable.shape_home_bg);
                homeSearch.setImageResource(R.drawable.ic_home_sousuo);
                squareTabs.setVisibility(View.GONE);
                homeTabs.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Timer for the VIP banner. It is set by startTime(long) and cancelled in onPause.
     */
    public CountDownUtils countDownUtils;

    @Override
    public void onPause() {
        // Still null if startTime(long) never ran, for example for VIP users or an exhausted
        // budget.
        if (countDownUtils != null) {
            countDownUtils.timerCancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts the countdown on every return to the fragment, from the budget saved in
        // preferences.
        if (!User.getInstance().isVip()) {
            startTime();
        }
        super.onResume();
    }

    private void startTime() {
        // countdown_time is the day's budget in milliseconds. It is 0 once finished or never set.
        long countdown_time = (long) SharedPrefsUtil.get("countdown_time", 0L);
        if (countdown_time > 0) {
            long differentData = (long) SharedPrefsUtil.get("same_date", 0L);
            // Here the variable holds the time elapsed since the reset. Example: a budget of
            // 300000 ms reset 120000 ms ago leaves time = 180000, so the banner shows three
            // minutes.
            long currentTimeMillis = new Date().getTime() - differentData;
            long time = countdown_time - currentTimeMillis;
            // Elapsed time at or below zero, or a budget already used up, hides the banner.
            if (currentTimeMillis > 0 && time > 0) {
                homeDataVipHint.setVisibility(View.VISIBLE);
                startTime(time);
            } else {
                homeDataVipHint.setVisibility(View.GONE);
            }
        } else {
            homeDataVipHint.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a timer from the remaining milliseconds. Each tick writes the text it is given to the
     * label, and finishing hides the banner.
     */
    private void startTime(long countdown_time) {
        countDownUtils = CountDownUtils.getInstance()
                .setStartTime(countdown_time)
                .setOnTimeListener(new CountDownUtils.OnTimeListener() {
                    @Override
                    public void onTick(String time, long last) {
                        // The check covers ticks that arrive after unbind has nulled the view
                        // fields.
                        if (homeDataVipTime != null) {
                            homeDataVipTime.setText(time);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Zeroing the budget keeps the banner hidden in later startTime calls
                        // until initVipHint resets it on another day.
                        SharedPrefsUtil.put("countdown_time", 0L);
                        if (homeDataVipHint != null) {
                            homeDataVipHint.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        countDownUtils.timerStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
