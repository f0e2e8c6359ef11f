// Stand-in for the previewlibrary image viewer (not served here; the app uses a modified copy): one image to show.
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();
}
