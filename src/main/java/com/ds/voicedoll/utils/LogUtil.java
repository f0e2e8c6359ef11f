/*
 * Writes info logs under the fixed tag voicedoll and error logs under a tag the caller gives.
 */
package com.ds.voicedoll.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "voicedoll";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
