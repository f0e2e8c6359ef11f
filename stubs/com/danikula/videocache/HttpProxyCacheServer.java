// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served here): no proxy server runs;
// a URL whose copy is complete in the cache folder plays from that file, any other plays from the URL
// while an http(s) one is fetched in the background into a temporary file, renamed to its copy when complete.
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final Set<String> fetching = new HashSet<>();
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    /** The cached copy of url is named by the MD5 of the url, in hex. */
    public String getProxyUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            File cached = new File(cacheRoot, String.format("%032x", new BigInteger(1, digest)));
            if (cached.isFile()) {
                return "file://" + cached.getAbsolutePath();
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                fetch(url, cached);
            }
            return url;
        } catch (Exception e) {
            return url;
        }
    }

    private void fetch(String url, File cached) {
        synchronized (fetching) {
            if (!fetching.add(url)) return;
        }
        fetcher.execute(() -> {
            File part = new File(cacheRoot, cached.getName() + ".download");
            try (InputStream in = new URL(url).openStream()) {
                cacheRoot.mkdirs();
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(part.toPath(), cached.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception e) {
                Log.w("HttpProxyCacheServer", "not cached: " + url, e);
                part.delete();
            } finally {
                synchronized (fetching) {
                    fetching.remove(url);
                }
            }
        });
    }
}
