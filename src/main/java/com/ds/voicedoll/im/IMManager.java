/*
 * Bridges the RongCloud IM client to the Cocos2d-x Lua layer. init stores the Cocos activity, sets
 * up vendor push channels and the IM client, then registers listeners for received messages, read
 * receipts, recalls and connection status. Each forwarded message is flattened into a map of
 * header fields plus a type-specific content map. That map is serialized with Gson and passed to
 * the Lua function RongIm.receiveListener on the GL thread, and the raw Message is also posted on
 * the default EventBus. For incoming non-chatroom messages, a follow-up query sends the
 * conversation's notification status to the same Lua function as "1" or "0".
 */
package com.ds.voicedoll.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ds.voicedoll.cocos.RongIm;
import com.ds.voicedoll.utils.SystemUtil;
import com.google.gson.Gson;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.greenrobot.eventbus.EventBus;

public class IMManager {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile IMManager instance;
    /**
     * Target of every runOnGLThread call, assigned by init; it stays null until init runs.
     */
    private Cocos2dxActivity mContext;
    /**
     * Holds the most recent notification-status result, written from the async callback in
     * getConversationNotificationStatus.
     */
    private boolean isNotify;

    private IMManager() {
    }

    /**
     * The first null check skips locking once the instance exists. The second, inside the lock,
     * stops two racing threads from each creating an instance.
     */
    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public void init(Application context, Cocos2dxActivity mContext) {
        // Assigned before any listener is registered, so callbacks that forward to Lua find a
        // non-null activity.
        this.mContext = mContext;
        initRongIM(context);
        initMessageAndTemplate();
        initOnReceiveMessage(mContext);
        initOnReadReceipt(mContext);
        initOnRecallMessage(mContext);
        setConnectionStatusListener();
    }

    /**
     * Registers the push config before the client init call. Objects.equals means a null version
     * name does not throw and simply falls through to the default app key.
     */
    private void initRongIM(Context mContext) {
        PushConfig config = new PushConfig.Builder()
                .enableHWPush(true)
                .enableVivoPush(true)
                .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                .build();
        RongPushClient.setPushConfig(config);
        // 这几个版本使用另一个融云 AppKey
        if (Objects.equals(SystemUtil.versionName(mContext), "33.33.33") || Objects.equals(SystemUtil.versionName(mContext), "80.80.80.80") || Objects.equals(SystemUtil.versionName(mContext), "81.81.81")) {
            RongIMClient.init(mContext, "YOUR_RONG_ALT_APP_KEY", true);
        } else {
            RongIMClient.init(mContext, "YOUR_RONG_APP_KEY", true);

        }
    }

    public void setConnectionStatusListener() {
        // Connection changes are only logged by MyConnectionStatusListener; nothing is forwarded
        // to Lua.
        RongIMClient.setConnectionStatusListener(new MyConnectionStatusListener());
    }

    private void initOnReceiveMessage(Activity context) {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int i, boolean b, boolean b1) {
                // Every received message goes to Lua first, then to EventBus subscribers, then to
                // RongIm.sendChatNotify.
                sendMessageToCocos(message);
                EventBus.getDefault().post(message);
                RongIm.sendChatNotify(message);
                // For example, an incoming PRIVATE message triggers the status lookup. A CHATROOM
                // message or a message this user sent does not.
                if (message.getConversationType() != Conversation.ConversationType.CHATROOM && message.getMessageDirection() != Message.MessageDirection.SEND) {
                    getConversationNotificationStatus(message.getTargetId(), message.getConversationType(), context);
                }
                return true;
            }
        });
    }

    /**
     * Asynchronous. A NOTIFY status yields true and any other status yields false. On error it
     * defaults to true, so Lua treats the conversation as notifying. Lua receives this bare
     * "1"/"0" through the same listener that gets message JSON, so it must tell the two apart.
     */
    private void getConversationNotificationStatus(String targetId, Conversation.ConversationType type, Activity context) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                isNotify = conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY;
                sendMsgToCocos(isNotify);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                sendMsgToCocos(true);
            }
        });
    }

    private void initOnReadReceipt(Activity context) {
        RongIMClient.setReadReceiptListener(new RongIMClient.ReadReceiptListener() {
            @Override
            public void onReadReceiptReceived(Message message) {
                // Only receipt-received events are forwarded. The request and response callbacks
                // below are empty, so those events stop here.
                sendMessageToCocos(message);
                EventBus.getDefault().post(message);
            }

            @Override
            public void onMessageReceiptRequest(Conversation.ConversationType conversationType, String s, String s1) {

            }

            @Override
            public void onMessageReceiptResponse(Conversation.ConversationType conversationType, String s, String s1, HashMap<String, Long> hashMap) {

            }
        });
    }


    private void initOnRecallMessage(Activity context) {
        RongIMClient.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                // Forwarded like any other message. sendMessageToCocos has a recallMessage branch
                // for content that is a RecallNotificationMessage.
                sendMessageToCocos(message);
                EventBus.getDefault().post(message);
                return false;
            }
        });
    }

    private void initMessageAndTemplate() {
    }

    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            // Statuses not listed here, such as token or server errors, are silently ignored.
            switch (connectionStatus) {
                case CONNECTED:
                    Log.d("融云 连接","成功");
                    break;
                case UNCONNECTED:
                    Log.d("融云 连接","断开");
                    break;
                case CONNECTING:
                    Log.d("融云 连接","ing");
                    break;
                case NETWORK_UNAVAILABLE:
                    Log.d("融云 连接","络不可用");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    Log.d("融云 连接","其他设备登录 被踢掉线");
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Content types are tested in order. A type matching none of the branches produces no Lua call
     * at all, though the header fields are already built. For text, image and voice, a null extra
     * becomes "", so the key is always present.
     */
    private void sendMessageToCocos(Message message) {
        Map<String, Object> json = new HashMap<>();
        json.put("targetId", message.getTargetId());
        json.put("UId", message.getUId());
        json.put("sentTime", message.getSentTime());
        json.put("receivedTime", message.getReceivedTime());
        json.put("messageId", message.getMessageId());
        json.put("senderUserId", message.getSenderUserId());
        // Any direction other than RECEIVE, including a null one, is reported as "send".
        json.put("messageDirection", message.getMessageDirection() == Message.MessageDirection.RECEIVE ? "receive" : "send");
        // Stays "" for conversation types outside the four cases below, so Lua sees an empty
        // conversationType for them.
        String conTypeString = "";
        switch (message.getConversationType()) {
            case PRIVATE:
                conTypeString = Conversation.ConversationType.PRIVATE.getName();
                break;
            case GROUP:
                conTypeString = Conversation.ConversationType.GROUP.getName();
                break;
            case CHATROOM:
                conTypeString = Conversation.ConversationType.CHATROOM.getName();
                break;
            case SYSTEM:
                conTypeString = Conversation.ConversationType.SYSTEM.getName();
                break;
            default:
        }
        json.put("conversationType", conTypeString);
        // For example, a text message "hi" with no extra becomes content
        // {"extra":"","messageType":"text","content":"hi"}, nested inside the header object.
        Map<String, Object> contentS = new HashMap<>();
        if (message.getContent() instanceof TextMessage) {
            if (((TextMessage) message.getContent()).getExtra() == null) {
                contentS.put("extra", "");
            } else {
                contentS.put("extra", ((TextMessage) message.getContent()).getExtra());
            }
            contentS.put("messageType", "text");
            contentS.put("content", ((TextMessage) message.getContent()).getContent());
            json.put("content", contentS);
            sendMsgToCocos(json);
        } else if (message.getContent() instanceof ImageMessage) {
            if (((ImageMessage) message.getContent()).getExtra() == null) {
                contentS.put("extra", "");
            } else {
                contentS.put("extra", ((ImageMessage) message.getContent()).getExtra());
            }
            contentS.put("messageType", "img");
            contentS.put("remoteUrl", ((ImageMessage) message.getContent()).getRemoteUri().toString());
            contentS.put("localUrl", ((ImageMessage) message.getContent()).getLocalPath() == null ? "" : ((ImageMessage) message.getContent()).getLocalUri().toString());         //本地路径
            // The thumbnail URL is "" when the image has no thumbnail URI.
            contentS.put("thumUrl", ((ImageMessage) message.getContent()).getThumUri() != null ? ((ImageMessage) message.getContent()).getThumUri().toString() : "");
            json.put("content", contentS);
            sendMsgToCocos(json);
        } else if (message.getContent() instanceof HQVoiceMessage) {
            if (((HQVoiceMessage) message.getContent()).getExtra() == null) {
                contentS.put("extra", "");
            } else {
                contentS.put("extra", ((HQVoiceMessage) message.getContent()).getExtra());
            }
            contentS.put("messageType", "voice");
            // voiceUrl carries the local file path, not a remote URL, and is "" when no local file
            // exists. voiceDuration is the raw value from getDuration.
            contentS.put("voiceUrl", ((HQVoiceMessage) message.getContent()).getLocalPath() != null ? ((HQVoiceMessage) message.getContent()).getLocalPath().toString() : "");        //本地路径
            contentS.put("voiceDuration", ((HQVoiceMessage) message.getContent()).getDuration());
            json.put("content", contentS);
            sendMsgToCocos(json);
        } else if (message.getContent() instanceof ReadReceiptMessage) {
            // Read receipts and recall notices carry only messageType, since no payload fields are
            // copied.
            contentS.put("messageType", "readReceipt");
            json.put("content", contentS);
            sendMsgToCocos(json);
        } else if (message.getContent() instanceof CommandMessage) {
            contentS.put("messageType", "command");
            // The command name and data are passed through unchanged, so Lua must parse any
            // structured data itself.
            contentS.put("name", ((CommandMessage) message.getContent()).getName());
            contentS.put("data", ((CommandMessage) message.getContent()).getData());
            json.put("content", contentS);
            sendMsgToCocos(json);
        } else if (message.getContent() instanceof RecallNotificationMessage) {
            contentS.put("messageType", "recallMessage");
            json.put("content", contentS);
            sendMsgToCocos(json);
        }
    }

    private void sendMsgToCocos(boolean isNotify) {
        // The Lua call is queued onto the Cocos GL thread rather than made from the IM callback
        // thread.
        mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(RongIm.receiveListener, isNotify ? "1" : "0"));
    }

    private void sendMsgToCocos(Map<String, Object> json) {
        // The map is serialized when the queued runnable runs, not when it is queued. This works
        // because sendMessageToCocos does not touch the map after handing it over.
        mContext.runOnGLThread(() -> {
            Gson gson = new Gson();
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(RongIm.receiveListener, gson.toJson(json));
        });
    }
}
