// Stand-in for the RongCloud push SDK (not served here): keeps the push config and what it was asked to resolve.
package io.rong.push;

import android.app.Activity;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    public static PushConfig pushConfig;
    public static Activity resolvedActivity;
    public static long resolvedCode;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static void resolveHWPushError(Activity activity, long errorCode) {
        resolvedActivity = activity;
        resolvedCode = errorCode;
    }
}
