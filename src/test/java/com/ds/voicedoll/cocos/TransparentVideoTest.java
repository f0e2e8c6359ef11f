/*
 * Tests for TransparentVideo on the activity's transparent_video view. Each URL is given a
 * duration with ShadowMediaPlayer, or is played from a file named by the URL's MD5 in the cache
 * folder. The view hides when playback ends, but Lua hears "1" only a second later, or at once if
 * the player reports an error. stopVideo hides the view and cancels the answer.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.ds.voicedoll.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TransparentVideoTest {
    private static final String URL = "https://cdn.example.com/gift.mp4";
    /**
     * This URL is never registered with the player; only its cache file is, so it can play only
     * from that file.
     */
    private static final String CACHED_URL = "https://cdn.example.com/cached.mp4";
    private AppActivity activity;
    private View video;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
        activity = Robolectric.setupActivity(AppActivity.class);
        video = activity.findViewById(R.id.transparent_video);
        // Playback state is static, so anything left from an earlier test is stopped first.
        TransparentVideo.stopVideo();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void urlPlaysAndLuaHearsOneSecondAfterTheEnd() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(2000, 0));
        TransparentVideo.playVideo(3, URL);
        idleFor(100);
        assertEquals(View.VISIBLE, video.getVisibility());
        // A second play request during playback is dropped: only function 3 is ever answered.
        TransparentVideo.playVideo(4, URL);
        // At about 2100 ms the 2000 ms video has ended and the view is hidden, but the answer only
        // comes about a second later, by 3100 ms.
        idleFor(2000);
        assertEquals(View.GONE, video.getVisibility());
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        idleFor(1000);
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
        assertEquals(3, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void cachedUrlPlaysFromTheFile() throws Exception {
        // The cache name is the URL's MD5 as 32 lowercase hex digits, zero-padded, inside
        // video-cache under the cache directory.
        File cached = new File(activity.getCacheDir(), "video-cache/" + String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(CACHED_URL.getBytes()))));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        // Only the file path has a registered 500 ms duration, so an answer by 1600 ms shows the
        // file was played rather than the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        TransparentVideo.playVideo(3, CACHED_URL);
        idleFor(100);
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        idleFor(1500);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void playerErrorTellsLuaAtOnce() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        // The error at 100 ms is answered by 200 ms without the one-second wait, and the view is
        // hidden.
        info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        TransparentVideo.playVideo(3, URL);
        idleFor(200);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
        assertEquals(View.GONE, video.getVisibility());
    }

    @Test
    public void stopVideoHidesIt() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        TransparentVideo.playVideo(3, URL);
        idleFor(100);
        TransparentVideo.stopVideo();
        assertEquals(View.GONE, video.getVisibility());
        // Waiting 6000 ms, longer than the 5000 ms video, shows that a stopped video never answers
        // Lua.
        idleFor(6000);
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }
}
