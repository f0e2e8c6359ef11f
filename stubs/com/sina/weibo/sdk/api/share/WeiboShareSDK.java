// Stand-in for the old Sina Weibo share SDK (not served here, plain): the share API on this device. The Weibo app is the package com.sina.weibo; a share goes
// to it as an ACTION_SEND intent when it takes one, and its answer comes back to the sharing activity in an intent
// with the action "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY" and the extras "_weibo_resp_errcode" and
// "_weibo_resp_errstr".
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    /** The latest request handed to sendRequest. */
    public static SendMultiMessageToWeiboRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, Object authListener) {
                lastRequest = request;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text)
                        .putExtra("_weibo_transaction", request.transaction);
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    return false;
                }
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse answer = new BaseResponse();
                answer.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                answer.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
                response.onResponse(answer);
                return true;
            }
        };
    }
}
