// Stand-in for the Aliyun player SDK (a player, not served here): hands on to android.media.MediaPlayer,
// which starts once prepared, on the surface it is given.
package com.aliyun.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.aliyun.player.source.UrlSource;

import java.io.IOException;

public class AliPlayer {
    private MediaPlayer player;
    private Surface surface;
    private UrlSource source;

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) player.setSurface(surface);
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void prepare() throws IOException {
        stop();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(MediaPlayer::start);
        player.setDataSource(source.getUri());
        player.prepareAsync();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
