package com.ds.voicedoll.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /** The app's version name, "" when it can't be read. */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
