// Stand-in for the AMap services SDK's cache reader (an internal of that SDK, not served here).
package com.amap.api.services.a;

import java.io.IOException;
import java.nio.file.Files;

public class de {
    /** The bytes of the entry of key; with remove, the entry is removed once read. */
    public static byte[] a(cm_2 cache, String key, boolean remove) throws IOException {
        byte[] data = Files.readAllBytes(cache.file(key, 0).toPath());
        if (remove) {
            cache.c(key);
        }
        return data;
    }
}
