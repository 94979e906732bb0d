/*
 * Opens a web page in a title screen. start puts the URL in the intent, and setContentView turns
 * the default layout id 0 into a bare WebView. beforeInitView then finds the first WebView in the
 * content, sets it up, puts it in a refresh layout and loads the URL. A pull-to-refresh reloads
 * the page, and onPageFinished ends that refresh. The WebView found there is the one every later
 * method uses, and onDestroy destroys it.
 */
package com.lanrolia.library.fast.module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.lanrolia.library.fast.delegate.FastRefreshDelegate;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import unnamed.FragmentContract;

/**
 * A title screen showing the web page given to {@link #start(Context, Class, String)}. The page
 * sits in a refresh layout (pull to reload), its title goes to the title bar, and back goes back
 * in the page history first. Without a layout of its own (getContentLayout() 0) the screen is a
 * single WebView; a layout may instead hold its own WebView.
 */
public abstract class FastWebActivity extends FastTitleActivity implements FragmentContract {

    public static final String KEY_URL = "url";

    public WebView mWebView;
    public SmartRefreshLayout mRefreshLayout;
    public String mUrl;

    public static void start(Context context, Class<? extends FastWebActivity> activity, String url) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(KEY_URL, url);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentLayout() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        // 0 is what getContentLayout returns here, so a subclass that keeps the default gets a
        // full-screen WebView.
        if (layoutResID == 0) {
            super.setContentView(new WebView(this));
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void beforeInitView(Bundle savedInstanceState) {
        super.beforeInitView(savedInstanceState);
        // The search is depth-first and takes the first WebView in child order, so a custom layout
        // must contain at least one WebView for the calls below to work.
        mWebView = findWebView(findViewById(android.R.id.content));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mRefreshLayout != null) {
                    // Ends the spinner started by a pull, whose onRefresh only called reload.
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // mTitleBar comes from FastTitleActivity; each page's title replaces the bar text.
                mTitleBar.setTitleMainText(title);
            }
        });
        // Runs after the WebView is configured. The returned layout is kept here because
        // setRefreshLayout ignores its argument.
        mRefreshLayout = FastRefreshDelegate.attach(mWebView, this);
        mUrl = getIntent().getStringExtra(KEY_URL);
        // Without a URL extra the WebView stays blank.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Returns the view itself if it is a WebView, else recurses into each child in order, or
     * returns null when the subtree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    @Override
    public View getContentView() {
        return mWebView;
    }

    @Override
    @Deprecated
    public RefreshHeader getRefreshHeader() {
        return null;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mWebView.reload();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history until none is left; only then does back close the
        // screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
