/*
 * Full-screen viewer for one photo. It reads a MediaInfo from the info extra, fills in the owner's
 * avatar, name, age and gender badge, and loads the image into a zoomable PhotoDraweeView. The
 * window's shared-element transitions are set in onCreate before the base class runs. initView
 * calls setUserInfo first so that url is filled before the image request is built. Tapping the
 * photo or the back text reverses the transition, and the call button hands the owner's uid, name
 * and avatar to SingleCallManager.
 */
package com.lanrolia.dried.module;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.aries.ui.view.title.TitleBarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.entity.MediaInfo;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import me.relex.photodraweeview.PhotoDraweeView;

import unnamed.ActivityLifecycleHelper;
import unnamed.ImageLoader;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import unnamed.TitleBarHelper;
import com.facebook.drawee.view.DraweeTransition;

public class PhotoActivity extends FastTitleActivity {

    @BindView(R.id.photo_view)
    public PhotoDraweeView photoView;

    @BindView(R.id.avatar_img)
    public SimpleDraweeView avatarImg;

    @BindView(R.id.name_tv)
    public AppCompatTextView nameTv;

    @BindView(R.id.info_layout)
    public LinearLayout infoLayout;

    @BindView(R.id.age_tv)
    public AppCompatTextView ageTv;

    @BindView(R.id.gender_img)
    public AppCompatImageView genderImg;

    @BindView(R.id.call_btn)
    public LinearLayout callBtn;

    /**
     * Image address copied from MediaInfo by setUserInfo; it stays null until that method runs.
     */
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window holds them when the shared element arrives.
        // Entering animates the image from CENTER_CROP, as a thumbnail shows it, to FIT_CENTER,
        // and returning does the reverse.
        getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
        getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
        super.onCreate(savedInstanceState);
    }

    private void setUserInfo() {
        final MediaInfo mediaInfo = (MediaInfo) getIntent().getSerializableExtra("info");
        ImageLoader.loadAvatar(avatarImg, mediaInfo.avatar);
        nameTv.setText(mediaInfo.name);
        ageTv.setText(mediaInfo.age);
        // A gender of exactly "2" picks the male background and icon; any other value picks the
        // female ones.
        infoLayout.setBackgroundResource(mediaInfo.gender.equals("2") ? R.drawable.male_bg : R.drawable.female_bg);
        genderImg.setImageResource(mediaInfo.gender.equals("2") ? R.drawable.male_white_new : R.drawable.female_white_new);
        callBtn.setOnClickListener(v -> SingleCallManager.getInstance().call(this, mediaInfo.uid, mediaInfo.name, mediaInfo.avatar));
        url = mediaInfo.url;
        setTitle(mediaInfo.name);
    }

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
        return R.layout.activity_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setUserInfo();
        // Tapping the photo closes the screen with the reverse shared-element transition.
        photoView.setOnClickListener(v -> supportFinishAfterTransition());
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(url);
        builder.setAutoPlayAnimations(true);
        // Once the final image is decoded, the view is given the image's real pixel width and
        // height so its zoom matrix scales from the true bounds.
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                photoView.setEnableDraweeMatrix(true);
                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        // The request starts here with url, which setUserInfo filled above; reversing those two
        // steps would load a null address.
        photoView.setController(builder.build());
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
        titleBarView.setOnLeftTextClickListener(backView -> {
            supportFinishAfterTransition();
            // Passing 0,0 turns off the default window animation so only the shared-element return
            // plays.
            overridePendingTransition(0,0);
        });
    }
}
