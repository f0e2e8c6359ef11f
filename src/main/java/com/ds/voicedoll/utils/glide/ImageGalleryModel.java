/*
 * An image entry for the preview viewer that can travel inside Intents as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order: url, then the flag as 1 or 0, then the
 * place.
 */
package com.ds.voicedoll.utils.glide;

import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image of the gallery: its url, whether it may be deleted, and its 1-based place.
 */
public class ImageGalleryModel implements IThumbViewInfo {

    private final String url;
    private final boolean canShow;
    private final int showIndex;

    public ImageGalleryModel(String url, boolean canShow, int showIndex) {
        this.url = url;
        this.canShow = canShow;
        this.showIndex = showIndex;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public boolean getcanshow() {
        return canShow;
    }

    public int getShowIndex() {
        return showIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(canShow ? 1 : 0);
        dest.writeInt(showIndex);
    }

    public static final Creator<ImageGalleryModel> CREATOR = new Creator<ImageGalleryModel>() {
        @Override
        public ImageGalleryModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two readInt calls take the flag and
            // then the place, in the order they were written.
            return new ImageGalleryModel(in.readString(), in.readInt() == 1, in.readInt());
        }

        @Override
        public ImageGalleryModel[] newArray(int size) {
            return new ImageGalleryModel[size];
        }
    };
}
