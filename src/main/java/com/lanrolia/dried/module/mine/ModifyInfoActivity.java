/*
 * Runs the profile edit screen: initView fills the form from the stored User, and each picker row
 * opens a bottom dialog whose confirm button writes the chosen value into a text view. Submit
 * checks the nickname, then follows one of two paths. If an avatar was picked, updateAvatar
 * uploads the compressed copy first and continues to uploadInfo; otherwise uploadInfo runs at
 * once. uploadInfo then hands off to getUserInfo, which saves the refreshed user, deletes the
 * local copy and closes the screen. The picker and submit paths share mutable fields: beans and
 * mOptionSelectStr for the open dialog, and the two avatar strings plus uploadingAvatar for
 * submit.
 */
package com.lanrolia.dried.module.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.ui.view.title.TitleBarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.SetChargeRecyclerAdapter;
import com.lanrolia.dried.entity.LabelBean;
import com.lanrolia.dried.entity.UserInfoData;
import com.lanrolia.dried.helper.ImagePickerHelper;
import com.lanrolia.dried.login.model.LoginRemoteData;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.upload.IUploadStatusListener;
import com.lanrolia.dried.upload.UploaderExecutor;
import com.lanrolia.dried.util.PickerLayoutManager;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ActivityLifecycleHelper;
import unnamed.ApiSubscriber;
import unnamed.ImageCompressor;
import unnamed.ImageConfig;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;

public class ModifyInfoActivity extends FastTitleActivity {

    /**
     * Picker kinds passed to showOptionDialog. setDialogView switches on them to choose the title,
     * the option list and the field that confirm writes. LABEL and LABEL1 share one list but write
     * the first and second label.
     */
    public final int AGE = 1;
    public final int SEX = 2;
    public final int HIGH = 3;
    public final int BODY = 4;
    public final int LABEL = 5;
    public final int LABEL1 = 6;

    /**
     * Created in initView before any click can reach onViewClicked. onActivityResult forwards
     * results to it, and it hands the picked file path to the callback given in the user_head
     * branch.
     */
    public ImagePickerHelper mImagePickerHelper;
    @BindView(R.id.label_show)
    public LinearLayout labelShow;
    @BindView(R.id.head_img_iv)
    public SimpleDraweeView headImgIv ;
    @BindView(R.id.nick_tv)
    public EditText nickTv;
    @BindView(R.id.label_text)
    public TextView labelText;
    @BindView(R.id.label_text1)
    public TextView labelText1;
    @BindView(R.id.age_tv)
    public TextView ageTv;
    @BindView(R.id.gender_tv)
    public TextView sexTv;
    @BindView(R.id.high_tv)
    public TextView highTv;
    @BindView(R.id.body_tv)
    public TextView bodyTv;
    @BindView(R.id.sign_tv)
    public EditText signTv;

    /**
     * Empty until an avatar upload succeeds. Only uploadSuccess assigns it, and once it is set,
     * submit skips the upload and sends this URL straight away.
     */
    public String mHeadImageHttpUrl = "";
    /**
     * Path of the compressed avatar copy; empty when no image was picked, which makes submit go
     * straight to uploadInfo. getUserInfo deletes the file before finishing.
     */
    public String mHeadImageLocalPath = "";
    /**
     * Last value the picker settled on. It is reset to "" when a picker opens and after every
     * confirm, so confirming without scrolling falls back to that field's default.
     */
    public String mOptionSelectStr = "";
    public static final String TAG = "ModifyInfoActivity";

    /**
     * Options of the dialog that is currently open. The picker listener indexes it by position,
     * and the label confirm branches read index 0 from it as their default.
     */
    public List<String> beans = new ArrayList<>();
    /**
     * Starts true and nothing in this class sets it false, so a successful avatar upload goes
     * straight on to uploadInfo.
     */
    public boolean uploadingInfo = true;
    /**
     * True while an avatar upload is in flight. Submit checks it so that repeated taps do not
     * start a second upload of the same file.
     */
    public boolean uploadingAvatar;

    /**
     * Last step of a successful submit. It reloads the profile, stores it only when the response
     * is valid, and still toasts success and finishes either way; a network error only dismisses
     * the loading dialog and keeps the screen open.
     */
    private void getUserInfo(){

        ApiRepository.getInstance().getUserInFo()
                .subscribe(new ApiSubscriber<UserInfoData>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtil.show(R.string.verify_f);
                    }

                    @Override
                    public void _onNext(UserInfoData result) {
                        if (result.dataIsValid()){
                            User.saveUserInfo(result.data);
                        }
                        dismissLoadingDialog();
                        ToastUtil.show(R.string.verify_s);
                        // Removes the compressed copy made when the avatar was picked, since it
                        // has either been uploaded or was never needed.
                        if (mHeadImageLocalPath != null) {
                            File file = new File(mHeadImageLocalPath);
                            file.delete();
                        }
                        finish();
                    }
                });
    }

    /**
     * 选项选择对话框
     */
    private void setDialogView(View view, Dialog dialog, int index) {
        // Builds one picker dialog. The index picks the title and fills beans, the same list feeds
        // both the adapter and the selection listener, and confirm writes mOptionSelectStr or a
        // default into the matching field.
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        // A fresh list and no selection per dialog, so neither options nor a choice left by a
        // cancelled picker carry over from one picker to the next.
        beans = new ArrayList<>();
        mOptionSelectStr = "";
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleTv = view.findViewById(R.id.title_tv);
        switch (index){
            case AGE:
                titleTv.setText(R.string.age_title);
                // Ages 18 to 99, 82 entries; the loop's upper bound is exclusive.
                for (int i=18;i < 100;i++) {
                    beans.add(String.valueOf(i));
                }
                break;
            case SEX:
                titleTv.setText(R.string.sex);
                beans.add(getString(R.string.man));
                beans.add(getString(R.string.woman));
                break;
            case HIGH:
                titleTv.setText(R.string.high_title_des);
                // Heights 160 to 202, 43 entries.
                for (int i=160;i < 203;i++) {
                    beans.add(String.valueOf(i));
                }
                break;
            case BODY:
                titleTv.setText(R.string.body_title_des);
                for (int i=30;i < 81;i++) {
                    beans.add(String.valueOf(i));
                }
                break;
            case LABEL:
            case LABEL1:
                titleTv.setText(R.string.label);
                User.getInstance().getGender();
                beans.add(getString(R.string.label_ka));
                beans.add(getString(R.string.label_xg));
                beans.add(getString(R.string.label_wr));
                beans.add(getString(R.string.label_nw));
                beans.add(getString(R.string.label_hp));
                beans.add(getString(R.string.label_ml));
                beans.add(getString(R.string.label_gt));
                beans.add(getString(R.string.label_ll));
                beans.add(getString(R.string.label_ac));
                beans.add(getString(R.string.label_en));
                beans.add(getString(R.string.label_po));
                beans.add(getString(R.string.label_fun));
                beans.add(getString(R.string.label_fit));
                beans.add(getString(R.string.label_ch));
                beans.add(getString(R.string.label_cal));
                beans.add(getString(R.string.label_lis));
                beans.add(getString(R.string.label_ne));
                beans.add(getString(R.string.label_cr));
                beans.add(getString(R.string.label_kind));
                beans.add(getString(R.string.label_go));
                beans.add(getString(R.string.label_cool));

                //移除已选中的标签
                String tag1 = labelText.getText().toString().trim();
                String tag2= labelText1.getText().toString().trim();
                // List.remove(Object) drops the first equal string, so labels already shown in
                // either slot are not offered again. Text that matches no option leaves the list
                // unchanged.
                if (!TextUtils.isEmpty(tag1) ){
                    beans.remove(tag1);
                }
                if (!TextUtils.isEmpty(tag2)) {
                    beans.remove(tag2);
                }

                break;

        }
        SetChargeRecyclerAdapter optionAdapter = new SetChargeRecyclerAdapter(this, 1);
        RecyclerView optionRecycler = view.findViewById(R.id.content_rv);
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(getApplicationContext(), optionRecycler, 1, false, 5, 0.3f, true);
        optionRecycler.setLayoutManager(pickerLayoutManager);
        optionRecycler.setAdapter(optionAdapter);
        // The adapter and the listener below share the same list, so a picker position maps
        // directly to a beans entry.
        optionAdapter.loadData(beans);

        pickerLayoutManager.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int position) {
                // beans is only replaced when another dialog is built, so this position still
                // indexes the list this dialog shows.
                mOptionSelectStr  = beans.get(position);
            }
        });
        TextView confirmTv = view.findViewById(R.id.confirm_tv);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If nothing was selected, each field gets a fixed resource value, a label gets the
                // first label still offered, and weight gets "0", which is not among the 30 to 80
                // options. Clearing mOptionSelectStr after each branch keeps one dialog's choice out
                // of the next.
                switch (index){
                    case AGE:
                        if (TextUtils.isEmpty(mOptionSelectStr)){
                            ageTv.setText(R.string.eighteen);
                        }else {
                            ageTv.setText(mOptionSelectStr);
                        }

                        mOptionSelectStr = "";
                        break;
                    case SEX:
                        if (TextUtils.isEmpty(mOptionSelectStr)){
                            sexTv.setText(R.string.man);
                        }else {
                            sexTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case HIGH:
                        if (TextUtils.isEmpty(mOptionSelectStr)){
                            highTv.setText(R.string.one_hundred_and_sixty);
                        }else {
                            highTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case BODY:
                        if (TextUtils.isEmpty(mOptionSelectStr)){
                            bodyTv.setText("0");
                        }else {
                            bodyTv.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case LABEL:
                        if (TextUtils.isEmpty(mOptionSelectStr)){
                            // Safe to index here: there are 21 labels and at most 2 are removed,
                            // so at least 19 remain.
                            labelText.setText(beans.get(0));
                        }else {
                            labelText.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    case LABEL1:
                        if (TextUtils.isEmpty(mOptionSelectStr)){
                            labelText1.setText(beans.get(0));
                        }else {
                            labelText1.setText(mOptionSelectStr);
                        }
                        mOptionSelectStr = "";
                        break;
                    default:
                        break;
                }

                // Dismiss comes after the write so the new value is visible as the sheet closes.
                // Cancel only dismisses and writes nothing.
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds labelShow from server label data, one styled text per entry. A null or empty list
     * clears the row but leaves its visibility unchanged.
     */
    private void setLabelView(List<LabelBean> labelData){
        labelShow.removeAllViews();
        int[] tagBackgrounds = {R.drawable.shape_tag_one,R.drawable.shape_tag_two,R.drawable.shape_tag_three};
        String[] tagTextColors = {"#44D7B6","#FF77CA","#FFB200"};
        if (labelData != null && labelData.size() > 0){

            for (int i=0;i < labelData.size() ;i++){
                View view = LayoutInflater.from(this).inflate(R.layout.item_tag_user_info_layout,null);
                TextView contentTv = view.findViewById(R.id.content_tv);
                //获取标签
                contentTv.setText(labelData.get(i).t_label_name);

                //随机
                int style = new Random().nextInt(3);
                // One random index from 0 to 2 selects both the background and the text colour, so
                // the two always come from the same slot of the paired arrays.
                contentTv.setBackgroundResource(tagBackgrounds[style]);
                contentTv.setTextColor(Color.parseColor(tagTextColors[style]));

                // Only tags after the first get a 20 px left margin, so the row starts flush and
                // the tags are spaced apart.
                if (i != 0){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 20;
                    contentTv.setLayoutParams(layoutParams);
                }

                labelShow.addView(contentTv);
            }
            if (labelShow.getChildCount()>0){
                labelShow.setVisibility(View.VISIBLE);
            }
        }
    }


    private void showOptionDialog(int index) {
        // Bottom sheet stretched to the full display width; clicks outside are ignored, so only
        // cancel or confirm closes it.
        Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_set_charge_layout, null);
        setDialogView(contentView, dialog,index);
        dialog.setContentView(contentView);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Writes into the window's live attributes object, with the width taken from the
            // display size measured just above.
            lp.width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);

        }
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the sheet is skipped in that case.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 提交之前验证数据的合理性
     */
    private boolean submitCheckInput(){
        // The nickname is the only required field. Empty numeric fields still pass here and are
        // sent as 0 by uploadInfo.
        if (TextUtils.isEmpty(nickTv.getText().toString().trim())){
            ToastUtil.show(R.string.please_input_nick_des);
            return false;
        }
        return true;
    }

    /**
     * Uploads the compressed avatar. On success it stores the URL and sends the edit. On failure
     * the flag is cleared, so the next submit starts the upload again, and the submit ends with
     * the failure toast.
     */
    private void updateAvatar(){
        // Set before the upload starts so that a second submit tap during the upload falls through
        // without effect in onViewClicked.
        uploadingAvatar = true;
        UploaderExecutor.getInstance().uploadIcon( new File(mHeadImageLocalPath), new IUploadStatusListener() {
            @Override
            public void uploadFail(int code, String e) {
                uploadingAvatar = false;
                dismissLoadingDialog();
                ToastUtil.show(R.string.verify_f);
                Logger.debug(TAG,"uploadFail" + e);
            }

            @Override
            public void uploadSuccess(String blobUrl) {
                uploadingAvatar = false;
                mHeadImageHttpUrl = blobUrl;
                // Continues the submit with the URL just stored, so the edit request carries the
                // new avatar.
                if (uploadingInfo) {
                    uploadInfo();
                }

                Logger.debug(TAG,"uploadSuccess " + blobUrl);
            }
        });
    }
    /**
     * Collects the form and sends one edit request. A valid response chains into getUserInfo; an
     * invalid one or an error ends the submit with the failure toast.
     */
    private void uploadInfo(){
        String name = nickTv.getText().toString().trim();
        String heightText = highTv.getText().toString().trim();
        String ageText = ageTv.getText().toString().trim();
        String weightText = bodyTv.getText().toString().trim();
        String sign = signTv.getText().toString().trim();
        // Labels are joined with a comma, for example "A" and "" become "A,". initView splits on
        // the same comma when it refills the two slots.
        String label = labelText.getText().toString().trim() + "," + labelText1.getText().toString().trim();
        String sexText = sexTv.getText().toString().trim();
        // Gender is 1 only when the text equals the man string and 2 for anything else, which
        // mirrors initView showing man for gender 1.
        int sex = getString(R.string.man).equals(sexText) ? 1 : 2;
        int age = 0;
        int weight = 0;
        int height = 0;
        // Each value is parsed on its own; one that fails stays 0 without touching the others.
        // For example, an empty age sends age 0 with the weight and height shown.
        try {
            age = Integer.parseInt(ageText);
        } catch (Exception e) {
        }
        try {
            weight = Integer.parseInt(weightText);
        } catch (Exception e) {
        }
        try {
            height = Integer.parseInt(heightText);
        } catch (Exception e) {
        }
        ApiRepository.getInstance().getEditDetail(
                User.getInstance().getId(),
                name,
                TextUtils.isEmpty(mHeadImageHttpUrl)?"":mHeadImageHttpUrl,
                age,
                sign,
                label,
                weight,height,sex).subscribe(new ApiSubscriber<LoginRemoteData>() {
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtil.show(R.string.verify_f);
            }

            @Override
            public void _onNext(LoginRemoteData result) {
                if (result.dataIsValid()) {
                    getUserInfo();
                } else {
                    dismissLoadingDialog();
                    ToastUtil.show(R.string.verify_f);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the helper, which matches its own request code and then calls
        // the path callback set up in onViewClicked.
        if (mImagePickerHelper != null) {
            mImagePickerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImagePickerHelper = new ImagePickerHelper(this);

        // Fills the form from the stored user. Text fields are set only when non-empty, while
        // weight and height are always written, so a stored 0 shows as "0".
        String avatar = User.getInstance().getAvatar();
        if (!TextUtils.isEmpty(avatar)){
            ImageLoader.loadImage(headImgIv,avatar);
        }
        String name = User.getInstance().getName();
        if (!TextUtils.isEmpty(name)){
            nickTv.setText(name);
        }
        String age = User.getInstance().getAge();
        if (!TextUtils.isEmpty(age)){
            ageTv.setText(age);
        }
        String sign = User.getInstance().getSign();
        if (!TextUtils.isEmpty(sign)){
            signTv.setText(sign);
        }
        int weight = User.getInstance().getWeight();
        int height = User.getInstance().getHeight();
        bodyTv.setText(String.valueOf(weight));
        highTv.setText(String.valueOf(height));
        int gender = User.getInstance().getGender();
        if (1 == gender){
            sexTv.setText(R.string.man);
        }else {
            sexTv.setText(R.string.woman);
        }

        String tag = User.getInstance().getTag();
        if (!TextUtils.isEmpty(tag)){
            // String.split drops trailing empty strings: "A,B" fills both slots, "A," and "A" fill
            // only the first, and ",B" leaves the first slot empty and puts B in the second.
            String[] tagList = tag.split(",");
            if ( tagList == null){
                return;
            }
            if (tagList.length > 1){
                labelText.setText(tagList[0]);
                labelText1.setText(tagList[1]);
            }else if (tagList.length > 0){
                labelText.setText(tagList[0]);
            }
        }


    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText(getString(R.string.personal_details));
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.beforeSetContentView(this);
    }

    @Override
    public void beforeSetTitleBar(TitleBarView titleBarView) {
        TitleBarHelper.beforeSetTitleBar(this, titleBarView);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_use_info_modify;
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnable(this);
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    /**
     * One handler for all bound click targets. Picker rows open a dialog, the avatar area opens
     * the image picker, and submit starts the save.
     */
    @OnClick({R.id.label_text, R.id.label_text1,R.id.submit_tv,R.id.age_rl,R.id.high_rl,R.id.body_rl,R.id.user_head,R.id.gender_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.label_text:
                showOptionDialog(LABEL);
                break;
            case R.id.label_text1:
                showOptionDialog(LABEL1);
                break;
            case R.id.age_rl:
                showOptionDialog(AGE);
                break;
            case R.id.gender_rl:
                showOptionDialog(SEX);
                break;
            case R.id.high_rl:
                showOptionDialog(HIGH);
                break;
            case R.id.body_rl:
                showOptionDialog(BODY);
                break;
            case R.id.user_head:
                // Asks for one file under request code 1002. The callback ignores an empty result
                // and any other code.
                mImagePickerHelper.selectFile(1002, 1, (requestCode, filePath) -> {
                    if(filePath == null || filePath.size() == 0) return;

                    if(requestCode == 1002) {

                        mHeadImageLocalPath = filePath.get(0);
                        // Replaces the picked path with the compressed copy, so the preview, the
                        // upload and the later delete all use that copy.
                        mHeadImageLocalPath = ImageCompressor.compress(mHeadImageLocalPath, 100,100, ImageConfig.DEFAULT).getAbsolutePath();
                        ImageLoader.loadLocalImage(headImgIv, mHeadImageLocalPath);
                    }
                });
                break;
            case R.id.submit_tv:
                if (!submitCheckInput()){
                    return;
                }
                showLoadingDialog();
                // Submit routes: no picked image sends the info alone, and an image already
                // uploaded sends the info with its stored URL. An upload still in flight does
                // nothing more, and otherwise the upload starts and continues into uploadInfo on
                // success.
                if (TextUtils.isEmpty(mHeadImageLocalPath)) {
                    uploadInfo();
                }else{
                    if (!TextUtils.isEmpty(mHeadImageHttpUrl)) {

                        uploadInfo();
                    }else if(!uploadingAvatar) {

                        updateAvatar();
                    }
                }
                break;
        }
    }
}
