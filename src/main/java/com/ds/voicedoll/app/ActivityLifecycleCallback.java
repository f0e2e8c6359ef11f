/*
 * Tracks whether the app is in the foreground by counting started activities, and keeps
 * AppManager's activity list in step with creation and destruction. One instance exists, created
 * lazily by the holder class; init registers it with the Application, and no callbacks arrive
 * before that. Going to the background with FloatingView.isInRoom set calls
 * FloatingView.showFloatingView. Coming back with it set stops CustomFloatingViewService, except
 * on the very first foreground.
 */
package com.ds.voicedoll.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ds.voicedoll.cocos.FloatingView;
import com.ds.voicedoll.utils.AppManager;
import com.ds.voicedoll.utils.LogUtil;
import com.ds.voicedoll.widget.floatingview.CustomFloatingViewService;

/**
 * Activity生命计时器
 * 这个类必须要继承 {@link Application.ActivityLifecycleCallbacks} 这个接口
 * 监测顶部Activity
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {


    /**
     * Counts activities that are started but not yet stopped. Switching from A to B starts B
     * before stopping A, so the count goes 1, 2, 1 and does not reach 0 in between.
     */
    private int mCount = 0;

    /**
     * Static and written by the lifecycle callbacks, so readers elsewhere see the last transition;
     * it is true before any activity starts.
     */
    public static boolean isFront = true;


    private Intent liveService;

    private ActivityLifecycleCallback() {

    }

    /**
     * Class initialization runs once, on first access to INSTANCE, which makes getInstance lazy
     * and thread-safe without locks.
     */
    private static final class HolderClass {
        private static final ActivityLifecycleCallback INSTANCE = new ActivityLifecycleCallback();
    }

    public static ActivityLifecycleCallback getInstance() {
        return HolderClass.INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(activity);
        LogUtil.i(activity + " - onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.i(activity + " - onActivityStarted");
        mCount++;
        if (mCount == 1) {
            //说明从后台回到了前台
            LogUtil.i(activity + "在前台");

            isFront = true;

            try {
                if (FloatingView.isInRoom) {
                    // isFirstOpen skips the stop on the first foreground, before any background
                    // transition has occurred.
                    if (!isFirstOpen) {
                        Intent intent = new Intent(activity, CustomFloatingViewService.class);
                        activity.stopService(intent);
                    }


                } else {
                    if (liveService != null) {
                        activity.stopService(liveService);
                        liveService = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            isFirstOpen = false;
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.i(activity + " - onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.i(activity + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.i(activity + " - onActivityStopped");
        mCount--;
        if (mCount == 0) {
            //说明从前台回到了后台
            LogUtil.i(activity + "在后台");

            isFront = false;


            try {
                if (FloatingView.isInRoom) {
                    FloatingView.showFloatingView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.i(activity + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.i(activity + " - onActivityDestroyed");
        AppManager.getAppManager().removeActivity(activity);
    }

    /**
     * Declared last but, like every field initializer, set before the constructor body runs; it is
     * cleared after the first 0-to-1 transition.
     */
    private boolean isFirstOpen = true;
}
