/*
 * Exposes device features to Lua scripts through static methods. Each result goes back by posting
 * the Lua function registered under handler onto the Cocos GL thread. Location and city are read
 * from the my_sp preferences, which saveLocation fills, so getLbs and getCity return defaults
 * until it has run. init must come first, because toCocos, vibrate, startMap and saveLocation all
 * use the stored activity.
 */
package com.ds.voicedoll.cocos;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ds.voicedoll.app.App;
import com.ds.voicedoll.utils.TipHelp;
import com.ds.voicedoll.view.MapActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.List;

public class AMap
{
    private static AMap instance;

    public static AMap getInstance()
    {
        // Every member is static, so the instance carries no state.
        if (instance == null) instance = new AMap();
        return instance;
    }


    private static Cocos2dxActivity mContext;

    public static void toCocos(final int handler, final String info)
    {
        mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, info));
    }

    /**
     * @param activity 初始化
     */
    public static void init(Cocos2dxActivity activity)
    {
        mContext = activity;
    }

    /**
     * 获取经纬度
     *
     * @param handler
     */
    public static void getLbs(final int handler) {
        SharedPreferences my_sp = App.Companion.getInstance().getSharedPreferences("my_sp", Context.MODE_PRIVATE);
        // Defaults to 0.0|0.0 before any location is saved; the stored form puts longitude first.
        String info=my_sp.getString("location","0.0|0.0");
        toCocos(handler, info);
    }

    /**
     * 获取城市
     *
     * @param handler
     */
    public static void getCity(final int handler) {
        SharedPreferences my_sp = App.Companion.getInstance().getSharedPreferences("my_sp", Context.MODE_PRIVATE);
        String info=my_sp.getString("city","");
        toCocos(handler, info);
    }

    /**
     * 震动
     *
     * @param handler
     */
    public static void vibrate(final int handler, int time) {
        TipHelp.Vibrate(mContext, time);
    }

    public static void startMap(int handler, String wsByJson, String title)
    {
        MapActivity.Companion.navigate(wsByJson, title, mContext, handler);
    }

    /**
     * Saves the device location ("longitude|latitude") and its city for getLbs and getCity: the
     * last known one, else one update. Needs the location permission.
     */
    public static void saveLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers; with none enabled, nothing is saved
        // and nothing is reported.
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) return;
        Location last = manager.getLastKnownLocation(provider);
        // Without a last known location, one update is requested, and it is delivered on the main
        // looper to the private overload below.
        if (last != null) saveLocation(last);
        else manager.requestSingleUpdate(provider, AMap::saveLocation, Looper.getMainLooper());
    }

    private static void saveLocation(Location location) {
        SharedPreferences.Editor editor = App.Companion.getInstance().getSharedPreferences("my_sp", Context.MODE_PRIVATE).edit();
        // Longitude comes first, for example 121.5|31.2, while Geocoder below takes latitude
        // first.
        editor.putString("location", location.getLongitude() + "|" + location.getLatitude());
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // A failed or empty geocode, or a null locality, leaves any previously saved city in
            // place, while the new coordinates are still written.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                editor.putString("city", addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

}
