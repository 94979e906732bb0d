package com.lanrolia.dried.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import unnamed.DataSourceFactory;
import unnamed.ExtractorFactory;
import unnamed.MediaSource;
import unnamed.PlayerControl;
import unnamed.PlayerImpl;
import unnamed.RenderersFactory;
import unnamed.TrackSelector;

public class MediaPlayer {

    /**
     * Returns null for a null context. Otherwise it returns a new player with default renderers
     * and track selector but no media source.
     */
    public static PlayerImpl getMediaPlayer(Context context) {
        if (context==null){
            return null;
        }
        RenderersFactory renderersFactory = new RenderersFactory(context);
        TrackSelector trackSelector   =
                new TrackSelector.Builder(context).build();
        PlayerImpl.Builder builder=new PlayerImpl.Builder(context,renderersFactory);
        builder.setTrackSelector(trackSelector);
        return builder.build();
    }

    public static PlayerControl startPlay(Context context, int id,boolean isLoop) {
        if (context==null){
            return null;
        }
        Resources resources = context.getResources();
        // fails for an id that is not a resource
        resources.getResourceName(id);
        return startPlay(context, Uri.parse("rawresource:///" + id),isLoop);
    }

    /**
     * uri is parsed exactly as given; no check is made that it is non-empty.
     */
    public static PlayerControl startPlay(Context context, String uri,boolean isLoop) {
        if (context==null){
            return null;
        }
        return startPlay(context, Uri.parse(uri),isLoop);
    }

    public static PlayerControl startPlay(Context context, Uri uri,boolean isLoop) {
        if (context==null){
            return null;
        }
        // repeat mode: 2 = repeat all, 1 = repeat one
        if (isLoop){
            return startPlay(null,context, uri, 2);
        }else {
            return startPlay(null,context, uri, 1);
        }

    }

    /**
     * Reuses mPlayer when given; otherwise builds one from context, which must then be non-null or
     * the setters below fail. Playback is requested to start as soon as the source is ready, and
     * rMode goes straight to setRepeatMode.
     */
    public static PlayerControl startPlay(PlayerControl mPlayer, Context context, Uri uri, int rMode) {
        if (mPlayer == null) {
            mPlayer = MediaPlayer.getMediaPlayer(context);
        }

        DataSourceFactory     sourceFactory        = new DataSourceFactory(context,"LikeMe");
        ExtractorFactory extractorsFactory    = new ExtractorFactory();
        MediaSource      mediaSource          =
                new MediaSource.Factory(sourceFactory, extractorsFactory).createMediaSource(uri);
        //noinspection deprecation
        mPlayer.setPlayWhenReady(true);
        //noinspection deprecation
        mPlayer.setRepeatMode(rMode);
        mPlayer.setMediaSource(mediaSource);

        return mPlayer;
    }
}
