// Stand-in for the previewlibrary image viewer (not served here; the app uses a modified copy): how the viewer loads an image; the app hands in its own.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView);

    void clearMemory(Context c);
}
