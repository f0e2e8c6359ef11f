/*
 * Plays a video on a single MxVideoView for the Lua side, one at a time, guarded by isPlayVideo.
 * setVideoView must run first. playVideo works on the UI thread: it marks the view busy, shows it,
 * registers end and error listeners, resolves the URL through App.getProxy(), and loads the result
 * as a local file or as a remote URL. When the video ends the view is stopped and hidden and Lua
 * gets "1" a second later on the GL thread. On an error the view is reset and hidden and Lua gets
 * "1" without that delay. stopVideo changes the view on the calling thread, so it has to be called
 * on the UI thread.
 */
package com.ds.voicedoll.cocos;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.ds.voicedoll.app.App;
import com.ds.voicedoll.widget.transparentview.MxVideoView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class TransparentVideo {

    private static MxVideoView mVideoView;
    private static Cocos2dxActivity mContext;
    /**
     * Busy flag; it is set when playback starts and cleared on end, on error, or by stopVideo.
     */
    private static boolean isPlayVideo;

    public static void setVideoView(MxVideoView video, Cocos2dxActivity activity) {
        mVideoView = video;
        mContext = activity;
    }

    public static void stopVideo(){
        isPlayVideo = false;
        mVideoView.reset();
        mVideoView.setVisibility(View.GONE);
    }

    public static void playVideo(int listener,String url){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request while a video is playing is dropped and its listener is never called.
                if (!isPlayVideo){
                    isPlayVideo = true;
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setOnVideoEndedListener(new MxVideoView.OnVideoEndedListener() {
                        @Override
                        public void onVideoEnded() {
                            isPlayVideo = false;
                            mVideoView.stop();
                            mVideoView.setVisibility(View.GONE);
                            // The new Handler runs on this callback's thread Looper and waits 1000
                            // ms before the GL-thread call to Lua.
                            new Handler().postDelayed(()->{
                                mContext.runOnGLThread(()->{
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"1");
                                });
                            },1000);
                        }
                    });
                    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            isPlayVideo = false;
                            mVideoView.reset();
                            mVideoView.setVisibility(View.GONE);
                            mContext.runOnGLThread(()->{
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"1");
                            });
                            return false;
                        }
                    });
                    String down_url = App.getProxy().getProxyUrl(url);
                    if (down_url.contains("file:///")){
                        mVideoView.setVideoFromSD(down_url.replace("file://",""));
                    }else{
                        mVideoView.setVideoByUrl(down_url);
                    }
                }
            }
        });
    }
}
