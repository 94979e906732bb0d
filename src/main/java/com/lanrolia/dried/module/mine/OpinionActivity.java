/*
 * Collects feedback on a titled screen. initView wires the picture and submit views to onClick. A
 * tapped picture goes through ImagePickerHelper, whose result comes back via onActivityResult.
 * Submit checks the text, shows the loading dialog, and then either uploads the picked picture
 * through UploaderExecutor or goes straight to sendFeedback. picturePath and pictureUrl are the
 * state shared by picking, uploading and sending, and every path that ends a request dismisses the
 * loading dialog.
 */
package com.lanrolia.dried.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.aries.ui.view.title.TitleBarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.helper.ImagePickerHelper;
import com.lanrolia.dried.login.util.LemonRemoteData;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.upload.IUploadStatusListener;
import com.lanrolia.dried.upload.UploaderExecutor;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import java.io.File;
import java.util.List;

import unnamed.ApiSubscriber;
import unnamed.ImageLoader;
import unnamed.ToastUtil;

/**
 * Feedback form: the text (required), an email to answer to and a picture (both optional). The
 * picture is uploaded first and its URL sent with the text; the screen closes once the feedback
 * has been accepted.
 */
public class OpinionActivity extends FastTitleActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_PICTURE = 1003;

    public EditText contentEdit;
    public EditText emailEdit;
    public SimpleDraweeView pictureView;
    public ImagePickerHelper mImagePickerHelper;
    /**
     * The picked picture, and its URL once uploaded (so a retry does not upload it again).
     */
    public String picturePath;
    public String pictureUrl;

    @Override
    public int getContentLayout() {
        return R.layout.activity_opinion;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getString(R.string.opinion_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImagePickerHelper = new ImagePickerHelper(this);
        contentEdit = findViewById(R.id.opinion_content);
        emailEdit = findViewById(R.id.opinion_email);
        pictureView = findViewById(R.id.opinion_picture);
        pictureView.setOnClickListener(this);
        findViewById(R.id.opinion_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opinion_picture:
                mImagePickerHelper.selectFile(REQUEST_CODE_PICTURE, 1, new ImagePickerHelper.OnSelectListener() {
                    @Override
                    public void onSelect(int requestCode, List<String> filePaths) {
                        // A cancelled or empty pick, or a view that is already gone, leaves the
                        // earlier picture and its URL untouched.
                        if (filePaths == null || filePaths.isEmpty() || pictureView == null) {
                            return;
                        }
                        picturePath = filePaths.get(0);
                        // A newly picked file must be uploaded again, so the URL of the previous
                        // picture is dropped; otherwise submit would send the old picture's URL.
                        pictureUrl = null;
                        ImageLoader.loadLocalImage(pictureView, picturePath);
                    }
                });
                break;
            case R.id.opinion_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Both fields are trimmed, so text made only of spaces counts as empty; an empty email is
        // passed on as an empty string, not null.
        final String content = contentEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.opinion_empty);
            return;
        }
        // Shown before either branch and dismissed in uploadFail or in sendFeedback's result or
        // error; it is not dismissed on upload success because sending continues from there.
        showLoadingDialog();
        // Sends at once when no picture was picked (img is then null) or when an earlier submit
        // already uploaded it; for example, a send that failed after a successful upload is
        // retried without uploading again.
        if (TextUtils.isEmpty(picturePath) || !TextUtils.isEmpty(pictureUrl)) {
            sendFeedback(content, email, pictureUrl);
            return;
        }
        UploaderExecutor.getInstance().uploadFeedbackPic(new File(picturePath), new IUploadStatusListener() {
            @Override
            public void uploadFail(int code, String e) {
                dismissLoadingDialog();
                ToastUtil.show(R.string.opinion_picture_fail);
            }

            @Override
            public void uploadSuccess(String blobUrl) {
                // Stored before sending so that a failed send followed by another submit reuses
                // this URL.
                pictureUrl = blobUrl;
                sendFeedback(content, email, pictureUrl);
            }
        });
    }

    /**
     * Sends content, email and the picture URL (null when there is none).
     */
    private void sendFeedback(String content, String email, String img) {
        ApiRepository.getInstance().getFeedback(content, email, img).subscribe(new ApiSubscriber<LemonRemoteData>() {
            @Override
            public void _onNext(LemonRemoteData result) {
                dismissLoadingDialog();
                // Only a valid reply closes the screen; an invalid one keeps the form and its
                // fields for another try.
                if (result != null && result.dataIsValid()) {
                    ToastUtil.show(R.string.opinion_success);
                    finish();
                } else {
                    ToastUtil.show(R.string.opinion_fail);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtil.show(R.string.opinion_fail);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result is delivered to this activity, so it must be forwarded here for
        // onSelect to run.
        if (mImagePickerHelper != null) {
            mImagePickerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
