/*
 * Checks, under Robolectric, the two static page openers on WebView against a running AppActivity.
 * The in-app opener starts WebActivity with a title and URL and routes messages from the page's
 * "cocos" JavaScript interface to a Lua callback. The outside opener fires an ACTION_VIEW intent
 * for the URL, and an empty URL makes neither start anything. Each test reads started activities
 * from the AppActivity shadow and Lua answers from the static call record, so the main looper is
 * drained before every check.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ds.voicedoll.R;
import com.ds.voicedoll.view.WebActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // The call record is static and outlives a single test, so it is emptied first; otherwise
        // index 0 could hold a call left by an earlier test.
        Cocos2dxLuaJavaBridge.calls.clear();
        activity = Robolectric.setupActivity(AppActivity.class);
        shadow = shadowOf(activity);
    }

    @Test
    public void goInWebViewOpensThePageAndItsMessagesReachLua() throws Exception {
        WebView.goInWebView(7, "活动", "https://example.com/a");
        // The start request is posted to the main thread and shows up in the shadow only after the
        // looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Builds and runs the page from the recorded intent, as the system would, so the title and
        // URL reach it only through that intent's extras.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("活动", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        android.webkit.WebView web = page.findViewById(R.id.web_page);
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        // Only an Object comes back, so postMessage is reached through reflection; its answer must
        // arrive at the callback id 7 that was given to goInWebView.
        Object bridge = shadowOf(web).getJavascriptInterface("cocos");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "paid");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        assertEquals("paid", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    @Test
    public void goOutWebViewOpensTheUrlOutside() {
        WebView.goOutWebView("https://example.com/b");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/b", intent.getDataString());
    }

    @Test
    public void emptyUrlStartsNothing() {
        // Both openers run before a single drain, so a null next intent shows that neither of them
        // started anything.
        WebView.goInWebView(1, "t", "");
        WebView.goOutWebView("");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
    }
}
