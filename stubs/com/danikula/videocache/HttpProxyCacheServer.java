// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served here): no proxy server runs;
// a URL whose copy is complete in the cache folder plays from that file, any other plays from the URL.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    /** The cached copy of url is named by the MD5 of the url, in hex. */
    public String getProxyUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            File cached = new File(cacheRoot, String.format("%032x", new BigInteger(1, digest)));
            return cached.isFile() ? "file://" + cached.getAbsolutePath() : url;
        } catch (Exception e) {
            return url;
        }
    }
}
