/*
 * Holds one emoji name, given at construction and replaceable through its setter, with no other
 * state.
 */
package com.ds.voicedoll.bean;

public class EmojiEntity {


    private String emojiName;

    public EmojiEntity(String emojiName) {
        this.emojiName = emojiName;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }
}
