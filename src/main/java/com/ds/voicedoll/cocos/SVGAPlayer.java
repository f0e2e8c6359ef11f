/*
 * Plays SVGA animations for the Lua side on two separate views, each with its own busy flag:
 * playSvga drives svgaView with isPlaySvga, and playSvga2 drives svgaView1 with isPlaySvga1.
 * setVideoView must run first, because every method reads the static views and activity. A play
 * request parses the image and text replacements from JSON on the calling thread, then on the UI
 * thread decodes the SVGA source and plays it once with those replacements applied. When the
 * animation finishes, or decoding fails, the view is hidden, the flag is cleared, and after one
 * second the Lua callback receives "1" on the GL thread. A request that arrives while its view is
 * busy is dropped and gets no callback.
 */
package com.ds.voicedoll.cocos;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

import com.ds.voicedoll.bean.SvgaDicBean;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SVGAPlayer {


    /**
     * Activity used to reach the UI and GL threads and as the context for SVGAParser.
     */
    private static Cocos2dxActivity mContext;
    private static SVGAImageView svgaView;

    private static SVGAImageView svgaView1;
    /**
     * Busy flag for svgaView; it is set on the UI thread when playback starts and cleared on
     * finish, on error, or by svgaStop.
     */
    private static boolean isPlaySvga;
    /**
     * Same role as isPlaySvga, for svgaView1.
     */
    private static boolean isPlaySvga1;

    /**
     * img is the view used by playSvga, and img1 the view used by playSvga2.
     */
    public static void setVideoView(SVGAImageView img, Cocos2dxActivity activity, SVGAImageView img1) {
        svgaView = img;
        svgaView1 = img1;
        mContext = activity;
    }

    /**
     * listener is a Lua function handle. svga is a URL, an asset path or a file path. dics must be
     * a JSON object, because Gson returns null for null or empty input and the getters below would
     * then throw. A missing imgDic or textDic leaves an empty map.
     */
    public static void playSvga2(int listener,String svga,String dics){
        Map<String,String> imgDic =  new HashMap<String,String>();
        Map<String,Map<String,String>> textDic =  new HashMap<String,Map<String,String>>();
        SvgaDicBean bean= new Gson().fromJson(dics, SvgaDicBean.class);
        if (bean.getImgDic() != null) {
            imgDic = bean.getImgDic();
        }
        if (bean.getTextDic() != null) {
            textDic = bean.getTextDic();
        }

        // Copies that are effectively final, so the anonymous classes below are allowed to capture
        // them.
        Map<String, String> finalImgDic = imgDic;
        Map<String, Map<String, String>> finalTextDic = textDic;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second request while this view is playing is ignored without calling its
                // listener.
                if (!isPlaySvga1){
                    isPlaySvga1 = true;
                    svgaView1.setVisibility(View.VISIBLE);
                    SVGAParser parser = new SVGAParser(mContext);
                    try{
                        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                // Each value is an image passed to setDynamicImage for the layer
                                // named by its key; entries with an empty value are skipped.
                                for (Map.Entry<String, String> entry : finalImgDic.entrySet()) {
                                    String key=entry.getKey();
                                    String value=entry.getValue();
                                    if (value != "" && value != null && value.length() > 0){
                                        dynamicEntity.setDynamicImage(value,key);
                                    }
                                }
                                // Each inner map needs "text", "fontsize" as an integer string,
                                // and "color" as hex without "#". For example,
                                // {"text":"Hi","fontsize":"24","color":"FF0000"} gives red text at
                                // size 24. These are parsed inside the completion callback, so the
                                // values must be present and valid.
                                for (Map.Entry<String, Map<String, String>> entry : finalTextDic.entrySet()) {
                                    String key=entry.getKey();
                                    Map<String, String> value=entry.getValue();
                                    String text = value.get("text");
                                    int size = Integer.parseInt(value.get("fontsize"));
                                    String color = "#" + value.get("color");
                                    TextPaint textPaint = new TextPaint();
                                    textPaint.setColor(Color.parseColor(color));
                                    textPaint.setTextSize(size);
                                    dynamicEntity.setDynamicText(text, textPaint, key);
                                }
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                                svgaView1.setImageDrawable(drawable);
                                // Clears the frame after it stops and plays a single loop, so
                                // onFinished fires after one pass.
                                svgaView1.setClearsAfterStop(true);
                                svgaView1.setLoops(1);
                                svgaView1.setCallback(new SVGACallback() {
                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onFinished() {
                                        // Schedules the Lua callback before the busy flag is
                                        // cleared, both on the callback's thread.
                                        svgaOver1(listener);
                                        isPlaySvga1 = false;
                                    }

                                    @Override
                                    public void onRepeat() {

                                    }

                                    @Override
                                    public void onStep(int i, double v) {

                                    }
                                });
                                svgaView1.startAnimation();
                            }

                            @Override
                            public void onError() {
                                svgaOver1(listener);
                                isPlaySvga1 = false;
                            }
                        };
                        // Chooses the source by substring. "http" is decoded from a URL. "assets"
                        // has its "assets/" prefix stripped, so "assets/anim/gift.svga" becomes
                        // "anim/gift.svga". Anything else is opened as a local file.
                        if(svga.contains("http")){
                            parser.decodeFromURL(new URL(svga),parseCompletion);
                        }else if(svga.contains("assets")){
                            parser.decodeFromAssets(svga.replace("assets/",""),parseCompletion);
                        }else{
                            parser.decodeFromInputStream(new FileInputStream(svga),"",parseCompletion,true);
                        }
                    }catch (Exception exp){
                        svgaOver1(listener);
                        isPlaySvga1 = false;
                        exp.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as playSvga2, but it uses svgaView, isPlaySvga and svgaOver.
     */
    public static void playSvga(int listener,String svga,String dics){

        Map<String,String> imgDic =  new HashMap<String,String>();
        Map<String,Map<String,String>> textDic =  new HashMap<String,Map<String,String>>();
        SvgaDicBean bean= new Gson().fromJson(dics,SvgaDicBean.class);
        if (bean.getImgDic() != null) {
            imgDic = bean.getImgDic();
        }
        if (bean.getTextDic() != null) {
            textDic = bean.getTextDic();
        }

        Map<String, String> finalImgDic = imgDic;
        Map<String, Map<String, String>> finalTextDic = textDic;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Busy requests for svgaView are dropped here with no callback.
                if (!isPlaySvga){
                    isPlaySvga = true;
                    svgaView.setVisibility(View.VISIBLE);
                    SVGAParser parser = new SVGAParser(mContext);
                    try{
                        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                for (Map.Entry<String, String> entry : finalImgDic.entrySet()) {
                                    String key=entry.getKey();
                                    String value=entry.getValue();
                                    if (value != "" && value != null && value.length() > 0){
                                        dynamicEntity.setDynamicImage(value,key);
                                    }
                                }
                                for (Map.Entry<String, Map<String, String>> entry : finalTextDic.entrySet()) {
                                    String key=entry.getKey();
                                    Map<String, String> value=entry.getValue();
                                    String text = value.get("text");
                                    int size = Integer.parseInt(value.get("fontsize"));
                                    String color = "#" + value.get("color");
                                    TextPaint textPaint = new TextPaint();
                                    textPaint.setColor(Color.parseColor(color));
                                    textPaint.setTextSize(size);
                                    dynamicEntity.setDynamicText(text, textPaint, key);
                                }
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                                svgaView.setImageDrawable(drawable);
                                svgaView.setClearsAfterStop(true);
                                svgaView.setLoops(1);
                                svgaView.setCallback(new SVGACallback() {
                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onFinished() {
                                        svgaOver(listener);
                                        isPlaySvga = false;
                                    }

                                    @Override
                                    public void onRepeat() {

                                    }

                                    @Override
                                    public void onStep(int i, double v) {

                                    }
                                });
                                svgaView.startAnimation();
                            }

                            @Override
                            public void onError() {
                                svgaOver(listener);
                                isPlaySvga = false;
                            }
                        };
                        // Same source selection as in playSvga2.
                        if(svga.contains("http")){
                            parser.decodeFromURL(new URL(svga),parseCompletion);
                        }else if(svga.contains("assets")){
                            parser.decodeFromAssets(svga.replace("assets/",""),parseCompletion);
                        }else{
                            parser.decodeFromInputStream(new FileInputStream(svga),"",parseCompletion,true);
                        }
                    }catch (Exception exp){
                        svgaOver(listener);
                        isPlaySvga = false;
                        exp.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Posted to the UI thread because it changes views; it stops and hides both views and clears
     * both busy flags.
     */
    public static void svgaStop(){
        mContext.runOnUiThread(()->{
            isPlaySvga = false;
            svgaView.setVisibility(View.GONE);
            svgaView.stopAnimation(true);
            isPlaySvga1 = false;
            svgaView1.setVisibility(View.GONE);
            svgaView1.stopAnimation(true);
        });
    }

    /**
     * Hides the view right away. new Handler() binds to the current thread's Looper, so this has
     * to run on a Looper thread such as the UI thread. After 1000 ms the Lua call moves to the GL
     * thread, and Lua gets "1" whether playback ended or failed.
     */
    private static void svgaOver(int listener){
        svgaView.setVisibility(View.GONE);
        new Handler().postDelayed(()->{
            mContext.runOnGLThread(()->{
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"1");
            });
        },1000);
    }

    /**
     * Counterpart of svgaOver for svgaView1.
     */
    private static void svgaOver1(int listener){
        svgaView1.setVisibility(View.GONE);
        new Handler().postDelayed(()->{
            mContext.runOnGLThread(()->{
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"1");
            });
        },1000);
    }
}
