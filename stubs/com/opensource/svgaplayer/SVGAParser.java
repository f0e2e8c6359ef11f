// Stand-in for SVGAPlayer-Android's SVGAParser (a renderer, not served here): reads the bytes of a
// URL, an asset or a stream; onError when they can't be read or are empty. Answers on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            try {
                decodeFromInputStream(url.openStream(), url.toString(), callback, true);
            } catch (IOException e) {
                main.post(callback::onError);
            }
        }).start();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try {
            decodeFromInputStream(context.getAssets().open(name), name, callback, true);
        } catch (IOException e) {
            main.post(callback::onError);
        }
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        byte[] data = null;
        try {
            data = inputStream.readAllBytes();
            if (closeInputStream) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data == null || data.length == 0) {
            main.post(callback::onError);
        } else {
            // Any non-empty bytes become an entity as they are; the real SVGAParser decodes the
            // SVGA format and calls onError for data it cannot parse.
            SVGAVideoEntity entity = new SVGAVideoEntity(data);
            main.post(() -> callback.onComplete(entity));
        }
    }
}
