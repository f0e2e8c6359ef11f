/*
 * Drives AppActivity through its lifecycle under Robolectric to check the process-wide
 * ActivityLifecycleCallback: the isFront flag, AppManager's current activity, and the
 * floating-window service. While FloatingView is in a room and overlays may be drawn, going to the
 * background starts CustomFloatingViewService and coming back stops it. Without the overlay
 * permission, entering a room opens the system's overlay-permission screen for this package.
 * Outside a room, backgrounding starts nothing.
 */
package com.ds.voicedoll.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.ds.voicedoll.cocos.FloatingView;
import com.ds.voicedoll.utils.AppManager;
import com.ds.voicedoll.widget.floatingview.CustomFloatingViewService;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleCallbackTest {
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        // The callback is a process-wide singleton: start each test from a fresh launch.
        for (String name : new String[]{"mCount", "isFirstOpen"}) {
            Field field = ActivityLifecycleCallback.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(ActivityLifecycleCallback.getInstance(), name.equals("mCount") ? 0 : true);
        }
        // ShadowApplication records started and stopped services; getNextStartedService and
        // getNextStoppedService hand them out in order, each once.
        app = shadowOf(App.Companion.getInstance());
    }

    @Test
    public void inARoomTheBackgroundShowsTheFloatingWindowAndTheFrontStopsIt() {
        // With overlays allowed, backgrounding takes the service path instead of opening the
        // settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        FloatingView.setInRoom(true);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(ActivityLifecycleCallback.isFront);
        assertEquals(controller.get(), AppManager.getAppManager().currentActivity());
        // The first launch in the front must not stop any service.
        assertNull(app.getNextStoppedService());
        controller.pause().stop();
        assertFalse(ActivityLifecycleCallback.isFront);
        assertEquals(CustomFloatingViewService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Coming back to the front must stop the service started on leaving.
        controller.start();
        assertEquals(CustomFloatingViewService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        controller.pause().stop().destroy();
        // After destruction the activity must no longer be the current one.
        assertNotEquals(controller.get(), AppManager.getAppManager().currentActivity());
    }

    @Test
    public void enteringARoomWithoutTheOverlayPermissionOpensItsSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // setInRoom is called after the activity is up, so the settings screen is expected from
        // this call and not from a lifecycle step.
        FloatingView.setInRoom(true);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void outOfARoomNothingStarts() {
        FloatingView.setInRoom(false);
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop();
        assertNull(app.getNextStartedService());
    }
}
