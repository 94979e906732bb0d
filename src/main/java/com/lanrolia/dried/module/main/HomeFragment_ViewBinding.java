/*
 * Binds HomeFragment's view fields from an inflated layout and routes clicks on the search icon
 * and the VIP banner to onViewClicked. The constructor looks up each required view by id, casting
 * where the field has a specific type, and keeps the two clickable views so unbind can detach
 * their listeners. unbind clears target first, so calling it a second time throws.
 */
package com.lanrolia.dried.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.lanrolia.dried.R;
import com.lanrolia.dried.widget.EnhanceTabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind. A null value means the bindings are already cleared.
     */
    public HomeFragment target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    public View homeSearchView;
    public View homeDataVipHintView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is missing. The quoted text names the field in that
        // error.
        target.homeTabs = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'homeTabs'", EnhanceTabLayout.class);
        target.squareTabs = Utils.findRequiredViewAsType(source, R.id.home_tabs_1, "field 'squareTabs'", EnhanceTabLayout.class);
        target.homePage = Utils.findRequiredViewAsType(source, R.id.home_page, "field 'homePage'", ViewPager.class);
        target.homeLy = Utils.findRequiredView(source, R.id.home_ly, "field 'homeLy'");
        view = Utils.findRequiredView(source, R.id.home_search, "field 'homeSearch' and method 'onViewClicked'");
        target.homeSearch = Utils.castView(view, R.id.home_search, "field 'homeSearch'", ImageView.class);
        homeSearchView = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_data_vip, "field 'homeDataVipHint' and method 'onViewClicked'");
        // The banner field is a plain View, so no cast is needed.
        target.homeDataVipHint = view;
        homeDataVipHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.homeDataVipTime = Utils.findRequiredViewAsType(source, R.id.home_data_vip_time, "field 'homeDataVipTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind fail the check above.
        this.target = null;

        target.homeTabs = null;
        target.squareTabs = null;
        target.homePage = null;
        target.homeLy = null;
        target.homeSearch = null;
        target.homeDataVipHint = null;
        target.homeDataVipTime = null;

        // Detaching the listeners drops their reference to the fragment.
        homeSearchView.setOnClickListener(null);
        homeSearchView = null;
        homeDataVipHintView.setOnClickListener(null);
        homeDataVipHintView = null;
    }
}
