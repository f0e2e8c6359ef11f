/*
 * Builds a SpannableString from the text and attaches one ImageSpan per emoji tag, decoded from
 * the matching asset and drawn as a square as tall as the TextView's text.
 */
package com.ds.voicedoll.widget.emojiEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows each "[emojiN]" tag of a text as the asset image res/emoji/emojiN.png, sized to the text.
 */
public class SpanStringUtils {

    /**
     * Needs at least one digit: "[emoji12]" gives group 1 emoji12, while "[emoji]" or "[emojiA]"
     * stays plain text.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[(emoji\\d+)]");

    public static SpannableString getEmotionContent(Context context, TextView textView, String text) {
        SpannableString content = new SpannableString(text);
        // Text size is in pixels and the cast truncates, so 42.5 px becomes a 42 px square.
        int size = (int) textView.getTextSize();
        Matcher matcher = EMOJI.matcher(text);
        while (matcher.find()) {
            try (InputStream in = context.getAssets().open("res/emoji/" + matcher.group(1) + ".png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, size, size);
                // The span covers the whole tag, brackets included, so all its characters are
                // drawn as the one image.
                content.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // A missing or unreadable asset leaves that tag as plain text, and the loop moves
                // on to the next match.
                e.printStackTrace();
            }
        }
        return content;
    }
}
