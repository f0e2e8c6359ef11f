/*
 * Logs an error message under the fixed tag voicedoll.
 */
package com.ds.voicedoll.utils.utils;

import android.util.Log;

public class LogUtils {

    public static void LOGE(String msg) {
        Log.e("voicedoll", msg);
    }
}
