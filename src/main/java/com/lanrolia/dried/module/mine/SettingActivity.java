/*
 * Shows the settings rows and routes each tap by view id: language and about open their screens
 * through JumpHelper, and the sign-out row runs logout.
 */
package com.lanrolia.dried.module.mine;

import android.os.Bundle;
import android.view.View;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.login.LoginHelper;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

/**
 * Settings: language, about, and signing out (shown only while signed in).
 */
public class SettingActivity extends FastTitleActivity implements View.OnClickListener {

    public View languageRow;
    public View aboutRow;
    public View logoutRow;

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getString(R.string.setting_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        languageRow = findViewById(R.id.setting_language);
        aboutRow = findViewById(R.id.setting_about);
        logoutRow = findViewById(R.id.setting_logout);
        languageRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);
        // Signed-in state is read once, when the screen is built; the row's visibility is not
        // re-evaluated while this screen stays open.
        logoutRow.setVisibility(User.getInstance().isAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // All three rows share this listener; the view id picks the action and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.setting_language:
                JumpHelper.jumpLanguageSelectActivity(this);
                break;
            case R.id.setting_about:
                JumpHelper.jumpAboutActivity(this);
                break;
            case R.id.setting_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the account and both chat sessions, then opens the sign-in screen; this screen
     * closes, so backing out of sign-in returns to the (signed-out) main screen.
     */
    private void logout() {
        // The account is cleared and the chat client signed out before the sign-in screen is
        // opened, so that screen starts with no user present.
        LoginHelper.getInstance().logout(this);
        IMClient.logout();
        JumpHelper.jumpLoginActivity(this, "setting");
        finish();
    }
}
