package com.lanrolia.library.fast.basis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment. onCreateView runs, in order: {@link #beforeSetContentView()}, the
 * content layout (kept in {@link #mContentView}), ButterKnife binding, the subclass bases' setup,
 * {@link #initView(Bundle)} and EventBus registration (when {@link #isEventBusEnable()}).
 * {@link #loadData()} runs once, the first time the fragment is visible;
 * {@link #onVisibleChanged(boolean)} reports every show and hide.
 */
public abstract class BasisFragment extends RxFragment {

    public String TAG = getClass().getSimpleName();
    public Activity mContext;
    public View mContentView;
    public Unbinder mUnbinder;
    /**
     * Whether loadData() is still to run for the current view.
     */
    public boolean mIsFirstLoad = true;

    public abstract int getContentLayout();

    public abstract void initView(Bundle savedInstanceState);

    public void beforeSetContentView() {
    }

    /**
     * Whether the fragment receives EventBus events while its view exists; it then needs at
     * least one @Subscribe method.
     */
    public boolean isEventBusEnable() {
        return false;
    }

    /**
     * Runs once, when the fragment is first visible with its view created.
     */
    public void loadData() {
    }

    /**
     * Called on every change of visibility: tab show/hide, pager page change, and on resume while
     * visible. The first visible call runs loadData().
     */
    public void onVisibleChanged(boolean isVisible) {
        if (isVisible && mIsFirstLoad && mContentView != null) {
            mIsFirstLoad = false;
            loadData();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeSetContentView();
        mContentView = inflater.inflate(getContentLayout(), container, false);
        afterSetContentView();
        mUnbinder = ButterKnife.bind(this, mContentView);
        beforeInitView(savedInstanceState);
        initView(savedInstanceState);
        if (isEventBusEnable() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The bases may have wrapped the content (title bar, refresh or status view); the
        // outermost wrapper is the fragment's view.
        View root = mContentView;
        while (root.getParent() instanceof View) {
            root = (View) root.getParent();
        }
        return root;
    }

    /**
     * For the bases: adds views that the layout lacks, before the binding looks them up.
     */
    protected void afterSetContentView() {
    }

    /**
     * For the bases: their setup between binding and initView.
     */
    protected void beforeInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            onVisibleChanged(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Bound views are null from here on.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // A view created again loads its data again once visible.
        mIsFirstLoad = true;
        super.onDestroyView();
    }
}
