// Stand-in for the AMap services SDK's upload request (an internal of that SDK, not served here).
package com.amap.api.services.a;

public class cc {
    final byte[] data;
    final String url;

    public cc(byte[] data, String url) {
        this.data = data;
        this.url = url;
    }
}
