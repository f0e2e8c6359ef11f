package com.ds.voicedoll.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /** Loads url into view, with no placeholder. */
    public static void intoNoDefault(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** Loads url into view, cut to a circle. */
    public static void loadRoundImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
