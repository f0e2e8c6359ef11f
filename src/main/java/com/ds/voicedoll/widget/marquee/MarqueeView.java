/*
 * Scrolls its single child row left by 2 px every 16 ms through a Runnable that posts itself
 * again, jumping back to 0 at the end; startScroll and stopScroll add and remove that Runnable.
 */
package com.ds.voicedoll.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip that scrolls its row to the left, starting over at the end, until stopped.
 */
public class MarqueeView extends HorizontalScrollView {

    private static final int STEP_PX = 2;
    private static final long STEP_MS = 16;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // end is how far the row overflows the strip: a 900 px row in a 300 px strip gives
            // 600; a row no wider than the strip gives 0 or less, so it stays at 0.
            int end = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
            scrollTo(getScrollX() >= end ? 0 : getScrollX() + STEP_PX, 0);
            postDelayed(this, STEP_MS);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /** The row to scroll. */
    public void setParentView(LinearLayout row) {
        removeAllViews();
        addView(row);
    }

    public void startScroll() {
        // Removing first keeps repeated startScroll calls from running several loops at once,
        // which would speed up the scroll.
        removeCallbacks(step);
        post(step);
    }

    public void stopScroll() {
        removeCallbacks(step);
    }
}
