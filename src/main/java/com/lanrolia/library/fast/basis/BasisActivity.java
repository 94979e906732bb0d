package com.lanrolia.library.fast.basis;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate runs, in order: {@link #beforeSetContentView()}, the content
 * layout, ButterKnife binding, the subclass bases' setup, {@link #initView(Bundle)}, EventBus
 * registration (when {@link #isEventBusEnable()}) and {@link #loadData()}.
 */
public abstract class BasisActivity extends RxAppCompatActivity {

    public String TAG = getClass().getSimpleName();
    public Activity mContext;
    public Unbinder mUnbinder;
    public Dialog mLoadingDialog;

    /**
     * The layout set as content.
     */
    public abstract int getContentLayout();

    /**
     * Runs once the content is set and bound and the title bar and lists are ready.
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * Runs before the layout is set. A screen may finish() here; the rest of onCreate still runs.
     */
    public void beforeSetContentView() {
    }

    /**
     * Whether the screen receives EventBus events; it then needs at least one @Subscribe method.
     */
    public boolean isEventBusEnable() {
        return false;
    }

    /**
     * Runs once, after initView.
     */
    public void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        beforeSetContentView();
        setContentView(getContentLayout());
        afterSetContentView();
        mUnbinder = ButterKnife.bind(this);
        beforeInitView(savedInstanceState);
        initView(savedInstanceState);
        if (isEventBusEnable()) {
            EventBus.getDefault().register(this);
        }
        loadData();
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

    /**
     * Shows a modal progress indicator until {@link #dismissLoadingDialog()}.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCancelable(false);
            if (mLoadingDialog.getWindow() != null) {
                mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Bound views are null from here on; late callbacks must not touch them.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
