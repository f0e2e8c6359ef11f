// Stand-in for the old Sina Weibo share SDK (not served here, plain): the Weibo app's answer.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
