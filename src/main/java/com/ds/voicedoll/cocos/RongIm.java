/*
 * Connects the IM client for Lua scripts and shows received chats in the status bar. init must run
 * before connect, because connect hands its result to Lua through the stored game activity's GL
 * thread. setReceiveListener only stores the Lua function handle in a public field. sendChatNotify
 * posts a notice for a received private or group message, and only while no activity of the app is
 * in front.
 */
package com.ds.voicedoll.cocos;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ds.voicedoll.R;
import com.ds.voicedoll.app.ActivityLifecycleCallback;
import com.ds.voicedoll.app.App;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * IM for Lua: the connection to the IM server, the Lua function that hears every IM event, and the
 * status-bar notice of a message that arrives while the app is in the background.
 */
public class RongIm {

    /**
     * Set by init and read inside connect's callbacks when the server answers.
     */
    private static Cocos2dxActivity mContext;
    public static int receiveListener;

    public static void init(Cocos2dxActivity activity) {
        mContext = activity;
    }

    /** Called from Lua with the user's IM token: Lua hears the user id, or "" when the connection fails. */
    public static void connect(int listener, String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                // Lua functions are called on the GL thread, so the user id is posted there rather
                // than passed from the IM callback's thread.
                mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, userId));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, ""));
            }
        });
    }

    /** Called from Lua with the function that hears IM events. */
    public static void setReceiveListener(int listener) {
        receiveListener = listener;
    }

    public static void sendChatNotify(Message message) {
        Conversation.ConversationType type = message.getConversationType();
        // Returns early when the app is in front, when the message was sent rather than received,
        // or for any conversation type other than private and group.
        if (ActivityLifecycleCallback.isFront || message.getMessageDirection() != Message.MessageDirection.RECEIVE
                || (type != Conversation.ConversationType.PRIVATE && type != Conversation.ConversationType.GROUP)) {
            return;
        }
        Context context = App.Companion.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed from Android 8; creating the same id again does not add a second channel, so
            // running it for each message keeps one channel.
            manager.createNotificationChannel(new NotificationChannel("chat", "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "chat");
        } else {
            builder = new Notification.Builder(context);
        }
        // A text message shows its words; any other content shows a fixed label.
        String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "[新消息]";
        // Every notice uses request code 0 and the same Intent, so they share one PendingIntent; a
        // tap brings a running game activity to the front.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_IMMUTABLE);
        // The message id serves as the notification id, so each message gets its own notice
        // instead of replacing the last; the title is the sender's user id.
        manager.notify(message.getMessageId(), builder.setSmallIcon(R.drawable.icon58).setContentTitle(message.getSenderUserId())
                .setContentText(text).setContentIntent(open).setAutoCancel(true).build());
    }
}
