package com.ds.voicedoll.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;

/**
 * The path of Glide's cached copy of a URL, for the picture picker; null when it can't be had.
 */
public class GlideCacheEngine implements CacheResourcesEngine {

    private static final GlideCacheEngine instance = new GlideCacheEngine();

    public static GlideCacheEngine createCacheEngine() {
        return instance;
    }

    @Override
    public String onCachePath(Context context, String url) {
        try {
            return Glide.with(context).downloadOnly().load(url).submit().get().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
