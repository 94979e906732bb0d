/*
 * Shows the app name, version name and version code on an about screen, and opens the debug info
 * screen after five quick taps on the about image. initView fills the views from the package info
 * and attaches the tap listener. The tap state lives in two fields that persist between taps, so
 * each tap is judged against the one before it.
 */
package com.lanrolia.dried.module.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

public class AboutActivity extends FastTitleActivity {

    @BindView(R.id.about_version)
    public TextView mVersionTextView;
    @BindView(R.id.about_version_code)
    public TextView mVersionCodeTextView;
    @BindView(R.id.about_version_name)
    public TextView mVersionNameTextView;
    @BindView(R.id.about_image)
    public ImageView aboutImage;

    // 记录点击5次
    public final int CLICK_NUM = 5;
    // 间隔时间
    public final int CLICK_INTERVAL_TIME = 2000;
    /**
     * Uptime in ms of the last counted tap. 0 means no run is in progress, which lets the first
     * tap start a run instead of counting as a slow tap.
     */
    public long lastClickTime = 0;
    public int clickNum = 0;



    /**
     * Gaps are measured between consecutive taps, not over the whole run. Taps at 0, 1.5, 3, 4.5
     * and 6 s reach five and open the debug screen, while a 2.5 s pause restarts the count at 1.
     */
    private void checkClickCounts() {
        long currentTime = SystemClock.uptimeMillis();
        if ((currentTime - lastClickTime) > CLICK_INTERVAL_TIME) {
            // A slow tap restarts the run at 1 from its own time, so the next tap is checked
            // against it.
            if (lastClickTime != 0) {
                clickNum = 1;
                lastClickTime = currentTime;
                return;
            }
        }

        lastClickTime = currentTime;
        clickNum++;
        if (clickNum == CLICK_NUM) {
            // Both fields are reset before the jump, so coming back to this screen needs a fresh
            // run of five taps.
            clickNum = 0;
            lastClickTime = 0;
            JumpHelper.jumpDebugInfoActivity(this);
        }
    }
    
    private void initData() {
        String versionName = "";
        int versionCode = 0;
        try {
            // If the package lookup throws, the screen shows an empty version name and code 0.
            versionName =
                    getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
            versionCode =
                    getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mVersionTextView.setText(getString(R.string.app_name));
        mVersionNameTextView.setText(versionName);
        mVersionCodeTextView.setText(String.valueOf(versionCode));
        aboutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkClickCounts();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initData();
    }
    
    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getString(R.string.about_us));
    }

}
