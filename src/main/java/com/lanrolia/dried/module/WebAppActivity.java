/*
 * Shows a web page in a screen whose title-bar background colour comes from the static field set
 * by the start methods before launch. The refresh header, refresh switch, event-bus switch and
 * data loading are handed to helper classes, and the refresh layout gets a Material-style header.
 * A white colour also switches the status bar to light mode.
 */
package com.lanrolia.dried.module;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.aries.ui.util.StatusBarUtil;
import com.aries.ui.view.title.TitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanrolia.dried.R;
import com.lanrolia.library.fast.module.activity.FastWebActivity;

import unnamed.ActivityLifecycleHelper;
import com.scwang.smart.refresh.header.MaterialHeader;
import unnamed.RefreshLayoutProvider;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class WebAppActivity extends WebViewActivity {

    /**
     * Static, so it is shared by every instance and holds the colour from the latest start call.
     */
    public static int mColor;

    public static void start(Context context, String url) {
        // This overload takes the white branches in setTitleBar.
        start(context, url, Color.WHITE);
    }

    public static void start(Context context, String url, int color) {
        // Stored before launching, so setTitleBar reads this colour when the new screen builds its
        // bar.
        mColor = color;
        FastWebActivity.start(context, WebAppActivity.class, url);
    }

    @Override
    @Deprecated
    public RefreshHeader getRefreshHeader() {
        return RefreshLayoutProvider.getRefreshHeader(this);
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnable(this);
    }

    @Override
    public boolean isRefreshEnable() {
        return RefreshLayoutProvider.isRefreshEnable(this);
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    @Override
    public void setRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        super.setRefreshLayout(smartRefreshLayout);
        MaterialHeader refreshHeader = new MaterialHeader(mContext);
        refreshHeader.setColorSchemeColors(Color.MAGENTA, Color.BLUE);
        smartRefreshLayout.setRefreshHeader(refreshHeader);
        smartRefreshLayout.setPrimaryColorsId(R.color.colorTextBlack);
        // Keeps the page content still while the header is pulled down.
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        super.setTitleBar(titleBarView);
        // Transparent left text hides that text without removing the bar.
        titleBarView.setLeftTextColor(Color.TRANSPARENT);
        titleBarView.setStatusBarLightMode(mColor == Color.WHITE);
        // For example, white with no status-bar font-colour support gives alpha 60, tinting the
        // bar so its light icons stay visible; any other case gives 0.
        titleBarView.setStatusAlpha(mColor == Color.WHITE && !StatusBarUtil.isSupportStatusBarFontChange() ? 60 : 0);
        titleBarView.setBgColor(mColor);
        titleBarView.setVisibility(View.VISIBLE);
    }
}
