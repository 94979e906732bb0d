/*
 * Report screen that offers seven reasons as a single-choice list. Each row tap goes through
 * clickEvent, which toggles that row's check mark, clears every other one, and shows the reason
 * field only while the last option is selected. The title bar's right text submits. submitReport
 * shows a success toast and closes the screen only when some check is selected, and does nothing
 * otherwise.
 */
package com.lanrolia.dried.module;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.BindViews;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityStateUtil;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;

public class ReportActivity extends FastTitleActivity {

    @BindView(R.id.input_reason_edit)
    public AppCompatEditText inputReasonEdit;

    @BindViews({R.id.report_layout_1, R.id.report_layout_2, R.id.report_layout_3, R.id.report_layout_4, R.id.report_layout_5, R.id.report_layout_6, R.id.report_layout_7})
    public List<RelativeLayout> reportRows;

    @BindViews({R.id.check_1, R.id.check_2, R.id.check_3, R.id.check_4, R.id.check_5, R.id.check_6, R.id.check_7})
    public List<AppCompatImageView> checkViews;

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.beforeSetContentView(this);
    }

    @Override
    public void beforeSetTitleBar(TitleBarView titleBarView) {
        TitleBarHelper.applyTitleBar(this, titleBarView);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // reportRows and checkViews are matched by index, so tapping row i
        // toggles check i. Both lists need the same length.
        for (int i = 0; i < reportRows.size(); i++) {
            // A lambda may only capture an effectively final value, so each listener gets its own
            // copy of the row index.
            final int index = i;
            reportRows.get(i).setOnClickListener(v -> clickEvent(index));
        }
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnabled(this);
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText(R.string.report);
        titleBarView.setRightText(R.string.submit);
        titleBarView.setRightTextColor(ActivityStateUtil.getColor(getResources(), R.color.color_2ba1ef));
        titleBarView.setOnRightTextClickListener(submitView -> submitReport());
    }

    private void clickEvent(int index) {
        AppCompatImageView imageView = checkViews.get(index);
        // The toggle comes first, so tapping a selected row clears it. For example, with check 5
        // on, tapping row 2 turns 2 on and 5 off, and tapping row 2 again leaves none selected.
        imageView.setSelected(!imageView.isSelected());
        // The last option reveals the free-text reason field
        if (index == (checkViews.size() - 1) && imageView.isSelected()) {
            inputReasonEdit.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the field's space in the layout. Every tap hides the field except
            // one that selects the last option, including a tap that deselects it.
            inputReasonEdit.setVisibility(View.INVISIBLE);
        }
        for (AppCompatImageView imgView : checkViews) {
            // Matching by view id works because the seven check ids are distinct.
            if (imgView.getId() == imageView.getId()) {
                continue;
            }
            imgView.setSelected(false);
        }
    }

    private void submitReport() {
        boolean selected = false;
        for (AppCompatImageView imgView : checkViews) {
            if (imgView.isSelected()) {
                selected = true;
                break;
            }
        }
        // With no selection the submit tap is ignored and gives no feedback.
        if (selected) {
            ToastUtil.showShort(R.string.report_success);
            supportFinishAfterTransition();
        }
    }

}
