/*
 * Tests for VoiceRecord, which sends JSON events to Lua function 4. A recording sends onStart,
 * then onAmplitude, then onStop with a voicePath inside the cache's audio folder and a length in
 * whole seconds, or ends with onCancel. One test also covers the first launch, where AppActivity
 * requests permissions with code 1 and recording has to work once the user grants them.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    private void startWithPermission() {
        // The microphone permission is granted before the activity is built, so no request is
        // needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.setupActivity(AppActivity.class);
        VoiceRecord.start(4);
        // 1500 ms of simulated recording is reported as audioTimeLength "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private JSONObject lua(int index) throws Exception {
        // Every event must go to the function id passed to start.
        assertEquals(4, Cocos2dxLuaJavaBridge.calls.get(index).luaFunctionId);
        return new JSONObject(Cocos2dxLuaJavaBridge.calls.get(index).value);
    }

    @Test
    public void startThenStopReportsTheFileInTheAudioFolder() throws Exception {
        startWithPermission();
        assertStopReportsTheFile();
    }

    @Test
    public void firstRecordingAfterTheUserAllowsTheMicrophone() throws Exception {
        // The static recorder handler is cleared so it has to be created again after the
        // permission is granted, not reused from an earlier test.
        Field recorder = VoiceRecord.class.getDeclaredField("audioHandler");
        recorder.setAccessible(true);
        recorder.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager grants every permission the manifest declares: hide them until the user allows.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The declared list is kept so it can be put back once the activity has made its request.
        String[] declared = info.requestedPermissions;
        info.requestedPermissions = new String[0];
        activity = Robolectric.setupActivity(AppActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        info.requestedPermissions = declared;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Two grant results are passed because the startup request asks for two permissions.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        VoiceRecord.start(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertStopReportsTheFile();
    }

    private void assertStopReportsTheFile() throws Exception {
        VoiceRecord.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onStart", lua(0).getString("name"));
        assertEquals("onAmplitude", lua(1).getString("name"));
        // The final call is read by size, since the number of amplitude events in between may
        // vary.
        JSONObject end = lua(Cocos2dxLuaJavaBridge.calls.size() - 1);
        assertEquals("onStop", end.getString("name"));
        assertEquals(new File(activity.getCacheDir(), "audio").getPath(), new File(end.getString("voicePath")).getParent());
        assertEquals("1", end.getString("audioTimeLength"));
    }

    @Test
    public void startThenCancelEndsWithOnCancel() throws Exception {
        startWithPermission();
        VoiceRecord.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onCancel", lua(Cocos2dxLuaJavaBridge.calls.size() - 1).getString("name"));
    }
}
