package org.cocos2dx.lib;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.player.AliPlayer;
import com.ds.voicedoll.im.IMManager;

/**
 * The base activity every bridge is handed. The engine's GL thread is stood in by the main looper.
 */
public class Cocos2dxActivity extends FragmentActivity {

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    /** The black layer behind a playing video, the dialog that shows it and its player. */
    public View blackLayout;
    public Dialog videoDialog;
    public AliPlayer mAliCustomPlayer;

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    public void videoStopPlay() {
        mAliCustomPlayer.stop();
        videoDialog.dismiss();
        blackLayout.setVisibility(View.GONE);
    }

    /** Starts what waits for the user's consent. */
    public void initshowSDK() {
        IMManager.getInstance().init(getApplication(), this);
    }
}
