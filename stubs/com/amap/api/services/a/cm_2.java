// Stand-in for the AMap services SDK's disk cache (an internal of that SDK, not served here):
// one file per key and value index, "<key>.<index>", in one folder.
package com.amap.api.services.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class cm_2 {
    private final File directory;
    private final long maxSize;
    private int maxFileCount = Integer.MAX_VALUE;

    private cm_2(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static cm_2 a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("no cache folder " + directory);
        }
        return new cm_2(directory, maxSize);
    }

    /** Sets the most entries kept. */
    public void a(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public a b(String key) {
        return new a(key);
    }

    /** Flush: drops the oldest entries past the size and count limits. */
    public void c() {
        File[] files = entries();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        for (int i = 0; i < files.length && (size > maxSize || files.length - i > maxFileCount); i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public void close() {
    }

    public File b() {
        return directory;
    }

    public boolean c(String key) {
        boolean removed = false;
        for (File file : entries()) {
            if (file.getName().startsWith(key + ".")) {
                removed |= file.delete();
            }
        }
        return removed;
    }

    public void d() {
        for (File file : entries()) {
            file.delete();
        }
    }

    File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File[] entries() {
        File[] files = directory.listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }

    /** Editor of one entry: written to a temporary file, in place on commit. */
    public class a {
        private final String key;
        private File temp;

        a(String key) {
            this.key = key;
        }

        public OutputStream a(int index) throws IOException {
            temp = new File(directory, key + "." + index + ".tmp");
            return new FileOutputStream(temp);
        }

        public void a() throws IOException {
            File target = new File(temp.getPath().substring(0, temp.getPath().length() - 4));
            if (!temp.renameTo(target)) {
                throw new IOException("commit failed for " + key);
            }
        }
    }
}
