// Stand-in for the RongCloud push SDK (not served here): turns the push service's broadcasts into the three callbacks.
// Actions: THIRD_PARTY_PUSH_STATE (extras "pushType", "token", "resultCode"), MESSAGE_ARRIVED and
// MESSAGE_CLICKED (extras "pushType", "pushTitle", "pushContent"). A push that the app leaves to the SDK (false)
// is handled as the SDK does: an arriving one shows a status-bar notice, a clicked one starts the launcher activity.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
                if (!onNotificationMessageArrived(context, type, message)) {
                    showNotice(context, message);
                }
                break;
            case MESSAGE_CLICKED:
                if (!onNotificationMessageClicked(context, type, message)) {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            default:
        }
    }

    private static void showNotice(Context context, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("rong_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "rong_push");
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(message.hashCode(), builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.pushTitle).setContentText(message.pushContent).setAutoCancel(true).build());
    }

    public void onThirdPartyPushState(PushType type, String token, long resultCode) {
        Log.i("RongPush", type + " state " + resultCode);
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
