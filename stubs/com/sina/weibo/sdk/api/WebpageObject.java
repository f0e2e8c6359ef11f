// Stand-in for the old Sina Weibo share SDK (not served here, plain): a web page to share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
