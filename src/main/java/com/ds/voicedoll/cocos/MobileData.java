package com.ds.voicedoll.cocos;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports the app's own errors to Bugly.
 */
public class MobileData {

    static void sendBuglyError(String text) {
        CrashReport.postCatchedException(new Throwable(text));
    }
}
