/*
 * Both getters resolve a named subfolder of the app cache dir through folder, which creates it
 * with any missing parents on each call and returns it whether or not it already existed.
 */
package com.ds.voicedoll.utils.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders under its cache dir, created when missing.
 */
public class FileTool {

    public static File getIndividualAudioCacheDirectory(Context context) {
        return folder(context, "audio");
    }

    public static File getIndividualVideoFileDirectory(Context context) {
        return folder(context, "video");
    }

    private static File folder(Context context, String name) {
        File folder = new File(context.getCacheDir(), name);
        folder.mkdirs();
        return folder;
    }
}
