/*
 * Stand-in for PLDroidPlayer's PLVideoTextureView (Qiniu PLDroidPlayer, not served; the real one
 * decodes with native code): a FrameLayout that keeps the player state (video path, playing or
 * paused, display aspect ratio) and shows its cover view. It decodes and draws no video frames,
 * so the cover stays in place.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PLVideoTextureView extends FrameLayout {

    /** Fills the view, cropping the video where the aspect ratios differ. */
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private String mVideoPath;
    private boolean mPlaying;
    /** 0 until set: fit the video into the view. */
    private int mDisplayAspectRatio;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayAspectRatio(int ratio) {
        this.mDisplayAspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    /** A new path stops the current video; start() plays the new one. */
    public void setVideoPath(String path) {
        this.mVideoPath = path;
        this.mPlaying = false;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    /** Plays (or resumes) the set video; without a path there is nothing to play. */
    public void start() {
        if (mVideoPath != null) {
            mPlaying = true;
        }
    }

    public void pause() {
        mPlaying = false;
    }

    /** Stops and forgets the video, as the real player releases it. */
    public void stopPlayback() {
        mPlaying = false;
        mVideoPath = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** The view shown over the video until frames are drawn (here: always, as nothing is decoded). */
    public void setCoverView(View coverView) {
        coverView.setVisibility(VISIBLE);
    }
}
