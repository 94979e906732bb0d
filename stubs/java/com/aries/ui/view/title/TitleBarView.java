/*
 * Stand-in for the UIWidget library's TitleBarView (com.github.AriesHoo.UIWidget, not served):
 * a title bar made of a status-bar area, a row with left / centre-title / right text views, and a
 * bottom divider.
 */
package com.aries.ui.view.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aries.ui.util.StatusBarUtil;

/**
 * Stacks a status-bar spacer, a 48dp row with the left and right texts at its edges and a bold
 * title centred over them, and a 1px divider. On attach, the spacer gets the status-bar height
 * when the hosting activity's window is translucent or laid out fullscreen, and 0 otherwise. Every
 * setter changes one child view and returns this for chaining.
 */
public class TitleBarView extends LinearLayout {

    private View mStatusView;
    private TextView mLeftTv;
    private TextView mTitleMainTv;
    private TextView mRightTv;
    private View mDividerView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);

        mStatusView = new View(context);
        addView(mStatusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        RelativeLayout mainLayout = new RelativeLayout(context);
        addView(mainLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mLeftTv = new TextView(context);
        mLeftTv.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTv.setPadding(padding, 0, padding, 0);
        mLeftTv.setCompoundDrawablePadding(dp(4));
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLeftTv.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        mainLayout.addView(mLeftTv, leftParams);

        mRightTv = new TextView(context);
        mRightTv.setGravity(Gravity.CENTER_VERTICAL);
        mRightTv.setPadding(padding, 0, padding, 0);
        mRightTv.setCompoundDrawablePadding(dp(4));
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightTv.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        mainLayout.addView(mRightTv, rightParams);

        mTitleMainTv = new TextView(context);
        mTitleMainTv.setGravity(Gravity.CENTER);
        mTitleMainTv.setSingleLine(true);
        mTitleMainTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleMainTv.setTextColor(Color.BLACK);
        mTitleMainTv.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(mTitleMainTv, titleParams);

        mDividerView = new View(context);
        mDividerView.setBackgroundColor(0xFFE5E5E5);
        addView(mDividerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status-bar area is only needed when the window draws behind the status bar.
        int height = 0;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            int flags = activity.getWindow().getAttributes().flags;
            int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                    || (visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
                height = StatusBarUtil.getStatusBarHeight();
            }
        }
        ViewGroup.LayoutParams params = mStatusView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            mStatusView.setLayoutParams(params);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Background colour of the whole bar. */
    public TitleBarView setBgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** Shows or hides the bottom divider. */
    public TitleBarView setDividerVisible(boolean visible) {
        mDividerView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBarView setLeftTextColor(int color) {
        mLeftTv.setTextColor(color);
        return this;
    }

    /** Icon left of the left text (0 removes it). */
    public TitleBarView setLeftTextDrawable(int resId) {
        mLeftTv.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    /** Shows or hides the left text and its icon. */
    public TitleBarView setLeftVisible(boolean visible) {
        mLeftTv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBarView setOnLeftTextClickListener(View.OnClickListener listener) {
        mLeftTv.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(View.OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
        return this;
    }

    /** Right text from a string resource. */
    public TitleBarView setRightText(int resId) {
        mRightTv.setText(resId);
        return this;
    }

    public TitleBarView setRightTextColor(int color) {
        mRightTv.setTextColor(color);
        return this;
    }

    /** Icon of the right text (0 removes it). */
    public TitleBarView setRightTextDrawable(int resId) {
        mRightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    /** Darkens the status-bar area with black of this alpha (0..255). */
    public TitleBarView setStatusAlpha(int alpha) {
        mStatusView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        return this;
    }

    /** Dark (true) or light (false) status-bar icons for the hosting activity. */
    public TitleBarView setStatusBarLightMode(boolean light) {
        if (getContext() instanceof Activity) {
            if (light) {
                StatusBarUtil.setStatusBarLightMode((Activity) getContext());
            } else {
                StatusBarUtil.setStatusBarDarkMode((Activity) getContext());
            }
        }
        return this;
    }

    /** Title text from a string resource. */
    public TitleBarView setTitleMainText(int resId) {
        mTitleMainTv.setText(resId);
        return this;
    }

    public TitleBarView setTitleMainText(CharSequence title) {
        mTitleMainTv.setText(title);
        return this;
    }

    public TitleBarView setTitleMainTextColor(int color) {
        mTitleMainTv.setTextColor(color);
        return this;
    }
}
