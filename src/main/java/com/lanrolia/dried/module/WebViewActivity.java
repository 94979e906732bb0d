package com.lanrolia.dried.module;

import android.content.Context;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.library.fast.module.activity.FastWebActivity;

/**
 * Shows a web page (the user agreement, the privacy policy) in a WebView under a title bar; the
 * title bar takes the page's title once it has loaded.
 */
public class WebViewActivity extends FastWebActivity {

    public static void start(Context context, String url) {
        FastWebActivity.start(context, WebViewActivity.class, url);
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        // No title of its own: the page's title is shown when it arrives.
    }
}
