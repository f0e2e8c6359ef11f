// Stand-in for the RongCloud push SDK (not served here): turns the push service's broadcasts into the three callbacks.
// Actions: THIRD_PARTY_PUSH_STATE (extras "pushType", "token", "resultCode"), MESSAGE_ARRIVED and
// MESSAGE_CLICKED (extras "pushType", "pushTitle", "pushContent").
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String THIRD_PARTY_PUSH_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";
    public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushType type = PushType.valueOf(intent.getStringExtra("pushType"));
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushTitle"), intent.getStringExtra("pushContent"));
        switch (intent.getAction()) {
            case THIRD_PARTY_PUSH_STATE:
                onThirdPartyPushState(type, intent.getStringExtra("token"), intent.getLongExtra("resultCode", 0));
                break;
            case MESSAGE_ARRIVED:
                onNotificationMessageArrived(context, type, message);
                break;
            case MESSAGE_CLICKED:
                onNotificationMessageClicked(context, type, message);
                break;
            default:
        }
    }

    public void onThirdPartyPushState(PushType type, String token, long resultCode) {
        Log.i("RongPush", type + " state " + resultCode);
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
