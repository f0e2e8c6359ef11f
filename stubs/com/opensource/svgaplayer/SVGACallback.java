// Stand-in for SVGAPlayer-Android's SVGACallback (a renderer, not served here).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
