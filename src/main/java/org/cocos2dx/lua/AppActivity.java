package org.cocos2dx.lua;

import android.os.Bundle;

import com.ds.voicedoll.R;
import com.ds.voicedoll.cocos.WebView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: the game's activity. It hands itself and its views to every bridge that Lua calls.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView.init(this);
    }
}
