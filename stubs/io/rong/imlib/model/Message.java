// Stand-in for the RongCloud IM SDK (not served here; the IM server cannot be had): one message, as the IM server delivers it.
package io.rong.imlib.model;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Message {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    private static final AtomicInteger ids = new AtomicInteger();

    private final String targetId;
    private final Conversation.ConversationType conversationType;
    private final MessageDirection messageDirection;
    private final String senderUserId;
    private final MessageContent content;
    /**
     * A random uId and an id counted from 1 per process; the real SDK takes these from the IM
     * server and its database. Both times below are the construction time.
     */
    private final String uId = UUID.randomUUID().toString();
    private final int messageId = ids.incrementAndGet();
    private final long sentTime = System.currentTimeMillis();
    private final long receivedTime = System.currentTimeMillis();

    public Message(String targetId, Conversation.ConversationType conversationType, MessageDirection messageDirection,
                   String senderUserId, MessageContent content) {
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.messageDirection = messageDirection;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getUId() {
        return uId;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}
