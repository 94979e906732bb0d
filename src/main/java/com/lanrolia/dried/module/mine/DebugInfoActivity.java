/*
 * Fills a debug screen with the app version, the current user's id and messaging account and
 * token, device details, the language setting and a fixed domain. Each value comes from a shared
 * singleton or helper. It is shown as it is, or replaced by fixed placeholder text when empty.
 */
package com.lanrolia.dried.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.util.NotNullUtils;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.DeviceInfo;
import unnamed.LocaleFormatter;

/**
 * Debug info.
 */
public class DebugInfoActivity extends FastTitleActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        String versionName = AppUtils.getVersionName(this);
        // versionCode is converted to text, so its view is never empty.
        int versionCode = AppUtils.getVersionCode(this);
        ((TextView) findViewById(R.id.version_name)).setText(NotNullUtils.getSafetyString(versionName));
        ((TextView) findViewById(R.id.version_code)).setText(NotNullUtils.getSafetyString(String.valueOf(versionCode)));

        // TextUtils.isEmpty treats null and "" alike, so a missing user id shows the placeholder.
        String id = User.getInstance().getId();
        ((TextView) findViewById(R.id.user_id)).setText(TextUtils.isEmpty(id) ? "未登录" : id);

        String imei = DeviceInfo.getInstance().getImei();
        ((TextView) findViewById(R.id.user_imei)).setText(TextUtils.isEmpty(imei) ? "暂无" : imei);

        String ip = DeviceInfo.getInstance().getIp();
        ((TextView) findViewById(R.id.user_ip)).setText(TextUtils.isEmpty(ip) ? "未识别" : ip);

        String m2 = DeviceInfo.getInstance().getM2();
        ((TextView) findViewById(R.id.user_m2)).setText(TextUtils.isEmpty(m2) ? "未识别" : m2);
        
        // The stored language goes through LocaleFormatter, and an empty result shows a fixed
        // label instead.
        String lang = LocaleFormatter.format(AppSettings.getInstance().getLanguage());
        ((TextView) findViewById(R.id.user_lang)).setText(TextUtils.isEmpty(lang) ? "语言" : lang);

        // The account and token fall back to an empty string, which leaves their views blank.
        String accid = User.getInstance().getYunxinAccount();
        ((TextView) findViewById(R.id.user_yx_id)).setText(TextUtils.isEmpty(accid) ? "" : accid);

        String token = User.getInstance().getYunxinToken();
        ((TextView) findViewById(R.id.user_yx_token)).setText(TextUtils.isEmpty(token) ? "" : token);

        // The domain is a literal, so its empty check never picks the blank branch.
        String domain = "https://app.example/";
        ((TextView) findViewById(R.id.user_domain)).setText(TextUtils.isEmpty(domain) ? "" : domain);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_debug_info;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("debug");
    }
}
