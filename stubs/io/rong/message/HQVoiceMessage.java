// Stand-in for the RongCloud IM SDK (not served here; the IM server cannot be had): a voice clip.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class HQVoiceMessage extends MessageContent {
    private final Uri localPath;
    private final int duration;
    private final String extra;

    public HQVoiceMessage(Uri localPath, int duration, String extra) {
        this.localPath = localPath;
        this.duration = duration;
        this.extra = extra;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }
}
