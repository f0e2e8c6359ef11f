/*
 * Plays one video source at a time with MediaPlayer, drawn into this TextureView's surface. play
 * releases any earlier player, prepares the new one asynchronously and starts it when prepared.
 * The surface can arrive before or after that, so both play and onSurfaceTextureAvailable attach
 * it to whatever player exists. The ended and error listeners must be set before play, which reads
 * them when it builds the player.
 */
package com.ds.voicedoll.widget.transparentview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * The app's video view: plays a video with MediaPlayer on a non-opaque TextureView over the game.
 */
public class MxVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface OnVideoEndedListener {
        void onVideoEnded();
    }

    private MediaPlayer player;
    private Surface surface;
    private OnVideoEndedListener endedListener;
    private MediaPlayer.OnErrorListener errorListener;

    public MxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void setOnVideoEndedListener(OnVideoEndedListener listener) {
        endedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoByUrl(String url) {
        play(url);
    }

    /**
     * Same path as setVideoByUrl: MediaPlayer accepts a URL or a file path alike.
     */
    public void setVideoFromSD(String path) {
        play(path);
    }

    private void play(String source) {
        reset();
        player = new MediaPlayer();
        // Playback starts by itself as soon as prepareAsync completes.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            if (endedListener != null) endedListener.onVideoEnded();
        });
        player.setOnErrorListener(errorListener);
        try {
            player.setDataSource(source);
        } catch (Exception e) {
            // A bad source reports through errorListener with MEDIA_ERROR_IO as the extra, and the
            // player stays unprepared until the next play or reset.
            if (errorListener != null) errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        if (surface != null) player.setSurface(surface);
        player.prepareAsync();
    }

    public void stop() {
        // A stopped player must be prepared again before it can restart; play or reset gives a new
        // player.
        if (player != null) player.stop();
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        // Attaches to a player that already exists, for a play that came before the texture was
        // ready.
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        // Returning true lets the TextureView release the SurfaceTexture itself, after the Surface
        // around it is released here.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
