// Stand-in for the RongCloud IM SDK (not served here; the IM server cannot be had): the IM client. It keeps the init key and the listeners the app
// registers. The IM server's part is played by a run: issueToken() gives a user id its token, connect() succeeds for an
// issued token (CONNECTED goes to the status listener), and deliver() hands the listeners a message once connected.
// The notification status is kept per conversation (NOTIFY until set). Answers come on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.RecallNotificationMessage;

public class RongIMClient {
    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, UNCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId, HashMap<String, Long> respondUserIdList);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, String> issuedTokens = new HashMap<>();
    private static String connectedUserId;
    public static String appKey;
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageWrapperListener receiveListener;
    private static ReadReceiptListener readReceiptListener;
    private static OnRecallMessageListener recallListener;
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appKey, boolean enablePush) {
        // Only the key is kept; the context and enablePush are ignored, while the real init sets
        // up the IM library and, when asked, push.
        RongIMClient.appKey = appKey;
    }

    /** The IM server's part: the token that userId connects with. */
    public static String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        issuedTokens.put(token, userId);
        return token;
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.main.post(() -> {
            connectedUserId = issuedTokens.get(token);
            if (connectedUserId == null) {
                callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
                return;
            }
            callback.onSuccess(connectedUserId);
            if (connectionStatusListener != null) {
                connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
        });
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status) {
        // Kept in memory only, for this client object, and lost on restart; the real client sends
        // the setting to the IM server and reports back through a callback.
        notificationStatus.put(type + ":" + targetId, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        main.post(() -> {
            Conversation.ConversationNotificationStatus status = notificationStatus.get(type + ":" + targetId);
            callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
        });
    }

    /** The IM server's part: a message arrives, for a connected client only. */
    public void deliver(Message message) {
        main.post(() -> {
            if (connectedUserId == null) {
                return;
            }
            if (message.getContent() instanceof ReadReceiptMessage && readReceiptListener != null) {
                readReceiptListener.onReadReceiptReceived(message);
            } else if (message.getContent() instanceof RecallNotificationMessage && recallListener != null) {
                recallListener.onMessageRecalled(message, (RecallNotificationMessage) message.getContent());
            } else if (receiveListener != null) {
                // left, hasPackage and offline are always 0, false and false here, whereas the
                // real client passes how many messages of the batch remain and whether it came
                // from offline storage.
                receiveListener.onReceived(message, 0, false, false);
            }
        });
    }
}
