// Stand-in for the old Sina Weibo share SDK (not served here, plain): who hears the Weibo app's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
