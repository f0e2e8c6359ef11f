package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    private void startWithPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.setupActivity(AppActivity.class);
        VoiceRecord.start(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private JSONObject lua(int index) throws Exception {
        assertEquals(4, Cocos2dxLuaJavaBridge.calls.get(index).luaFunctionId);
        return new JSONObject(Cocos2dxLuaJavaBridge.calls.get(index).value);
    }

    @Test
    public void startThenStopReportsTheFileInTheAudioFolder() throws Exception {
        startWithPermission();
        VoiceRecord.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onStart", lua(0).getString("name"));
        assertEquals("onAmplitude", lua(1).getString("name"));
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
