/*
 * Sets up the game's activity: onCreate hands the activity to each bridge, builds the surface and
 * translucent dialog the inherited player draws into, and copies share-link query parameters into
 * Constants. Runtime permissions are asked one at a time, and each answer in
 * onRequestPermissionsResult leads to the next request, ending with notifications on Android 13
 * and later. onNewIntent takes a link that reopens the running app and passes the Weibo share
 * result to the GL-thread queue. onActivityResult forwards only the camera result for request code
 * 909.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aliyun.player.AliPlayer;
import com.ds.voicedoll.R;
import com.ds.voicedoll.app.Constants;
import com.ds.voicedoll.cocos.AMap;
import com.ds.voicedoll.cocos.AliOss;
import com.ds.voicedoll.cocos.AreaPicker;
import com.ds.voicedoll.cocos.MarqueePlay;
import com.ds.voicedoll.cocos.PictureSelector;
import com.ds.voicedoll.cocos.RongIm;
import com.ds.voicedoll.cocos.SVGAPlayer;
import com.ds.voicedoll.cocos.SecVerifyLogin;
import com.ds.voicedoll.cocos.TransparentVideo;
import com.ds.voicedoll.cocos.VoiceRecord;
import com.ds.voicedoll.cocos.WebView;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import net.ixvetec.WBShare;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBoxChatDialog;

/**
 * The launcher: the game's activity. It hands itself and its views to every bridge that Lua calls.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * These request codes differ from VoiceRecord's 1 and the camera's 909, so
     * onRequestPermissionsResult can tell each answer apart.
     */
    private static final int LOCATION_REQUEST = 101;
    private static final int NOTIFICATION_REQUEST = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView.init(this);
        AMap.init(this);
        AliOss.init(this);
        AreaPicker.init(this);
        WBShare.init(this);
        SecVerifyLogin.init(this);
        RongIm.init(this);
        PictureSelector.init(this);
        PictureSelector.initPicView(findViewById(R.id.pic_fragment));
        blackLayout = findViewById(R.id.black_layout);
        // The player is created before the surface callback is added, so surfaceCreated always
        // finds a player to attach to.
        mAliCustomPlayer = new AliPlayer();
        SurfaceView videoSurface = new SurfaceView(this);
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface exists only while the dialog shows it: the player gets it on
                // creation and is cleared on destruction, so it never keeps a released surface.
                mAliCustomPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mAliCustomPlayer.setSurface(null);
            }
        });
        videoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        videoDialog.setContentView(videoSurface);
        // Any dismissal, including the back key, runs videoStopPlay, which stops the player and
        // hides the black layer.
        videoDialog.setOnDismissListener(dialog -> videoStopPlay());
        // Only a launch link sets the SHARE_ fields, and each missing parameter becomes an empty
        // string; for example "?uid=7&roomid=12" gives SHARE_UID "7", SHARE_ROOM_ID "12" and
        // SHARE_CHANNEL "".
        Uri link = getIntent().getData();
        if (link != null) {
            Constants.SHARE_UID = linkParameter(link, "uid");
            Constants.SHARE_CHANNEL = linkParameter(link, "channel");
            Constants.SHARE_CODE = linkParameter(link, "code");
            Constants.SHARE_ROOM_ID = linkParameter(link, "roomid");
            Constants.SHARE_ROOM_TYPE = linkParameter(link, "roomtype");
        }
        Cocos2dxEditBoxChatDialog.init(this);
        VoiceRecord.init(this);
        VoiceRecord.init();
        MarqueePlay.setMarqueeLayout(findViewById(R.id.marquee_frame), this);
        SVGAPlayer.setVideoView(findViewById(R.id.svga_view), this, findViewById(R.id.svga_view1));
        TransparentVideo.setVideoView(findViewById(R.id.transparent_video), this);
        // One permission request at a time: the location one follows VoiceRecord's (request code 1), the
        // notification one follows the location one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // If audio is already granted the chain starts here; otherwise it starts from the
            // answer to request code 1.
            askLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera photo of PictureSelector.takePicture.
        if (requestCode == 909 && resultCode == RESULT_OK) {
            // The library's PictureSelector is fully qualified because the bridge of the same name
            // is imported.
            PictureSelector.takePictureResult(com.luck.picture.lib.PictureSelector.obtainMultipleResult(data));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the launch intent.
        setIntent(intent);
        // A share link that wakes the running app.
        if (intent.getData() != null) {
            // A wake-up link sets only the WAKEUP_ fields; the SHARE_ fields from launch stay as
            // they were.
            Constants.WAKEUP_ROOM_ID = linkParameter(intent.getData(), "roomid");
            Constants.WAKEUP_ROOM_TYPE = linkParameter(intent.getData(), "roomtype");
        }
        // The Weibo app's answer to a share.
        WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY").handleWeiboResponse(intent,
                response -> runOnGLThread(() -> WBShare.getInstance().OnShareNotify(String.valueOf(response.errCode))));
    }

    /** Lua's entry to the Weibo share: 1 when the Weibo app can't take it. */
    public static int shareWeiBo(String msg, int shareListener) {
        return WBShare.getInstance().ShareWeiBo(msg, shareListener);
    }

    private static String linkParameter(Uri link, String name) {
        // A missing parameter yields null here; it is turned into "" so callers never store null.
        String value = link.getQueryParameter(name);
        return value == null ? "" : value;
    }

    private void askLocation() {
        // With fine location granted, the location is saved and the chain moves on at once;
        // otherwise both fine and coarse are requested and the LOCATION_REQUEST branch continues
        // it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AMap.saveLocation();
            askNotifications();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
    }

    /** From Android 13 on, chat notices show only with this permission. */
    private void askNotifications() {
        // Below API 33, or when the permission is held, nothing is requested and the chain ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or not, location is asked next, so a refused microphone doesn't stop the chain;
        // an empty result array, as from a cancelled request, counts as refused.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                VoiceRecord.init();
            }
            askLocation();
        } else if (requestCode == LOCATION_REQUEST) {
            // Only the first result, fine location, is checked; coarse alone saves nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AMap.saveLocation();
            }
            askNotifications();
        }
    }
}
