// Stand-in for the RongCloud push SDK (not served here): one push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    public final String pushTitle;
    public final String pushContent;

    public PushNotificationMessage(String pushTitle, String pushContent) {
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }
}
