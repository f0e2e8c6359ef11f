/*
 * Adds a text label as a system overlay window when the service is created and removes it when the
 * service is destroyed, so the window lives as long as the service. Adding it needs the
 * draw-over-other-apps permission. A tap starts the game activity from the service.
 */
package com.ds.voicedoll.widget.floatingview;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import org.cocos2dx.lua.AppActivity;

/**
 * A small floating window over other apps while the user is in a room; a tap brings the game back.
 */
public class CustomFloatingViewService extends Service {

    private WindowManager windowManager;
    private TextView floatingView;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = new TextView(this);
        floatingView.setText("房间");
        floatingView.setTextColor(0xFFFFFFFF);
        // The 0xCC alpha makes the purple background about 80% opaque.
        floatingView.setBackgroundColor(0xCC7B3FE4);
        floatingView.setPadding(24, 24, 24, 24);
        // NEW_TASK is needed to start an activity from a service; REORDER_TO_FRONT brings a
        // running game activity forward instead of making another.
        floatingView.setOnClickListener(v -> startActivity(new Intent(this, AppActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));
        // Android 8 and later allow only TYPE_APPLICATION_OVERLAY for app overlays; TYPE_PHONE
        // serves older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE sends key input to the app beneath while taps on the label still reach it;
        // TRANSLUCENT lets the background alpha show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(floatingView, params);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound; null refuses binding.
        return null;
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatingView);
        super.onDestroy();
    }
}
