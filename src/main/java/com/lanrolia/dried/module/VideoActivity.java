/*
 * Plays a user's profile video in a loop above their avatar, name, age and gender, with a button
 * that starts a video call. initView builds the ExoPlayer, attaches it to the PlayerView, then
 * reads a MediaInfo from the intent extra "info" to fill the views and start playback. The call
 * button passes that user's uid, name and avatar to SingleCallManager.call. The player is released
 * in onDestroy.
 */
package com.lanrolia.dried.module;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.aries.ui.view.title.TitleBarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.entity.MediaInfo;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import unnamed.ActivityLifecycleHelper;
import unnamed.AnalyticsCollector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import unnamed.ImageLoader;
import unnamed.LoadControl;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import unnamed.TitleBarHelper;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class VideoActivity extends FastTitleActivity {

    @BindView(R.id.video_view)
    public PlayerView playerView;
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

    public SimpleExoPlayer exoPlayer;

    @Override
    public int getContentLayout() {
        return R.layout.activity_video;
    }


    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.needEventBus(this);
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.preInit(this);
    }

    @Override
    public void beforeSetTitleBar(TitleBarView titleBarView) {
        TitleBarHelper.init(this, titleBarView);
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        // Closing from the title bar with overridePendingTransition(0, 0) suppresses the exit
        // animation.
        titleBarView.setOnLeftTextClickListener(v -> {
            supportFinishAfterTransition();
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The player must exist before it is attached and before setUserInfo calls startPlay on
        // it.
        initExoPlayer();
        playerView.setPlayer(exoPlayer);
        setUserInfo();
    }

    private void setUserInfo() {
        Intent intent = getIntent();
        // The screen depends on a MediaInfo passed as the serializable extra "info".
        MediaInfo mediaInfo = (MediaInfo) intent.getSerializableExtra("info");
        ImageLoader.loadAvatar(avatarImg, mediaInfo.avatar);
        nameTv.setText(mediaInfo.name);
        ageTv.setText(mediaInfo.age);
        // Gender "2" selects the male background and icon; any other value selects the female
        // ones.
        infoLayout.setBackgroundResource(mediaInfo.gender.equals("2") ? R.drawable.male_bg : R.drawable.female_bg);
        genderImg.setImageResource(mediaInfo.gender.equals("2") ? R.drawable.male_white_new : R.drawable.female_white_new);
        callBtn.setOnClickListener(v -> {
            SingleCallManager.getInstance().call(this, mediaInfo.uid, mediaInfo.name, mediaInfo.avatar);
        });
        startPlay(mediaInfo.url);
        setTitle(mediaInfo.name);
    }

    private void startPlay(String videoUrl) {
        // The second argument is the user agent string sent with HTTP requests for the video.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "likeMe");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // A progressive source streams a single media file from the URL, with extractors chosen by
        // the default factory.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(Uri.parse(videoUrl));

        // Playback starts on its own as soon as the player has buffered enough after prepare.
        exoPlayer.setPlayWhenReady(true);
        // REPEAT_MODE_ALL restarts the video whenever it ends.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        exoPlayer.setMediaSource(mediaSource);
        // prepare runs after setMediaSource so that loading begins on the source just set.
        exoPlayer.prepare();
    }

    /**
     * Builds the player with adaptive track selection, the project's LoadControl and an analytics
     * collector; it must run before any other use of exoPlayer.
     */
    private void initExoPlayer() {
        LoadControl defaultLoadControl = new LoadControl.Builder(this)
                .build();

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
        AnalyticsCollector analyticsCollector = new AnalyticsCollector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setTrackSelector(trackSelector);
        playerBuilder.setLoadControl(defaultLoadControl);
        playerBuilder.setAnalyticsCollector(analyticsCollector);
        exoPlayer = playerBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the decoder and network resources the player holds.
        exoPlayer.release();
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadBaseData(this);
    }
}
