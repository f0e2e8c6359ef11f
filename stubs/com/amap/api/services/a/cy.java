// Stand-in for the AMap services SDK's log-cache config (an internal of that SDK, not served here):
// the fields cz reads, with small types for the encoder, the upload strategy and the batch collector.
package com.amap.api.services.a;

import java.io.ByteArrayOutputStream;

public class cy {
    /** cache folder */
    public String a;
    /** largest size of one entry, in bytes */
    public long b = 64 * 1024;
    /** the log server's URL */
    public String c;
    /** most entries kept */
    public int d = 100;
    public Encoder e = new Encoder();
    public Strategy f = new Strategy();
    public Collector g = new Collector();

    /** Turns an entry into the bytes stored for it; this plain one stores them as given. */
    public static class Encoder {
        public byte[] b(byte[] data) {
            return data;
        }
    }

    /** When an upload may run and how many bytes one upload takes. */
    public static class Strategy {
        public int limit = Integer.MAX_VALUE;
        public long minInterval;
        public long sentBytes;
        private long lastStart;

        public boolean c() {
            return System.currentTimeMillis() - lastStart >= minInterval;
        }

        public void a(boolean started) {
            if (started) {
                lastStart = System.currentTimeMillis();
            }
        }

        public int b() {
            return limit;
        }

        public void a(int sent) {
            sentBytes += sent;
        }
    }

    /** Gathers the entries of one upload into one body. */
    public static class Collector {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        public void b(byte[] entry) {
            body.write(entry, 0, entry.length);
        }

        public byte[] a() {
            byte[] bytes = body.toByteArray();
            body.reset();
            return bytes;
        }
    }
}
