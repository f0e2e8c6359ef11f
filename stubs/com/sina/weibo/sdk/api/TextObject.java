// Stand-in for the old Sina Weibo share SDK (not served here, plain): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
