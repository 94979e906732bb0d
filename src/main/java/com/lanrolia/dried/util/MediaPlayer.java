package com.lanrolia.dried.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import unnamed.TrackSelector;

public class MediaPlayer {

    /**
     * Returns null for a null context. Otherwise it returns a new player with default renderers
     * and track selector but no media source.
     */
    public static SimpleExoPlayer getMediaPlayer(Context context) {
        if (context==null){
            return null;
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        TrackSelector trackSelector   =
                new TrackSelector.Builder(context).build();
        SimpleExoPlayer.Builder builder=new SimpleExoPlayer.Builder(context,renderersFactory);
        builder.setTrackSelector(trackSelector);
        return builder.build();
    }

    public static SimpleExoPlayer startPlay(Context context, int id,boolean isLoop) {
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
    public static SimpleExoPlayer startPlay(Context context, String uri,boolean isLoop) {
        if (context==null){
            return null;
        }
        return startPlay(context, Uri.parse(uri),isLoop);
    }

    public static SimpleExoPlayer startPlay(Context context, Uri uri,boolean isLoop) {
        if (context==null){
            return null;
        }
        // repeat mode: repeat all, or off (play once)
        if (isLoop){
            return startPlay(null,context, uri, Player.REPEAT_MODE_ALL);
        }else {
            return startPlay(null,context, uri, Player.REPEAT_MODE_OFF);
        }

    }

    /**
     * Reuses player when given; otherwise builds one from context, which must then be non-null or
     * the setters below fail. Playback is requested to start as soon as the source is ready, and
     * repeatMode goes straight to setRepeatMode.
     */
    public static SimpleExoPlayer startPlay(SimpleExoPlayer player, Context context, Uri uri, int repeatMode) {
        if (player == null) {
            player = MediaPlayer.getMediaPlayer(context);
        }

        DefaultDataSourceFactory     sourceFactory        = new DefaultDataSourceFactory(context,"LikeMe");
        DefaultExtractorsFactory extractorsFactory    = new DefaultExtractorsFactory();
        MediaSource      mediaSource          =
                new ProgressiveMediaSource.Factory(sourceFactory, extractorsFactory).createMediaSource(uri);
        //noinspection deprecation
        player.setPlayWhenReady(true);
        //noinspection deprecation
        player.setRepeatMode(repeatMode);
        player.setMediaSource(mediaSource);
        player.prepare();

        return player;
    }
}
