/*
 * Stores data entries on disk through cm_2 and later uploads a size-limited batch of them. The
 * write method leaves an existing key.0 file as it is; otherwise it stores config.e's transform of
 * the bytes under the key. The upload method runs only when config.f.c() is true. It gathers
 * entries whose running total stays within config.f.b() bytes and sends them with config.c through
 * cp. On a JSON reply whose code is 1, it hands the sent keys to removeEntries, or calls deleteAll
 * when config.f.b() returns Integer.MAX_VALUE.
 */
package com.amap.api.services.a;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class cz {
    /**
     * Exceptions from the write itself reach the caller, because the finally block only closes.
     * The stream and cm_2 are closed in separate try blocks, so a failure closing one still lets
     * the other close.
     */
    public static void a(String key, byte[] data, cy config) throws IOException, CertificateException,
            NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException,
            InvalidKeyException, InvalidKeySpecException {
        cm_2 cache = null;
        OutputStream os = null;
        try {
            if (exists(config.a, key)) {
                return;
            }
            File cacheDirectory = new File(config.a);
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs();
            }
            int appVersion = 1;
            int valueCount = 1;
            // Passes config.b times config.d as the fourth argument and then config.d to cache.a;
            // with 4 and 1024 that argument is 4096. The upload method passes config.b alone.
            cache = cm_2.a(cacheDirectory, appVersion, valueCount, config.b * config.d);
            cache.a(config.d);

            byte[] bytes = config.e.b(data);
            cm_2.a edit = cache.b(key);
            os = edit.a(0);
            os.write(bytes);
            // edit.a() runs only after the whole write succeeded; an exception from write skips it
            // and goes straight to the closes.
            edit.a();
            cache.c();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                if (cache != null) {
                    cache.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    /**
     * Does nothing unless config.f.c() is true. It calls config.f.a(true) before any work, so that
     * call has already happened even when the batch turns out empty or the upload fails.
     */
    public static void a(cy config) {
        cm_2 cache = null;
        // Only closed here when there was nothing to upload, the upload was rejected or an error occurred
        boolean closeCache = false;
        try {
            if (config.f.c()) {
                config.f.a(true);
                cache = cm_2.a(new File(config.a), 1, 1, config.b);
                List<String> keys = new ArrayList<String>();
                byte[] data = collect(cache, config, keys);
                if (data == null || data.length == 0) {
                    closeCache = true;
                    return;
                }
                cc request = new cc(data, config.c);


                byte[] result = cp.a().b(request);

                // The reply bytes are decoded with the platform default charset. A non-JSON body
                // makes JSONObject throw into the catch below, which closes the cache.
                JSONObject res = new JSONObject(new String(result));
                if (res.has("code") && res.getInt("code") == 1) {
                    if (config.f != null && data != null) {
                        config.f.a(data.length);
                    }
                    if (config.f.b() < Integer.MAX_VALUE) {
                        removeEntries(cache, keys);
                    } else {
                        deleteAll(cache);
                    }
                } else {
                    closeCache = true;
                }

            }
        } catch (Throwable e) {
            closeCache = true;
            cd.c(e, "leg", "uts");
        } finally {
            if (closeCache && cache != null) {
                try {
                    cache.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns config.g.a() after appending each accepted entry through config.g.b, or an empty
     * array when the directory is missing or any step throws. File.list gives no guaranteed order,
     * so the listing decides which entries fit under the limit; a name such as abc.0 yields key
     * abc.
     */
    private static byte[] collect(cm_2 cache, cy config, List<String> keys) {
        try {
            File cacheDirectory = cache.b();
            if (cacheDirectory != null && cacheDirectory.exists()) {
                String[] files = cacheDirectory.list();
                int length = files.length;
                int accumSize = 0;
                for (int i = 0; i < length; i++) {
                    String fileName = files[i];
                    if (fileName.contains(".0")) {
                        String key = fileName.split("\\.")[0];
                        // A throw here abandons the whole batch: keys already added stay in the
                        // list, but the caller gets an empty array and returns without uploading.
                        byte[] data = de.a(cache, key, false);
                        int dataLength = data.length;
                        accumSize += dataLength;
                        // Stops at the first entry that lifts the running total above the limit.
                        // With a limit of 100 and entries of 60 and 50 bytes, only the 60-byte
                        // entry is appended, and only its key is recorded for removal.
                        if (accumSize > config.f.b()) {
                            break;
                        }
                        keys.add(key);
                        config.g.b(data);
                    }
                }
                return config.g.a();
            }
        } catch (Throwable e) {
            cd.c(e, "leg", "gCo");
        }
        return new byte[0];
    }

    private static void deleteAll(cm_2 cache) {
        if (cache == null) {
            return;
        }
        try {
            cache.d();
        } catch (Throwable e) {
            cd.c(e, "ofm", "dlo");
        }
    }

    /**
     * Stops at the first key whose cache.c call throws, and then also skips the close.
     */
    private static void removeEntries(cm_2 cache, List<String> keys) {
        if (cache == null) {
            return;
        }
        try {
            for (String key : keys) {
                cache.c(key);
            }
            cache.close();
        } catch (Throwable e) {
            cd.c(e, "ofm", "dlo");
        }
    }

    /**
     * Any error while checking returns false, so the write path goes ahead and writes.
     */
    private static boolean exists(String parentPath, String key) {
        try {
            File file = new File(parentPath, key + ".0");
            return file.exists();
        } catch (Throwable e) {
            cd.c(e, "leg", "fet");
        }
        return false;
    }
}
