/*
 * Shows a three-page banner dialog and reports which of its two buttons was pressed to a callback
 * supplied by the caller. onCreate builds the pages once the superclass has created the dialog.
 * The first page shows the current user's avatar, and the other two share one layout with
 * different images and strings. Both buttons go to onViewClicked, which does nothing while
 * ActivityStateUtil.isInvalid reports the stored context as invalid; otherwise it calls the
 * callback and then dismisses the dialog.
 */
package com.lanrolia.dried.module.mine.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.widget.dialog.LIkeMeDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStateUtil;
import unnamed.ImageLoader;

public class PayOutDialog extends LIkeMeDialog {
    /**
     * Kept so that onViewClicked can check the state of the context the dialog was created with.
     */
    public Context context;

    public interface OnDialogClick{
        void onClickOk();
        void onClickNo();
    }

    @BindView(R.id.dialog_vip_banner)
    public BGABanner banner;

    /**
     * May be null, so each click checks it before calling it.
     */
    public OnDialogClick dialogClick;


    public PayOutDialog(@NonNull Context context, OnDialogClick onClick) {
        super(context);
        this.context = context;
        dialogClick = onClick;
    }

    private void initDialog(){
        setBanner();
    }

    private void setBanner(){
        // Inflated with no parent, so the banner can attach the page itself.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_dialog1, null);
        SimpleDraweeView headView = view1.findViewById(R.id.vip_head);
        ImageLoader.load(headView, User.getInstance().getAvatar());

        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_dialog2, null);
        ImageView hintImg = view2.findViewById(R.id.vip_hint_img);
        View bgView = view2.findViewById(R.id.vip_dialog_banner_v2);
        hintImg.setImageResource(R.drawable.ic_vip_dialog_hint2);
        bgView.setBackgroundResource(R.drawable.ic_vip_dialog_banner2);
        ((TextView) view2.findViewById(R.id.vip_hint_text)).setText(App.getContext().getString(R.string.vip_hint_2));
        ((TextView) view2.findViewById(R.id.vip_hint_des)).setText(App.getContext().getString(R.string.vip_dialog_hint2));

        // Uses the same layout as view2, so the ids are the same and only the images and strings
        // differ.
        View view3 = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_dialog2, null);
        ((ImageView) view3.findViewById(R.id.vip_hint_img)).setImageResource(R.drawable.ic_vip_dialog_hint3);
        view3.findViewById(R.id.vip_dialog_banner_v2).setBackgroundResource(R.drawable.ic_vip_dialog_banner3);
        ((TextView) view3.findViewById(R.id.vip_hint_text)).setText(App.getContext().getString(R.string.vip_hint_3));
        ((TextView) view3.findViewById(R.id.vip_hint_des)).setText(App.getContext().getString(R.string.vip_dialog_hint3));

        // Pages appear in the order they are added to this list: avatar page first, then view2,
        // then view3.
        List<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        banner.setData(views);
        banner.setTransitionEffect(TransitionEffect.Default);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBanner dereferences banner, so the field must already be bound when this runs after
        // super.onCreate.
        initDialog();
    }

    @OnClick({R.id.dialog_vip_leave, R.id.dialog_vip_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_vip_ok:
                // When the context is invalid this returns early, so the callback is not called
                // and the dialog is not dismissed.
                if (ActivityStateUtil.isInvalid(context)){
                    return;
                }
                if (dialogClick != null){
                    dialogClick.onClickOk();
                }
                // The callback runs first and the dismiss follows, so the callback still sees the
                // dialog showing.
                dismiss();
                break;
            case R.id.dialog_vip_leave:
                if (ActivityStateUtil.isInvalid(context)){
                    return;
                }
                if (dialogClick != null){
                    dialogClick.onClickNo();
                }
                dismiss();
                break;
            // Other ids are ignored, which leaves the dialog open.
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_pay_out;
    }
}
