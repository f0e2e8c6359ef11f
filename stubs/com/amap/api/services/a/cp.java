// Stand-in for the AMap services SDK's HTTP client (an internal of that SDK, not served here):
// posts a request's bytes to its URL and gives back the reply's body.
package com.amap.api.services.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class cp {
    private static final cp INSTANCE = new cp();

    public static cp a() {
        return INSTANCE;
    }

    public byte[] b(cc request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.data);
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("log server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
