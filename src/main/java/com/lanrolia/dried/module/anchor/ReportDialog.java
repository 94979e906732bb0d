/*
 * Bottom-sheet dialog listing five report reasons; tapping any of them only closes the sheet and
 * shows a success toast, and no reason is recorded. The constructor inflates the layout, binds the
 * five views, gives them one shared click handler and adds a sheet callback that dismisses the
 * dialog when the sheet is swiped hidden.
 */
package com.lanrolia.dried.module.anchor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanrolia.dried.R;

import unnamed.Logger;
import unnamed.ToastUtil;

public class ReportDialog extends BottomSheetDialog {
    @BindViews({R.id.report_1, R.id.report_2, R.id.report_3, R.id.report_4, R.id.report_5})
    public AppCompatTextView[] appCompatTextViews;

    public ReportDialog(@NonNull Context context) {
        super(context, R.style.LikeMe_Dialog_Style);
        setContentView(R.layout.dialog_report);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // content.
        ButterKnife.bind(this, this);

        for (AppCompatTextView appCompatTextView : appCompatTextViews) {
            appCompatTextView.setOnClickListener(this::onReportClick);
        }

        getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Logger.print("ReportDialog","newState==============="+newState);
                if (newState==BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    // Setting the state back to collapsed after dismiss leaves the behaviour
                    // collapsed rather than hidden for the next show.
                    getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Logger.print("ReportDialog","slideOffset="+slideOffset);

            }
        });
    }

    public void onReportClick(View v) {
        dismiss();
        ToastUtil.showToast(R.string.report_success);
    }

    @Override
    public void show() {
        super.show();
        Logger.print("ReportDialog","currentState==============="+getBehavior().getState());
    }
}
