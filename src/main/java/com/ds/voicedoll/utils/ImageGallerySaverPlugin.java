/*
 * Writes images into the shared Pictures collection through MediaStore. Both public methods get
 * their stream from open, which inserts a new gallery row under the display name, and then write
 * either a file's bytes unchanged or a bitmap re-encoded as JPEG.
 */
package com.ds.voicedoll.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Puts images into the device's picture gallery (MediaStore, Pictures).
 */
public class ImageGallerySaverPlugin {

    /** Copies a local image file into the gallery; false, with nothing inserted, when it can't be read. */
    public static boolean saveFileToGallery(Context context, String path) {
        File file = new File(path);
        try {
            // The whole file is read before any row is inserted, so an unreadable file leaves the
            // gallery untouched.
            byte[] image = Files.readAllBytes(file.toPath());
            try (OutputStream out = open(context, file.getName())) {
                out.write(image);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds .jpg to name and writes at JPEG quality 100; any failure reaches the caller as
     * IOException.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String name) throws IOException {
        try (OutputStream out = open(context, name + ".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static OutputStream open(Context context, String displayName) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        // Only a name ending in .png is marked image/png; any other ending is marked image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, displayName.endsWith(".png") ? "image/png" : "image/jpeg");
        // Places the file in the Pictures folder of shared storage.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) throw new IOException("gallery refused " + displayName);
        return resolver.openOutputStream(uri);
    }
}
