package com.ds.voicedoll.cocos;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.ds.voicedoll.app.App;
import com.ds.voicedoll.widget.floatingview.CustomFloatingViewService;

/**
 * The floating room window: Lua tells whether the user is in a room; in the background the window shows.
 */
public class FloatingView {

    public static boolean isInRoom;

    /** Called from Lua on entering (true) and leaving (false) a room. */
    public static void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    /** Starts the floating window when the app may draw over other apps. */
    public static void showFloatingView() {
        Context context = App.Companion.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            context.startService(new Intent(context, CustomFloatingViewService.class));
        }
    }
}
