/*
 * Checks the AMap bridge with AppActivity running under Robolectric. Each bridge answer is
 * recorded in the static Cocos2dxLuaJavaBridge.calls once the main looper runs it, so answer()
 * idles the looper and takes the oldest entry. The location test grants permissions, seeds a
 * last-known location and shadows Geocoder with a fixed Shanghai address; the default test grants
 * nothing. Other tests check that vibrate reaches the system vibrator and that startMap opens
 * MapActivity at the given place and answers "1" once it is left.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ds.voicedoll.R;
import com.ds.voicedoll.view.MapActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AMapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // calls is static and shared by all tests, so it is emptied first.
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    private String answer() {
        // runOnGLThread posts to the main looper, so answers appear only after it idles.
        shadowOf(Looper.getMainLooper()).idle();
        // remove(0) makes successive answer() calls read answers in the order they were sent.
        return Cocos2dxLuaJavaBridge.calls.remove(0).value;
    }

    /** The geocoder's answer for any place. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        /**
         * Coordinates and maxResults are ignored: any place resolves to a single address whose
         * locality is "上海市".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void savedLocationAndCityAnswerLbsAndCity() {
        // Audio granted makes onCreate start the permission chain, and location granted lets
        // askLocation save the location and go straight on to notifications.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(121.47);
        location.setLatitude(31.23);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Both providers hold the same location, so the answer doesn't depend on which one is
        // read.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // Next in the permission chain: the chat notices.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        AMap.getLbs(1);
        // Longitude comes first, then latitude, joined by "|".
        assertEquals("121.47|31.23", answer());
        AMap.getCity(2);
        assertEquals("上海市", answer());
    }

    @Test
    public void withNothingSavedTheDefaultsAnswer() {
        // Without the audio permission askLocation never runs, so nothing is saved and the
        // defaults "0.0|0.0" and "" are expected.
        Robolectric.setupActivity(AppActivity.class);
        AMap.getLbs(1);
        assertEquals("0.0|0.0", answer());
        AMap.getCity(2);
        assertEquals("", answer());
    }

    @Test
    public void vibrateRunsTheVibratorForTheTime() {
        Robolectric.setupActivity(AppActivity.class);
        AMap.vibrate(1, 300);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The 300 ms passed in must reach the vibrator unchanged.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void startMapShowsThePlaceAndLeavingAnswersOne() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // Coordinates arrive as JSON strings; the map page URL is expected to hold them as
        // "116.39,39.9", longitude first.
        AMap.startMap(9, "{\"longitude\":\"116.39\",\"latitude\":\"39.9\"}", "天安门");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric doesn't start the recorded activity, so MapActivity is built by hand from
        // the captured intent.
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, intent).setup();
        assertEquals("天安门", ((TextView) map.get().findViewById(R.id.web_title)).getText().toString());
        String url = shadowOf((android.webkit.WebView) map.get().findViewById(R.id.web_page)).getLastLoadedUrl();
        assertTrue(url, url.contains("116.39,39.9"));
        map.pause().stop().destroy();
        // Leaving the map posts its answer; idling runs it so function 9 is called with "1".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        assertEquals("1", Cocos2dxLuaJavaBridge.calls.get(0).value);
    }
}
