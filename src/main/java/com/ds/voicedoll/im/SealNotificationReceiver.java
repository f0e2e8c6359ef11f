package com.ds.voicedoll.im;

import android.content.Context;

import com.ds.voicedoll.utils.AppManager;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    public static boolean needUpdate = false;

    /**
     * 第三方 Push 服务通道返回的状态和 token
     *
     * @param type       第三方 Push 服务类型
     * @param token      第三方 Push 服务返回的 token
     * @param resultCode 通道返回状态码
     */
    @Override
    public void onThirdPartyPushState(PushType type, String token, long resultCode) {
        // The base class handles every state first. Only the listed Huawei codes get extra
        // resolution here.
        super.onThirdPartyPushState(type, token, resultCode);
        // 华为推送的这几个状态码交给融云处理
        if (type == PushType.HUAWEI && ((resultCode == 2) || (resultCode == 6) || (resultCode == 1))) {
            // Resolution is tied to whichever activity AppManager reports as current at the time
            // of the callback.
            RongPushClient.resolveHWPushError(AppManager.getAppManager().currentActivity(), resultCode);
        }
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        // Every arriving push returns false, so this receiver consumes none of them.
        return false;
    }

    /**
     * 点击消息通知回调
     *
     * @param context     上下文
     * @param pushType    push 类型
     * @param pushMessage 推送消息实体类
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushMessage) {
        // Clicks are not consumed here either.
        return false;
    }

}
