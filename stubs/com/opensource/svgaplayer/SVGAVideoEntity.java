// Stand-in for SVGAPlayer-Android's SVGAVideoEntity (a renderer, not served here): the file's bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
