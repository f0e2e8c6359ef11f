// Stand-in for SVGAPlayer-Android's SVGADrawable (a renderer, not served here): a plain translucent
// fill with the replacement texts on it.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

public class SVGADrawable extends Drawable {
    public final SVGAVideoEntity videoItem;
    public final SVGADynamicEntity dynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    @Override
    public void draw(Canvas canvas) {
        // This draws only a fixed fill and the replacement texts; the library draws the video's
        // current frame and its replacement images.
        canvas.drawColor(0x40FFC107);
        float y = 0;
        for (Map.Entry<String, String> text : dynamicItem.dynamicText.entrySet()) {
            TextPaint paint = dynamicItem.dynamicTextPaint.get(text.getKey());
            y += paint.getTextSize();
            canvas.drawText(text.getValue(), 0, y, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
