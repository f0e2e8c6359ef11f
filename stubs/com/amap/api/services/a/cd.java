// Stand-in for the AMap services SDK's error reporter (an internal of that SDK, not served here): logs.
package com.amap.api.services.a;

import android.util.Log;

public class cd {
    public static void c(Throwable throwable, String className, String methodName) {
        Log.e("amap", className + "." + methodName, throwable);
    }
}
