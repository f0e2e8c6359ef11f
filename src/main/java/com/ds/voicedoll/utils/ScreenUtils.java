/*
 * Converts dp to pixels by screen density; the int form adds 0.5 before truncating, so 3 dp at
 * density 2.75 gives 8.25, then 8.
 */
package com.ds.voicedoll.utils;

import android.content.Context;

public class ScreenUtils {

    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp2Px(context, dp) + 0.5f);
    }
}
