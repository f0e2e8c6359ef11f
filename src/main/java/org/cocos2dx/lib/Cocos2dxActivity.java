package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ds.voicedoll.im.IMManager;

/**
 * The base activity every bridge is handed. The engine's GL thread is stood in by the main looper.
 */
public class Cocos2dxActivity extends FragmentActivity {

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    /** Starts what waits for the user's consent. */
    public void initshowSDK() {
        IMManager.getInstance().init(getApplication(), this);
    }
}
