/*
 * Opens web pages for the Lua side. goInWebView starts the in-app WebActivity and remembers the
 * Lua callback id, which toCocos later uses to send messages back. goOutWebView passes the URL to
 * whatever app handles ACTION_VIEW. init must run first, because both open methods use mContext.
 */
package com.ds.voicedoll.cocos;

import android.content.Intent;
import android.net.Uri;

import com.ds.voicedoll.view.WebActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class WebView {

    private static WebView instance = null;
    private static Cocos2dxActivity mContext;
    /**
     * Holds only the most recent callback id from goInWebView; it is 0 if that method has never
     * run.
     */
    private static int listenerCb;

    public static WebView getInstance(){
        if (instance == null){
            instance = new WebView();
        }
        return instance;
    }

    public static void init(Cocos2dxActivity activity){
        mContext = activity;
    }

    /**
     * Does nothing when init has not run, and any exception is swallowed.
     */
    public static void toCocos(String msg){
        try {
            if (mContext != null){
                mContext.runOnGLThread(()->{
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listenerCb,msg);
                });
            }
        }catch (Exception exception){

        }
    }

    public static void goInWebView(int callBackId,String title,String url){
        // An empty URL is ignored; a null URL throws here.
        if(url.isEmpty()){
            return;
        }
        listenerCb = callBackId;
        mContext.runOnUiThread(()->{
            WebActivity.Companion.navigate(title,url,mContext);
        });
    }

    public static void goOutWebView(String url){
        if(url.isEmpty()){
            return;
        }
        mContext.runOnUiThread(()->{
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws ActivityNotFoundException when no app can handle the URI, and
            // this runnable does not catch it.
            mContext.startActivity(intent);
        });
    }


}
