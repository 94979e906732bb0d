/*
 * Shows an anchor's basic profile on one page of the detail screen: weight, height, answer rate,
 * and two rows of label chips. The views are bound by AnchorBasicFragment_ViewBinding. The
 * lifecycle hooks only hand off to ActivityLifecycleHelper. All content arrives later, when
 * AnchorDetailActivity calls setData with the detail part of the fetched AnchorDetail, so setData
 * must run after binding or the fields it writes to are still null.
 */
package com.lanrolia.dried.module.anchor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.lanrolia.dried.R;
import com.lanrolia.library.fast.basis.BasisFragment;

import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityStateUtil;
import unnamed.DensityUtil;

/**
 * 主播基本信息
 */
public class AnchorBasicFragment extends BasisFragment {

    /**
     * The view fields below are filled from fragment_anchor_basis by the binding class. They are
     * null before binding and again after unbind.
     */
    @BindView(R.id.weight_tv)
    public AppCompatTextView weightTv;

    @BindView(R.id.height_tv)
    public AppCompatTextView heightTv;

    @BindView(R.id.answer_rate_tv)
    public AppCompatTextView answerRateTv;

    /**
     * Gets one chip for each comma-separated entry of like_type.
     */
    @BindView(R.id.flexbox_layout)
    public FlexboxLayout flexboxLayout;

    /**
     * Gets one chip for each comma-separated entry of self_comment.
     */
    @BindView(R.id.comment_flexbox_layout)
    public FlexboxLayout commentFlexboxLayout;

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.preInit(this);
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.shouldRegisterEventBus(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_anchor_basis;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadFinished(this);
    }

    /**
     * Fills the bound views from one DetailBean; a null detail leaves the page as it is. Chips are
     * appended with addView, so each call adds to whatever earlier calls put in the two layouts.
     */
    public void setData(AnchorDetail.DataBean.DetailBean detail) {
        if (null == detail) {
            return;
        }

        // Units are appended as plain text: weight "52" shows as "52Kg" and height "165" as
        // "165cm".
        weightTv.setText(detail.weight + "Kg");
        heightTv.setText(detail.height + "cm");
        answerRateTv.setText(detail.answer_rate);

        // One LayoutParams object, with a 10dp end margin and a 5dp bottom margin, is shared by
        // every chip in both layouts.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(DensityUtil.dpToPx(getContext(), 10));
        layoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), 5);

        if (!TextUtils.isEmpty(detail.like_type)) {

            // String.split drops trailing empty pieces, so "sweet,tall," gives two chips, sweet
            // and tall.
            for (String likeType : detail.like_type.split(",")) {
                AppCompatTextView textView = new AppCompatTextView(getContext());
                textView.setText(likeType);
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.like_label_bg);
                textView.setTextColor(ActivityStateUtil.getColor(getResources(), R.color.color_44d7b6));
                // Pads each chip 11dp left and right and 3dp top and bottom inside the
                // like_label_bg background.
                textView.setPadding(DensityUtil.dpToPx(getContext(), 11), DensityUtil.dpToPx(getContext(), 3),
                        DensityUtil.dpToPx(getContext(), 11), DensityUtil.dpToPx(getContext(), 3));
                textView.setLayoutParams(layoutParams);
                flexboxLayout.addView(textView);
            }
        }

        if (!TextUtils.isEmpty(detail.self_comment)) {
            // Built exactly like the like-type chips, but added to the comment layout instead.
            for (String comment : detail.self_comment.split(",")) {
                AppCompatTextView textView = new AppCompatTextView(getContext());
                textView.setText(comment);
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.like_label_bg);
                textView.setTextColor(ActivityStateUtil.getColor(getResources(), R.color.color_44d7b6));
                textView.setPadding(DensityUtil.dpToPx(getContext(), 11), DensityUtil.dpToPx(getContext(), 3),
                        DensityUtil.dpToPx(getContext(), 11), DensityUtil.dpToPx(getContext(), 3));
                textView.setLayoutParams(layoutParams);
                commentFlexboxLayout.addView(textView);
            }
        }
    }
}
