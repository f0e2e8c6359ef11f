/*
 * Vibrates once for the given milliseconds at default strength, using VibrationEffect on Android 8
 * and later and the older duration call below that.
 */
package com.ds.voicedoll.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class TipHelp {

    /** Vibrates for ms milliseconds. */
    public static void Vibrate(Context context, int ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }
}
