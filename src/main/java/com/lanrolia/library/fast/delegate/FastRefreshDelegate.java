package com.lanrolia.library.fast.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import unnamed.FragmentContract;

/**
 * Puts a page's content in a SmartRefreshLayout and configures it from the page's
 * {@link FragmentContract} hooks.
 */
public final class FastRefreshDelegate {

    static {
        // App-wide defaults, used by every refresh layout whose page supplies no header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    private FastRefreshDelegate() {
    }

    /**
     * Uses the SmartRefreshLayout that is content or one of its ancestors, or wraps content in a
     * new one. Refresh and load-more are switched by the page, the page's header (if any) is set,
     * the page becomes the refresh and load-more listener, and finally
     * {@link FragmentContract#setRefreshLayout(SmartRefreshLayout)} gets the layout.
     */
    public static SmartRefreshLayout attach(View content, FragmentContract page) {
        SmartRefreshLayout refreshLayout = findRefreshLayout(content);
        if (refreshLayout == null) {
            refreshLayout = wrap(content);
        }
        refreshLayout.setEnableRefresh(page.isRefreshEnable());
        refreshLayout.setEnableLoadMore(page.isLoadMoreEnable());
        RefreshHeader header = page.getRefreshHeader();
        if (header != null) {
            refreshLayout.setRefreshHeader(header);
        }
        refreshLayout.setOnRefreshLoadMoreListener(page);
        page.setRefreshLayout(refreshLayout);
        return refreshLayout;
    }

    private static SmartRefreshLayout findRefreshLayout(View content) {
        if (content instanceof SmartRefreshLayout) {
            return (SmartRefreshLayout) content;
        }
        for (ViewParent parent = content.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof SmartRefreshLayout) {
                return (SmartRefreshLayout) parent;
            }
        }
        return null;
    }

    private static SmartRefreshLayout wrap(View content) {
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(content.getContext());
        ViewGroup.LayoutParams params = content.getLayoutParams();
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeViewAt(index);
            parent.addView(refreshLayout, index, params);
        } else if (params != null) {
            refreshLayout.setLayoutParams(params);
        }
        refreshLayout.addView(content, new SmartRefreshLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return refreshLayout;
    }
}
