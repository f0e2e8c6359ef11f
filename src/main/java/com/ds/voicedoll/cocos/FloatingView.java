package com.ds.voicedoll.cocos;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ds.voicedoll.app.App;
import com.ds.voicedoll.utils.AppManager;
import com.ds.voicedoll.widget.floatingview.CustomFloatingViewService;

/**
 * The floating room window: Lua tells whether the user is in a room; in the background the window shows.
 */
public class FloatingView {

    public static boolean isInRoom;

    /**
     * Called from Lua on entering (true) and leaving (false) a room. Entering asks the user to let the
     * app draw over other apps, which the floating window needs.
     */
    public static void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
        Activity activity = AppManager.getAppManager().currentActivity();
        if (inRoom && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /** Starts the floating window when the app may draw over other apps. */
    public static void showFloatingView() {
        Context context = App.Companion.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            context.startService(new Intent(context, CustomFloatingViewService.class));
        }
    }
}
