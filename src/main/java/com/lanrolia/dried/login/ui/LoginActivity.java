/*
 * Sign-in screen with Facebook and Google buttons, a cancel area and an agreement text with two
 * tappable links. A button click records the platform and starts that provider's sign-in through
 * the shared `AuthManager`. `AuthManager` reports back through `onAuthSuccess`, `onAuthError` or
 * `onAuthCancel`, while `onActivityResult` feeds it the provider's result. On success the auth
 * info is saved and exchanged with the server via `LoginHelper`. A non-null `LoginInfo` then
 * triggers a user-info fetch, and valid user data is stored before the main screen opens and this
 * activity finishes.
 */
package com.lanrolia.dried.login.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.helper.navigation.NavigationBarUtil;
import com.aries.ui.util.StatusBarUtil;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.UserInfoData;
import com.lanrolia.dried.login.INetworkLoginListener;
import com.lanrolia.dried.login.IloginStatusListener;
import com.lanrolia.dried.login.LoginHelper;
import com.lanrolia.dried.login.auth.AuthManager;
import com.lanrolia.dried.login.auth.core.ILoginCallback;
import com.lanrolia.dried.login.auth.model.AuthInfoWrapper;
import com.lanrolia.dried.login.auth.model.FacebookAuthInfo;
import com.lanrolia.dried.login.auth.model.GoogleAuthInfo;
import com.lanrolia.dried.login.auth.platform.PlatForm;
import com.lanrolia.dried.login.model.LoginInfo;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.FBAnalytics;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.library.fast.basis.BasisActivity;

import unnamed.ActivityLifecycleHelper;
import unnamed.ApiSubscriber;
import unnamed.GoogleAuthHelper;
import unnamed.Logger;
import unnamed.SharedPrefsUtil;
import unnamed.ToastUtil;
import unnamed.UiThreadUtil;

public class LoginActivity extends BasisActivity implements View.OnClickListener, ILoginCallback {

    public String TAG = "LoginActivity";
    public View mFacebookButton,mGoogleButton,mCancelArea;
    public AuthManager mAuthManager;
    /**
     * Holds a `PlatForm` value set in `onClick`, used to label failure and cancel reports.
     */
    public int loginPlatform;
    /**
     * Filled from the `"from_type"` intent extra, and stays null when the extra is absent.
     */
    public String loginFrom;

    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }

    /**
     * Colours the user-agreement and privacy substrings of `login_agreement` and makes each open
     * its URL in a web view. Returns null when building the spans throws, so the caller can fall
     * back to plain text.
     */
    private SpannableString getAgreementSpan() {
        String agreementContent = getResources().getString(R.string.login_agreement);
        final SpannableString spColor = new SpannableString(agreementContent);
        final String agreementUser = getResources().getString(R.string.agreement_user);
        final String agreementPrivacy = getResources().getString(R.string.agreement_privacy);
        try {
            // If a substring is not found, `indexOf` gives -1 and `setSpan` then throws. The catch
            // turns that into null.
            int user_startIndex = agreementContent.indexOf(agreementUser);
            int user_endIndex = user_startIndex + agreementUser.length();
            if (user_startIndex <= 0 && user_endIndex > agreementContent.length()) {
                return null;
            }
            spColor.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), user_startIndex, user_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Overriding `updateDrawState` removes the default underline. The colour comes from
            // the `ForegroundColorSpan` set just before.
            spColor.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpHelper.jumpWebViewActivity(LoginActivity.this, App.getContext().getString(R.string.agreement_user_url));
                }
                @Override
                public void updateDrawState(final TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, user_startIndex, user_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int privacy_startIndex = agreementContent.indexOf(agreementPrivacy);
            int privacy_endIndex = privacy_startIndex + agreementPrivacy.length();
            spColor.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), privacy_startIndex, privacy_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spColor.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpHelper.jumpWebViewActivity(LoginActivity.this, App.getContext().getString(R.string.agreement_privacy_url));
                }
                @Override
                public void updateDrawState(final TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, privacy_startIndex, privacy_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            return null;
        }

        return spColor;
    }
    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null ) {
            loginFrom = intent.getStringExtra("from_type");
        }
    }

    private void reportLogin(String event, String action, String type) {
        StatHelper.onEvent(event, new StatEntity(action, type));
    }

    /**
     * Labels `FACEBOOK` and `GOOGLE` by name. Any other platform is reported with an empty type.
     */
    private void reportLoginSuccess(int platform) {
        String type = "";
        if (platform == PlatForm.FACEBOOK) {
            type = "Facebook";
        } else if (platform == PlatForm.GOOGLE) {
            type = "Google";
        }
        reportLogin("login", "success", type);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }


    /**
     * Without `LinkMovementMethod` the `ClickableSpan`s would not receive taps. It is set even
     * when the plain-text fallback is used.
     */
    private void initAgreement() {
        SpannableString spannableString = getAgreementSpan();
        if (spannableString != null) {
            agreementTv.setText(spannableString);
        } else {
            agreementTv.setText(getResources().getString(R.string.login_agreement));
        }
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Set in `onCreate`. `initAgreement` runs only when the view exists, since it dereferences
     * this field.
     */
    public TextView agreementTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentExtras();
        reportLogin("login", "show", "");

        mAuthManager = AuthManager.getInstance();
        mAuthManager.setLoginCallbackListener(this);
        mAuthManager.onCreate();

        mFacebookButton = findViewById(R.id.face_book_login);
        if (mFacebookButton != null) {
            mFacebookButton.setOnClickListener(this);
        }
        mGoogleButton = findViewById(R.id.google_login);
        if (mGoogleButton != null) {
            mGoogleButton.setOnClickListener(this);
        }
        mCancelArea = findViewById(R.id.cancel_area);
        if(mCancelArea != null){
            mCancelArea.setOnClickListener(this);
        }
        agreementTv = findViewById(R.id.login_agreement);
        if (agreementTv != null) {
            initAgreement();
        }
        FBAnalytics.logEvent("login_show");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAuthManager.onDestroy();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StatusBarUtil.setFullScreen(this, true);
        NavigationBarUtil.hideNavigationBar(this, true);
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
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAuthManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuthSuccess(final AuthInfoWrapper authInfo) {
        if (authInfo == null) {
            Logger.debug(TAG, "AuthInfo is null");
            String authFaileStr = getResources().getString(R.string.auth_info_empty);
            ToastUtil.Builder bu = ToastUtil.builder();
            bu.setGravity(Gravity.CENTER);
            ToastUtil.show(authFaileStr, bu);
            return;
        }
        // Captured as final so the listener below labels its reports with the platform of this
        // sign-in.
        final int platform  = authInfo.platform;
        INetworkLoginListener listener = new INetworkLoginListener() {
            @Override
            public void OnTaskAward() {
                if(mCancelArea != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCancelArea.setVisibility(View.GONE);
                        }
                    });
                }
            }
            @Override
            public void onSuccess(LoginInfo userInfo) {
                if(userInfo !=null) {
                    String toast = getResources().getString(R.string.login_success);
                    ToastUtil.Builder bu = ToastUtil.builder();
                    bu.setGravity(Gravity.CENTER);
                    ToastUtil.show(toast, bu);
                    // Any platform other than PlatForm.FACEBOOK is labelled Google.
                    FBAnalytics.logCompleteRegistrationEvent(platform == PlatForm.FACEBOOK? "Facebook" : "Google");
                    FBAnalytics.logEvent("login_success");

                    reportLoginSuccess(platform);
                    if (!TextUtils.isEmpty(userInfo.email)) {
                    }
                    // Fetching user info is the step that opens the main screen and closes this
                    // one.
                    runOnUiThread(() -> {
                        getUserInfo();

                    });
                } else {
                    reportLogin("login", "fail", platform == PlatForm.FACEBOOK? "Facebook": "Google");
                    String failstr = getResources().getString(R.string.login_fail);
                    ToastUtil.Builder builder = ToastUtil.builder();
                    builder.setGravity(Gravity.CENTER);
                    ToastUtil.show(failstr, builder);
                }
            }
            @Override
            public void onFail() {
                reportLogin("login", "fail", platform == PlatForm.FACEBOOK? "Facebook": "Google");
                String failstr = getResources().getString(R.string.login_fail);
                ToastUtil.Builder builder = ToastUtil.builder();
                builder.setGravity(Gravity.CENTER);
                ToastUtil.show(failstr, builder);
            }
        };
        // The auth info is stored before the platform is checked, so even an unknown platform
        // leaves it saved.
        LoginHelper.getInstance().saveAuthInfo(authInfo);

        // Only `FACEBOOK` and `GOOGLE` reach the server. Each uses its own sub-object of the
        // wrapper and shares the same listener.
        if(platform == PlatForm.FACEBOOK){
            FacebookAuthInfo facebookAuthInfo = authInfo.fbAuthInfo;
            LoginHelper.getInstance().facebookLoginRequest(facebookAuthInfo, false, listener,this);
        } else  if(platform == PlatForm.GOOGLE){
            GoogleAuthInfo gAuthInfo = authInfo.gAuthInfo;
            LoginHelper.getInstance().googleLoginRequest(gAuthInfo, false, listener,this);
        } else {
            Logger.debug(TAG, "AuthInfo platform error.");
            String authFaileStr = getResources().getString(R.string.wrong_platform);
            ToastUtil.Builder bu = ToastUtil.builder();
            bu.setGravity(Gravity.CENTER);
            ToastUtil.show(authFaileStr, bu);
        }

    }

    private void getUserInfo() {
        // A failed request shows the login failure toast; invalid data is dropped silently. Either
        // way the activity stays open, so sign-in can be tried again.
        ApiRepository.getInstance().getUserInFo().subscribe(new ApiSubscriber<UserInfoData>() {
            @Override
            public void onError(Throwable t) {
                ToastUtil.Builder builder = ToastUtil.builder();
                builder.setGravity(Gravity.CENTER);
                ToastUtil.show(getResources().getString(R.string.login_fail), builder);
            }
            @Override
            public void _onNext(UserInfoData userInfoData) {
                if(userInfoData.dataIsValid()) {
                    // The user data is stored first, then the main activity opens and this one
                    // finishes with its exit animation.
                    User.saveUserInfo(userInfoData.data);
                    boolean firststar = (boolean) (SharedPrefsUtil.get("first_star", false));
                    JumpHelper.jumpMainActivity(LoginActivity.this);
                    LoginActivity.this.finish();

                }
            }
        });
    }

    @Override
    public void onAuthError(String error) {
        // loginPlatform is 0 until a button is clicked, and 0 is reported as Google.
        reportLogin("login", "fail", loginPlatform == PlatForm.FACEBOOK? "Facebook": "Google");
        Logger.debug(TAG, "onAuthError() called with: error = [" + error + "]");
        // A null or empty error message falls back to the `auth_fail` string.
        String strInfo = error;
        if(TextUtils.isEmpty(error)) {
            strInfo = getResources().getString(R.string.auth_fail);
        }
        ToastUtil.Builder bu = ToastUtil.builder();
        bu.setGravity(Gravity.CENTER);
        ToastUtil.show(strInfo, bu);
    }

    @Override
    public void onAuthCancel() {
        reportLogin("login", "cancel", loginPlatform == PlatForm.FACEBOOK? "Facebook": "Google");
        String authFaileStr = getResources().getString(R.string.auth_cancel);
        ToastUtil.Builder bu = ToastUtil.builder();
        bu.setGravity(Gravity.CENTER);
        ToastUtil.show(authFaileStr, bu);
    }

    @Override
    public void onClick(View view) {
        // Fetched on every click and may be null. When present, it is told which platform was
        // chosen after that sign-in has started.
        IloginStatusListener listener =LoginHelper.getInstance().getLoginStatusListener();
        switch (view.getId()) {
            case R.id.face_book_login:
                // Facebook sets loginPlatform after starting the login, while Google sets it before. A
                // callback that arrives synchronously would see the old value on the Facebook
                // path.
                mAuthManager.startFbLogin(this);
                if(listener!=null){
                    listener.onClickLogin(PlatForm.FACEBOOK);
                }
                loginPlatform = PlatForm.FACEBOOK;
                FBAnalytics.logEvent("login_click");
                reportLogin("login", "click", "Facebook");
                break;
            case R.id.google_login:
                // With no Google client the click is ignored entirely: no platform is recorded,
                // nothing is started and nothing is reported.
                if(GoogleAuthHelper.getClient() ==null){
                    return;
                }
                loginPlatform = PlatForm.GOOGLE;
                mAuthManager.startGoogleLogin(this);
                if(listener!=null){
                    listener.onClickLogin(PlatForm.GOOGLE);
                }
                FBAnalytics.logEvent("login_click");
                reportLogin("login", "click", "Google");
                break;
            default:
                break;
        }
    }

}
