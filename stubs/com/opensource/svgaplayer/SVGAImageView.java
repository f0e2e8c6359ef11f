// Stand-in for SVGAPlayer-Android's SVGAImageView (a renderer, not served here): shows its drawable
// and "plays" one second a loop (loops 0: until stopped), then reports onFinished.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /**
     * Each loop takes this fixed second, whatever the video's frames. The library plays the frames
     * at the video's rate and calls onStep as it goes.
     */
    public static final long LOOP_MS = 1000;

    private boolean clearsAfterStop = true;
    private int loops;
    private int loopsPlayed;
    private SVGACallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopEnd = this::onLoopEnd;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(new SVGADrawable(videoItem, new SVGADynamicEntity()));
    }

    public void startAnimation() {
        handler.removeCallbacks(loopEnd);
        loopsPlayed = 0;
        handler.postDelayed(loopEnd, LOOP_MS);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        // The frame is ignored here; the library shows that frame first.
        if (andPlay) startAnimation();
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(loopEnd);
        if (clear) setImageDrawable(null);
    }

    private void onLoopEnd() {
        loopsPlayed++;
        if (loops > 0 && loopsPlayed >= loops) {
            stopAnimation(clearsAfterStop);
            if (callback != null) callback.onFinished();
        } else {
            if (callback != null) callback.onRepeat();
            handler.postDelayed(loopEnd, LOOP_MS);
        }
    }
}
