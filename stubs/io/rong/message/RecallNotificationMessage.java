// Stand-in for the RongCloud IM SDK (not served here; the IM server cannot be had): the notice that a message was recalled.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RecallNotificationMessage extends MessageContent {
}
