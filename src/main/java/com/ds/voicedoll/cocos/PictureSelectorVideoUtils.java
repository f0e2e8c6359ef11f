/*
 * Creates fixed-name image and video files in a per-app video directory and builds a cover image
 * for a video. init must run before any other member, because cacheDirectory is static and is set
 * only there. getImageForVideo starts a LoadVideoImageTask: a background thread reads the video's
 * size and one frame with MediaMetadataRetriever, scales the frame to that size, and writes it as
 * a JPEG to the image path. The listener then receives the file on the main thread. Every
 * extraction writes to the same file, so a later one replaces the image from an earlier one.
 */
package com.ds.voicedoll.cocos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ds.voicedoll.utils.utils.FileTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PictureSelectorVideoUtils {

    /**
     * Activity stored by init; in this class it is only used to resolve the directory.
     */
    private static Cocos2dxActivity mContext;
    /**
     * Directory from FileTool, shared by getCachePath and getOutputMediaFile; null until init
     * runs, so calling either of them earlier throws a NullPointerException.
     */
    private static File cacheDirectory;

    public static void init(Cocos2dxActivity activity){
        mContext = activity;
        cacheDirectory = FileTool.getIndividualVideoFileDirectory(mContext);
    }

    public static String getCachePath() {
        return cacheDirectory.getPath();
    }

    /**
     * Type codes accepted by getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * On API 24 (N) and above this returns a content Uri from FileProvider with authority
     * "<package name>.provider"; getUriForFile throws IllegalArgumentException when no provider
     * with that authority covers the file. Below N it returns a plain file Uri. The parameter
     * hides the static mContext field.
     */
    public static Uri getOutputMediaFileUri(Context mContext, int type) {
        Uri fileUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = mContext.getApplicationContext().getPackageName() + ".provider";
            fileUri = FileProvider.getUriForFile(mContext, authority, getOutputMediaFile(type));
        } else {
            fileUri = Uri.fromFile(getOutputMediaFile(type));
        }
        return fileUri;
    }

    /**
     * Creates the directory when it is missing and returns null if that fails or if the type is
     * unknown. Only a File object is built and no file is created, so each call for the same type
     * returns the same path.
     */
    public static File getOutputMediaFile(int type) {

        if (!cacheDirectory.exists()) {
            if (!cacheDirectory.mkdirs()) {
                return null;
            }
        }

        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(cacheDirectory.getPath() + File.separator + "IMG_chooseVideo.jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(cacheDirectory.getPath() + File.separator + "VID_chooseVideo.mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Returns at once, and the result arrives later through the listener. AsyncTask.execute has to
     * be called from the main thread.
     */
    public static void getImageForVideo(String videoPath, OnLoadVideoImageListener listener) {
        LoadVideoImageTask imageTask = new LoadVideoImageTask(listener);
        imageTask.execute(videoPath);
    }

    public static class LoadVideoImageTask extends AsyncTask<String, Integer, File> {

        private OnLoadVideoImageListener listener;

        public LoadVideoImageTask(OnLoadVideoImageListener listener) {
            this.listener = listener;
        }

        @Override
        protected File doInBackground(String... strings) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            // Only the first argument is read.
            String path = strings[0];
            // Sources starting with "http" go through the overload that takes request headers,
            // here an empty map; any other string is treated as a local path.
            if (path.startsWith("http")) {
                mmr.setDataSource(path, new HashMap<String, String>());
            } else {
                mmr.setDataSource(path);
            }
            // The metadata values are strings and are parsed as floats so that resizeBitmap can
            // divide them.
            float videoWidth = Float.parseFloat(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            float videoHeight = Float.parseFloat(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // With no arguments this returns a representative frame rather than one at a chosen
            // time.
            Bitmap bitmap = mmr.getFrameAtTime();
            File outFile = PictureSelectorVideoUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
            // Removes the previous cover at the shared path before the new one is written.
            if (outFile.exists()) {
                outFile.delete();
            }

            FileOutputStream out = null;
            try {
                bitmap = PictureSelectorVideoUtils.resizeBitmap(videoWidth, videoHeight, bitmap);
                out = new FileOutputStream(outFile);
                // JPEG at quality 100; the stream is flushed only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The retriever is released on every path, and the stream is closed only if it was
                // opened.
                try {
                    mmr.release();
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file is returned whether or not writing succeeded, because exceptions above are
            // only printed.
            return outFile;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (listener != null) {
                listener.onLoadImage(file);
            }
        }
    }

    /**
     * Scales each axis by target size over current size. For example, a 640x360 frame with
     * metadata of 1280x720 gives factors 2 and 2 and comes out as 1280x720. The final true turns
     * on filtering while scaling.
     */
    public static Bitmap resizeBitmap(float videoWidth, float videoHeight, Bitmap bitmap) {
        //缩放bitmap
        float scaleWidth = videoWidth / bitmap.getWidth();
        float scaleHeight = videoHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); //长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Receives the cover file on the main thread once the task is done.
     */
    public interface OnLoadVideoImageListener {
        void onLoadImage(File path);
    }

}
